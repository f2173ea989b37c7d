/*
 * Four lifecycle callbacks, for start, stop, pause and resume, each taking no arguments and
 * returning nothing.
 */
package app.media;

public interface StateCallback {
    void onStart();

    void onStop();
    void onPause();

    void onResume();
}
