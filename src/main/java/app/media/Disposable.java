/*
 * Contract for objects that can be released and asked whether they already are.
 */
package app.media;

public interface Disposable {
    void dispose();

    boolean isDisposed();
}
