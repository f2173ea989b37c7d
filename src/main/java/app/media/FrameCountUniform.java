package app.media;

import android.opengl.GLES20;

/**
 * A two-input blend filter whose shader also reads the frame count (uniform "frameCount") that
 * its owner queues every frame (GlOverlayFilter).
 */
public class FrameCountUniform extends TwoInputFilter2 {
    public int frameCountLocation;

    public FrameCountUniform(int fragmentShaderId) {
        super(fragmentShaderId);
    }

    @Override
    public void onInit() {
        super.onInit();
        frameCountLocation = GLES20.glGetUniformLocation(program, "frameCount");
    }
}
