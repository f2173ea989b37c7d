/*
 * Callback interface with one no-argument method, onDismiss.
 */
package app.media;

public interface DismissListener3 {
    void onDismiss();
}
