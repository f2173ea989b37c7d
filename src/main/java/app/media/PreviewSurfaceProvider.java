/*
 * Answers each camera preview surface request by declining it, so the preview gets no surface from
 * this provider.
 */
package app.media;

import androidx.camera.core.Preview;
import androidx.camera.core.SurfaceRequest;

public final class PreviewSurfaceProvider implements Preview.SurfaceProvider {
    public PreviewSurfaceProvider() {
    }

    @Override
    public void onSurfaceRequested(SurfaceRequest request) {
        request.willNotProvideSurface();
    }
}
