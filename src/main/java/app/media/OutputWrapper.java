/*
 * A final subclass of AbstractBase that passes its Parameterized argument straight to the base
 * constructor and adds nothing.
 */
package app.media;

public final class OutputWrapper extends AbstractBase {
    public OutputWrapper(Parameterized outputStream) {
        super(outputStream);
    }
}
