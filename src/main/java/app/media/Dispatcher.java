package app.media;

import android.opengl.EGL14;
import android.opengl.EGLSurface;
import android.opengl.GLES20;
import android.os.ConditionVariable;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

import com.ksyun.media.streamer.framework.ImgBufFrame;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * The streamer's texture-to-buffer reader: on its own GL thread, sharing the render thread's
 * context, it reads each texture frame from host into an RGBA buffer and hands it on through
 * queue. Messages to its handler: 1 sets up for a new texture format, 2 reads a frame, 3
 * releases and quits. A failure is posted to errorHandler as an ErrorDispatcher.
 */
public final class Dispatcher {
    /** Set by MediaPipeline2; no methods. */
    public interface Callback {
    }

    /** Told of setup (-1) and read (-2) failures; MediaPipeline2.ConnectionCallback. */
    public interface ErrorCallback {
    }

    public final GlRenderThread renderer;
    public final GifLibraryLoader queue = new GifLibraryLoader(1);
    public final HandlerThread thread;
    public final RequestHandler handler;
    public final Handler errorHandler = new Handler(Looper.getMainLooper());
    public final ConditionVariable block = new ConditionVariable(true);
    public Callback callback;
    public ErrorCallback errorCallback;

    public EglCore eglCore;
    public EGLSurface surface = EGL14.EGL_NO_SURFACE;
    public FrameFormat format;
    public int framebuffer;

    /** The input side: a new format is set up on the reader thread, and each frame is read there while the caller waits. */
    public final ListenerRegistry<TransformNode> host = new ListenerRegistry<TransformNode>() {
        @Override
        public void onResult(Object obj) {
            handler.obtainMessage(1, obj).sendToTarget();
        }

        @Override
        public void onSuccess(TransformNode frame) {
            block.close();
            handler.obtainMessage(2, frame).sendToTarget();
            block.block();
        }
    };

    public Dispatcher(GlRenderThread renderer) {
        this.renderer = renderer;
        thread = new HandlerThread("TexToBuf");
        thread.start();
        handler = new RequestHandler(this, thread.getLooper(), 1);
    }

    /** Makes a 1x1 pbuffer context sharing the render thread's, and publishes the RGBA format of the given texture size. */
    public static void initRenderer(Dispatcher d, Triple size) {
        if (d.eglCore == null) {
            d.eglCore = new EglCore(d.renderer.glContext, 0);
            d.surface = EGL14.eglCreatePbufferSurface(d.eglCore.eglDisplay, d.eglCore.eglConfig,
                    new int[]{EGL14.EGL_WIDTH, 1, EGL14.EGL_HEIGHT, 1, EGL14.EGL_NONE}, 0);
            EglCore.checkEglError("eglCreatePbufferSurface");
            EGL14.eglMakeCurrent(d.eglCore.eglDisplay, d.surface, d.surface, d.eglCore.eglContext);
            int[] ids = new int[1];
            GLES20.glGenFramebuffers(1, ids, 0);
            d.framebuffer = ids[0];
        }
        // Colour format 1 is RGBA, four bytes a pixel in one plane.
        d.format = new FrameFormat(1, size.second, size.third);
        d.format.strides = new int[]{size.second * 4};
        d.queue.publish(d.format);
    }

    /** Reads the frame's texture through the framebuffer into a new RGBA buffer and dispatches it with the frame's time. */
    public static void renderFrame(Dispatcher d, TransformNode frame) {
        FrameFormat f = d.format;
        ByteBuffer buffer = ByteBuffer.allocateDirect(f.width * f.height * 4).order(ByteOrder.nativeOrder());
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, d.framebuffer);
        GLES20.glFramebufferTexture2D(GLES20.GL_FRAMEBUFFER, GLES20.GL_COLOR_ATTACHMENT0, GLES20.GL_TEXTURE_2D, frame.index, 0);
        GLES20.glReadPixels(0, 0, f.width, f.height, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, buffer);
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
        if (GLES20.glGetError() != GLES20.GL_NO_ERROR) {
            throw new IllegalStateException("glReadPixels failed");
        }
        d.queue.dispatch(new ImgBufFrame(f, buffer, frame.timestamp, frame.state));
    }

    /** Lets the framebuffer, surface and context go, on the reader thread. */
    public void release() {
        if (eglCore != null) {
            GLES20.glDeleteFramebuffers(1, new int[]{framebuffer}, 0);
            EGL14.eglDestroySurface(eglCore.eglDisplay, surface);
            eglCore.release();
            eglCore = null;
        }
    }
}
