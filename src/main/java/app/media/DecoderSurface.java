package app.media;

import android.graphics.SurfaceTexture;
import android.opengl.GLES20;
import android.view.Surface;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.egl.EGLDisplay;
import javax.microedition.khronos.egl.EGLSurface;

/**
 * The surface a video decoder renders into, made on the decode thread: a GL context sharing
 * objects with the player's, an external texture behind the surface, and a framebuffer through
 * which the latest frame is copied into one of the player's frame textures.
 */
public final class DecoderSurface {
    public final EGL10 egl;
    public final EGLDisplay display;
    public final EGLContext context;
    public final EGLSurface pbuffer;
    public final int width;
    public final int height;
    public final int oesTexture;
    public final SurfaceTexture surfaceTexture;
    public final Surface surface;
    public final QuadRenderer renderer;
    public final int[] framebuffer = new int[1];

    /**
     * Makes its context current on the calling thread, so textures made after it are shared with
     * the player.
     */
    public DecoderSurface(EGLContext sharedContext, int width, int height) {
        this.width = width;
        this.height = height;
        egl = (EGL10) EGLContext.getEGL();
        display = egl.eglGetDisplay(EGL10.EGL_DEFAULT_DISPLAY);
        egl.eglInitialize(display, new int[2]);
        // RGBA 8888, ES 2, pbuffer: the same config EglEnvironment asks for.
        int[] configAttributes = new int[]{12324, 8, 12323, 8, 12322, 8, 12321, 8, 12339, 1, 12352, 4, 12344};
        EGLConfig[] configs = new EGLConfig[1];
        if (!egl.eglChooseConfig(display, configAttributes, configs, 1, new int[1])) {
            throw new RuntimeException("unable to find RGB888+pbuffer EGL config");
        }
        context = egl.eglCreateContext(display, configs[0], sharedContext, new int[]{12440, 2, 12344});
        pbuffer = egl.eglCreatePbufferSurface(display, configs[0], new int[]{12375, 1, 12374, 1, 12344});
        egl.eglMakeCurrent(display, pbuffer, pbuffer, context);
        oesTexture = GlUtils.createTexture();
        surfaceTexture = new SurfaceTexture(oesTexture);
        surface = new Surface(surfaceTexture);
        renderer = new QuadRenderer(
                "attribute vec4 position;\n" +
                        "attribute vec4 inputTextureCoordinate;\n" +
                        "uniform mat4 vMatrix;\n" +
                        "varying vec2 textureCoordinate;\n" +
                        "void main()\n" +
                        "{\n" +
                        "    gl_Position = vMatrix * position;\n" +
                        "    textureCoordinate = inputTextureCoordinate.xy;\n" +
                        "}",
                "#extension GL_OES_EGL_image_external : require\n" +
                        "varying highp vec2 textureCoordinate;\n" +
                        "uniform samplerExternalOES inputTexture;\n" +
                        "uniform highp float uAlpha;\n" +
                        "void main()\n" +
                        "{\n" +
                        "     gl_FragColor = texture2D(inputTexture, textureCoordinate);\n" +
                        "}");
        renderer.init();
        GLES20.glGenFramebuffers(1, framebuffer, 0);
    }

    /**
     * Latches the frame the decoder last released into the external texture.
     */
    public final void updateTexImage() {
        surfaceTexture.updateTexImage();
    }

    /**
     * Draws the latched frame into the given frame texture.
     */
    public final void setFrameIndex(int texture) {
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, framebuffer[0]);
        GLES20.glFramebufferTexture2D(GLES20.GL_FRAMEBUFFER, GLES20.GL_COLOR_ATTACHMENT0, GLES20.GL_TEXTURE_2D, texture, 0);
        GLES20.glViewport(0, 0, width, height);
        renderer.drawTexture(oesTexture);
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
        GLES20.glFinish();
    }

    public final void release() {
        renderer.destroy();
        GLES20.glDeleteFramebuffers(1, framebuffer, 0);
        GLES20.glDeleteTextures(1, new int[]{oesTexture}, 0);
        surface.release();
        surfaceTexture.release();
        egl.eglMakeCurrent(display, EGL10.EGL_NO_SURFACE, EGL10.EGL_NO_SURFACE, EGL10.EGL_NO_CONTEXT);
        egl.eglDestroySurface(display, pbuffer);
        egl.eglDestroyContext(display, context);
    }
}
