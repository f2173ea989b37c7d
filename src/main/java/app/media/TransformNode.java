/*
 * Pipeline stage that carries a 4x4 matrix and a buffer index. reset calls retain and flush calls
 * release on the FramebufferPool listener for that index, and both do so only when a listener is
 * set and the index is not -1.
 */
package app.media;

import android.opengl.Matrix;

/**
 * Matrix transformation
 */
public final class TransformNode extends PipelineStage2 {
    public final int index;
    public final float[] matrix;
    /**
     * Shared by every node built with a missing or wrongly sized matrix, and reset to identity on
     * each such construction, so callers must not modify it.
     */
    public static final float[] IDENTITY_MATRIX = new float[16];

    public final Triple owner;
    public FramebufferPool listener = null;

    public TransformNode(Triple owner, int index, float[] matrix, long timestamp) {
        this.owner = owner;
        this.index = index;
        this.timestamp = timestamp;
        this.state = 0;
        // A non-null 16-element array is kept by reference, not copied.
        if (null != matrix && matrix.length == 16) {
            this.matrix = matrix;
        } else {
            this.matrix = IDENTITY_MATRIX;
            Matrix.setIdentityM(this.matrix, 0);
        }
    }

    @Override
    public final boolean isAvailable() {
        return null != listener && -1 != index;
    }

    @Override
    public final synchronized void reset() {
        if (isAvailable()) {
            listener.retain(index);
        }
    }

    @Override
    public final synchronized void flush() {
        if (isAvailable()) {
            listener.release(index);
        }
    }
}
