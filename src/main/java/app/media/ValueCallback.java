/*
 * Callback interface whose single method receives a long value.
 */
package app.media;

public interface ValueCallback {
    void onUpdate(long value);
}
