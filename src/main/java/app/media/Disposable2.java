/*
 * Interface with a single no-argument, no-result method, dispose, that implementers act on when it
 * is called.
 */
package app.media;

public interface Disposable2 {

    void dispose();
}
