/*
 * After base setup, builds a vertex array from spacing and queues a BluetoothCallbackTask with it
 * and textureSize for the next draw. For example, spacing 0.5 gives values -1, -0.5, 0, -0.5, 1,
 * 0.5, 0, 0.5, 1.
 */
package app.media;

public final class GlSpacedFilter extends GlFilter {

    public float spacing;

    @Override public final void onInit() {
        super.onInit();
        final float spacing = this.spacing;
        this.spacing = spacing;
        float left = -2.0F * spacing;
        float lower = -spacing;
        float right = 1f;
        float upper = spacing;
        float center = 0.0F;
        float center2 = 2.0F * spacing;
        float vertices[] = {left, lower,center,lower, right, upper, center, upper, center2 };
        this.vertices = vertices;
        final int textureSize = this.textureSize;
        this.runOnDraw(new BluetoothCallbackTask(this, textureSize,vertices));
    }
}
