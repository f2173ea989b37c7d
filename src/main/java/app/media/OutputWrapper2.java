/*
 * Hands its parameter to AbstractBase and exposes a public Disposable field.
 */
package app.media;

public final class OutputWrapper2 extends AbstractBase {

    public Disposable disposable;

    public OutputWrapper2(Parameterized param) {
        super(param);
    }


}
