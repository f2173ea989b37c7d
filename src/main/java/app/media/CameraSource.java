package app.media;

import android.opengl.GLES20;
import android.os.ConditionVariable;

/**
 * The streamer's on-screen preview: the texture frames reaching sinkPin are drawn by glThread, a
 * GL thread of its own sharing the streamer's context, into its view (glThread.textureView).
 */
public final class CameraSource {
    public InputPin sinkPin;
    public GlRenderThread glThread;
    /** Opened once the preview's GL side is set up. */
    public ConditionVariable readyCondition;
    public RenderListener renderListener;
    public TextureViewListener textureListener;
    public SurfaceCallback surfaceCallback;
    public FrameListener frameListener;
    public GpuImageFilter drawer;
    public volatile TransformNode frame;

    /** Keeps the latest frame and asks the preview thread to draw it (message 2). */
    public final class InputPin extends ListenerRegistry<TransformNode> {
        @Override
        public void onResult(Object format) {
        }

        @Override
        public void onSuccess(TransformNode node) {
            frame = node;
            if (glThread.glHandler != null) {
                glThread.glHandler.sendEmptyMessage(2);
            }
        }

        @Override
        public synchronized void onAllListenersRemoved(boolean terminal) {
            if (terminal) {
                frame = null;
                glThread.release();
            }
        }
    }

    /** Sets up the drawer on the preview thread. */
    public static final class RenderListener implements GlRenderThread.ReadyListener {
        public final CameraSource owner;

        public RenderListener(CameraSource owner) {
            this.owner = owner;
        }

        @Override
        public void onReady() {
            owner.drawer = new GpuImageFilter();
            owner.drawer.initialize();
            owner.readyCondition.open();
        }
    }

    /** The frame covers the whole view. */
    public static final class TextureViewListener implements GlRenderThread.SizeListener {
        @Override
        public void onSizeChanged(int width, int height) {
            GLES20.glViewport(0, 0, width, height);
        }
    }

    /** Draws the latest frame's texture. */
    public static final class SurfaceCallback implements GlRenderThread.DrawListener {
        public final CameraSource owner;

        public SurfaceCallback(CameraSource owner) {
            this.owner = owner;
        }

        @Override
        public void onDrawFrame() {
            TransformNode node = owner.frame;
            if (owner.drawer != null && node != null && node.index != -1) {
                owner.drawer.onDraw(node.index, GlTextureUtils.VERTEX_BUFFER, GlTextureUtils.TEXTURE_BUFFER);
            }
        }
    }

    /** Lets the drawer go with the preview's GL context. */
    public static final class FrameListener implements GlRenderThread.ReleaseListener {
        public final CameraSource owner;

        public FrameListener(CameraSource owner) {
            this.owner = owner;
        }

        @Override
        public void onRelease() {
            if (owner.drawer != null) {
                owner.drawer.destroy();
                owner.drawer = null;
            }
            owner.readyCondition.close();
        }
    }
}
