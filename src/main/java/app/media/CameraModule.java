package app.media;

import android.opengl.GLES20;

import java.nio.ByteBuffer;

/** Runs one of several deferred actions on {@code target}, chosen by {@code kind}. */
public final class CameraModule implements Runnable {
    public final Object target;
    public final int kind;

    public CameraModule(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }

    /**
     * target must match the type that kind casts to, or run throws ClassCastException. Kinds 0, 1,
     * 2 and 5 (motion-lapse thread, encoder started/stopped, camera panel) have nothing to run.
     */
    @Override
    public final void run() {
        switch (this.kind) {
            case 7: {
                // Uploads the four curves as the 256x1 RGBA tone-curve texture: each channel's
                // curve first, then the RGB curve at the result, both clamped to 0..255.
                ToneCurveFilter filter = (ToneCurveFilter) this.target;
                GLES20.glActiveTexture(33987);
                GLES20.glBindTexture(3553, filter.toneCurveTextureId[0]);
                if (filter.redCurve.size() >= 256 && filter.greenCurve.size() >= 256
                        && filter.blueCurve.size() >= 256 && filter.rgbCurve.size() >= 256) {
                    byte[] bytes = new byte[1024];
                    for (int i = 0; i < 256; i++) {
                        float b = Math.min(Math.max(i + filter.blueCurve.get(i), 0), 255);
                        bytes[i * 4 + 2] = (byte) ((int) Math.min(Math.max(b + filter.rgbCurve.get((int) b), 0), 255) & 255);
                        float g = Math.min(Math.max(i + filter.greenCurve.get(i), 0), 255);
                        bytes[i * 4 + 1] = (byte) ((int) Math.min(Math.max(g + filter.rgbCurve.get((int) g), 0), 255) & 255);
                        float r = Math.min(Math.max(i + filter.redCurve.get(i), 0), 255);
                        bytes[i * 4] = (byte) ((int) Math.min(Math.max(r + filter.rgbCurve.get((int) r), 0), 255) & 255);
                        bytes[i * 4 + 3] = (byte) 255;
                    }
                    GLES20.glTexImage2D(3553, 0, 6408, 256, 1, 0, 6408, 5121, ByteBuffer.wrap(bytes));
                }
                return;
            }
            case 9:
                // Applies the new strength to the blur passes' texel offsets.
                new DispatchRunnable5(this.target, 11).run();
                return;
            default:
        }
    }
}
