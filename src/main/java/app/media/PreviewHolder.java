package app.media;

import android.graphics.SurfaceTexture;

/**
 * A preview's SurfaceTexture and the GL texture it is made on; TaskRunnable4 kind 5 makes the
 * SurfaceTexture on the GL thread.
 */
public final class PreviewHolder {
    public GlTextureRenderer glTexture;
    public SurfaceTexture surfaceTexture;
}
