package com.android.camera.panorama;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.os.ConditionVariable;
import android.util.AttributeSet;

/**
 * The panorama preview's GL view (OpenGL ES 2, drawn on request). The mosaic steps run on its GL
 * thread; transferGPUtoCPU opens the preview-ready flag once the frame is copied for stitching.
 */
public class MosaicRendererSurfaceView extends GLSurfaceView {
    private final PanoramaRenderer renderer = new PanoramaRenderer();
    private final ConditionVariable previewReady = new ConditionVariable();

    public MosaicRendererSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setEGLContextClientVersion(2);
        setRenderer(renderer);
        setRenderMode(RENDERMODE_WHEN_DIRTY);
    }

    public PanoramaRenderer getRenderer() {
        return renderer;
    }

    public void lockPreviewReadyFlag() {
        previewReady.close();
    }

    public void waitUntilPreviewReady() {
        previewReady.block();
    }

    public void setReady() {
        queueEvent(new Runnable() {
            @Override
            public void run() {
                MosaicRenderer.ready();
            }
        });
    }

    public void preprocess(final float[] transformMatrix) {
        queueEvent(new Runnable() {
            @Override
            public void run() {
                MosaicRenderer.preprocess(transformMatrix);
            }
        });
    }

    public void transferGPUtoCPU() {
        queueEvent(new Runnable() {
            @Override
            public void run() {
                MosaicRenderer.transferGPUtoCPU();
                previewReady.open();
            }
        });
    }

    public void setWarping(final boolean warping) {
        queueEvent(new Runnable() {
            @Override
            public void run() {
                renderer.warping = warping;
                MosaicRenderer.setWarping(warping);
            }
        });
    }
}
