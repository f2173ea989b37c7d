/*
 * Implements all four StateCallback methods as empty bodies, so a subclass overrides only the
 * events it handles.
 */
package app.media;

public class EmptyCallback implements StateCallback {
    @Override // app.media.StateCallback
    public void onStart() {
    }

    @Override // app.media.StateCallback
    public void onStop() {
    }

    @Override // app.media.StateCallback
    public void onPause() {
    }

    @Override // app.media.StateCallback
    public void onResume() {
    }
}
