package app.media;

import android.graphics.SurfaceTexture;
import android.os.ConditionVariable;
import android.view.TextureView;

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

    /** The view's surface texture is released with the view when it goes. */
    public static final class TextureViewListener implements TextureView.SurfaceTextureListener {
        @Override
        public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
        }

        @Override
        public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
        }

        @Override
        public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
            return true;
        }

        @Override
        public void onSurfaceTextureUpdated(SurfaceTexture surface) {
        }
    }

    /** Sizes the drawer to the view. */
    public static final class SurfaceCallback implements GlRenderThread.SizeListener {
        public final CameraSource owner;

        public SurfaceCallback(CameraSource owner) {
            this.owner = owner;
        }

        @Override
        public void onSizeChanged(int width, int height) {
            if (owner.drawer != null) {
                owner.drawer.onOutputSizeChanged(width, height);
            }
        }
    }

    /** Draws the latest frame's texture over the whole view. */
    public static final class FrameListener implements GlRenderThread.DrawListener {
        public final CameraSource owner;

        public FrameListener(CameraSource owner) {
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
}
