/*
 * Single-method callback interface; implementations receive a CompletionObserver as the host
 * argument of onChanged.
 */
package app.media;

public interface ChangeListener {
    void onChanged(CompletionObserver host);
}
