/*
 * Provides a dismiss listener that takes no action when called.
 */
package app.media;

public final class DismissCallback implements DismissListener3 {
    @Override
    public final void onDismiss() {
    }
}
