package app.media;

import androidx.camera.core.Preview;

/**
 * Constructed with no arguments and holds no state of its own.
 */
public final class PreviewSurfaceProvider implements Preview.SurfaceProvider {
    public PreviewSurfaceProvider() {
    }
}
