/*
 * Feeds camera frames into OpenGL through an external texture. onSurfaceCreated creates the input
 * texture, wraps it in a SurfaceTexture and hands that to textureReadyListener so a producer can
 * write frames into it. Each new frame triggers onFrameAvailable, which asks the view to render.
 * onDrawFrame then latches the newest image, and prepareFrame copies the frame's transform into
 * the TransformTexture filter before the base class draws. The lock guards inputTexture and
 * surfaceTexture, which are created in onSurfaceCreated and torn down in releaseResources, and -1
 * marks that no input texture exists.
 */
package app.media;

import android.graphics.SurfaceTexture;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public final class CameraTextureRenderer extends BaseGlRenderer implements SurfaceTexture.OnFrameAvailableListener {
    public interface TextureReadyListener {

        void onTextureReady(SurfaceTexture surface);

    }

    public SurfaceTexture surfaceTexture;

    /**
     * Filled each frame with the SurfaceTexture's 4x4 transform, so 16 floats, and shared by
     * reference with the filter.
     */
    public final float[] transformMatrix;

    public TextureReadyListener textureReadyListener;

    public CameraTextureRenderer(GLSurfaceView glView) {
        this.glView = glView;
        this.context = glView.getContext();

        inputTexture = -1;
        outputTexture = -1;
        lock = new Object();

        transformMatrix = new float[16];
    }

    @Override
    public final void releaseResources() {
        // Deletes the GL texture and releases the SurfaceTexture under the lock, so this cannot
        // interleave with onSurfaceCreated, before the base class frees its own resources.
        synchronized (lock) {
            if (inputTexture != -1) {
                int[] textures = new int[1];
                textures[0] = inputTexture;
                GLES20.glDeleteTextures(1, textures, 0);
                inputTexture = -1;
            }

            releaseSurfaceTexture();
            surfaceTexture = null;
        }

        super.releaseResources();
    }

    private void releaseSurfaceTexture() {
        if (surfaceTexture != null) {
            // Detaches this listener first so no further frame callbacks call requestRender on a
            // released texture.
            surfaceTexture.setOnFrameAvailableListener(null);
            surfaceTexture.release();
        }
    }

    @Override
    public final void prepareFrame() {
        // Assumes onSurfaceCreated has already set surfaceTexture and that the filter is the
        // TransformTexture made by getOrCreateFilter; otherwise this fails.
        surfaceTexture.getTransformMatrix(transformMatrix);

        TransformTexture transformFilter = (TransformTexture) filter;
        transformFilter.transformMatrix = transformMatrix;
    }

    @Override
    public final GlImageFilter getOrCreateFilter() {
        if (filter == null) {
            filter = new TransformTexture(context);
        } else {
            // An existing filter is kept, and only its program is rebuilt.
            filter.initProgram();
        }

        return (TransformTexture) filter;
    }

    @Override
    public final void onSizeApplied() {
        // do nothing
    }

    @Override
    public final void onDrawFrame(GL10 gl) {
        // Latches the newest camera image into the texture before the base class draws with it.
        surfaceTexture.updateTexImage();

        super.onDrawFrame(gl);
    }

    @Override
    public final void onFrameAvailable(SurfaceTexture surfaceTexture) {
        if (glView != null) {
            glView.requestRender();
        }
    }

    @Override
    public final void onSurfaceCreated(GL10 gl, EGLConfig config) {
        super.onSurfaceCreated(gl, config);

        synchronized (lock) {
            inputTexture = GlUtils.createTexture();

            // The SurfaceTexture is only built when a texture id was created; an older
            // SurfaceTexture from a previous surface is released first.
            if (inputTexture != -1) {
                releaseSurfaceTexture();
                surfaceTexture = new SurfaceTexture(inputTexture);
                surfaceTexture.setOnFrameAvailableListener(this);

                if (textureReadyListener != null) {
                    // The listener runs while the lock is held.
                    textureReadyListener.onTextureReady(surfaceTexture);
                }
            }
        }
    }

}
