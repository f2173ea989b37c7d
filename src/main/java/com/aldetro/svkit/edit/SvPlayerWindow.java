/*
 * Shows the timeline's rendered frame through a GLSurfaceView that acts as its own renderer. bind
 * stores the timeline and player context and configures an OpenGL ES 2 context shared with the
 * player's base context, so the timeline's frame buffer texture can be sampled here. Each frame,
 * once the player reports a nonzero state and a successful bind, the window clears, lets the
 * callback run, and draws that texture with a lazily built filter. The surface size is kept for
 * mapping points between window and buffer coordinates.
 */
package com.aldetro.svkit.edit;

import android.content.Context;
import android.graphics.PointF;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;
import android.util.AttributeSet;
import android.util.Log;

import androidx.annotation.Keep;

import com.aldetro.svkit.basic.widgets.AspectGLSurfaceView;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.util.Objects;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.egl.EGLDisplay;
import javax.microedition.khronos.opengles.GL10;

import app.media.Logger4;
import app.media.GlUtils;
import app.media.Rotation;
import app.media.TextureCoords;
import app.media.ShaderFilter;
import app.media.StringUtil;

@Keep
public class SvPlayerWindow extends AspectGLSurfaceView implements GLSurfaceView.Renderer {
    private static final String TAG = "SvPlayerWindow";
    /**
     * Receives each renderer event after the window handles it. It may be null.
     */
    private SvPlayerWindowCallBack callBack;
    PlayerContext mPlayerContext;
    private ShaderFilter mBaseFilter = null;

    public boolean mWindowReady = false;
    SvTimeline mTimeLine;
    public int windowHeight;
    public int windowWidth;

    long lastDrawTime = 0L;

    /**
     * Neither constructor configures rendering, so bind must run before anything is shown.
     */
    public SvPlayerWindow(Context context) {
        super(context);
    }

    public void onDrawFrame(GL10 gl) {
        PlayerContext avVideoEditor = this.mPlayerContext;
        if (avVideoEditor != null && avVideoEditor.getInnerState() != 0 && this.mTimeLine != null && this.mPlayerContext != null && this.mPlayerContext.isBindOK()) {
            // The filter is built here, on the GL thread with the context current. Its 32-byte
            // buffer holds eight floats, one texture coordinate pair per corner.
            if (this.mBaseFilter == null) {
                this.mBaseFilter = new ShaderFilter();
                ShaderFilter baseGLFilter = this.mBaseFilter;
                baseGLFilter.textureBuffer = GlUtils.asFloatBuffer2(ByteBuffer.allocateDirect(32));
                ((Buffer) this.mBaseFilter.textureBuffer.put(TextureCoords.getRotation(Rotation.NORMAL, false, false))).position(0);
                this.mBaseFilter.init();
            }
            // The clear color is set after the clear, so it applies from the next frame.
            GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
            GLES20.glClearColor(0.0f, 0.0f, 0.0f, 1.0f);
            // The callback runs within the same frame, before the texture is drawn.
            if (this.callBack != null) {
                this.callBack.onDrawFrame();
            }
            if (this.mBaseFilter != null) {
                this.mBaseFilter.drawTexture(this.mTimeLine.mRenderFrameBuffer.texture[0]);
            }
        }
    }

    public void onSurfaceChanged(GL10 gl, int windowWidth, int windowHeight) {
        Logger4.log(Log.DEBUG, TAG, StringUtil.join(windowWidth, "onSurfaceChanged ", "x", windowHeight));
        // These sizes feed both mapping methods and stay 0 until the first call.
        this.windowWidth = windowWidth;
        this.windowHeight = windowHeight;
        GLES20.glViewport(0, 0, windowWidth, windowHeight);
        if (this.callBack != null) {
            this.callBack.onSurfaceChanged(gl, windowWidth, windowHeight);
        }
    }

    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
        Logger4.log(Log.DEBUG, TAG, "onSurfaceCreated ");
        GLES20.glEnable(6406);
        GLES20.glEnable(GLES20.GL_BLEND);
        // Source-over alpha blending, so translucent texture pixels mix with the cleared
        // background.
        GLES20.glBlendFunc(GLES20.GL_SRC_ALPHA, GLES20.GL_ONE_MINUS_SRC_ALPHA);
        this.mWindowReady = true;
        if (this.callBack != null) {
            this.callBack.onSurfaceCreated(gl, config);
        }
    }

    @Keep
    public interface SvPlayerWindowCallBack {
        void onDrawFrame();

        void onSurfaceChanged(GL10 gl, int width, int height);

        void onSurfaceCreated(GL10 gl, EGLConfig config);
    }

    public SvPlayerWindow(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    /**
     * GLSurfaceView accepts the client version and context factory only before setRenderer, and
     * setRenderer may be called once, so bind must run once per view.
     */
    private void init() {
        setEGLContextClientVersion(2);

        SvPlayerWindow.this.setEGLContextFactory(new GLSurfaceView.EGLContextFactory() {
            private int EGL_CONTEXT_CLIENT_VERSION = 2;

            @Override
            public EGLContext createContext(EGL10 egl, EGLDisplay display, EGLConfig config) {
                // Share the player's base context so its textures are visible here
                return egl.eglCreateContext(display, config, SvPlayerWindow.this.mPlayerContext.getBaseContext(), new int[]{12440, this.EGL_CONTEXT_CLIENT_VERSION, 12344});
            }

            public void destroyContext(EGL10 egl, EGLDisplay display, EGLContext context) {

                if (!egl.eglDestroyContext(display, context)) {
                    Objects.toString(display);
                    Objects.toString(context);
                    String tag = "SvPlayerWindow";
                    StringBuilder sb = new StringBuilder();
                    sb.append("eglDestroyContex code:");
                    sb.append(egl.eglGetError());
                    Logger4.error(tag, sb.toString());
                }
            }
        });
        setRenderer(this);
        // Frames are drawn only on requestRender, not continuously.
        setRenderMode(GLSurfaceView.RENDERMODE_WHEN_DIRTY);
        setPreserveEGLContextOnPause(true);
    }

    public void bind(SvTimeline avCompositionAsset, PlayerContext timeLine) {

        this.mTimeLine = avCompositionAsset;
        this.mPlayerContext = timeLine;
        init();
    }

    /**
     * Scales a buffer point to window pixels. A 1080 by 1920 buffer in a 540 by 960 window maps
     * (540, 960) to (270, 480).
     */
    public PointF mapCanonicalToView(PointF pointF) {
        return new PointF((((float) this.windowWidth) * pointF.x) / ((float) this.mTimeLine.mBufferWidth), (((float) this.windowHeight) * pointF.y) / ((float) this.mTimeLine.mBufferHeight));
    }

    /**
     * Inverse of mapCanonicalToView. Before onSurfaceChanged the window size is 0, so the float
     * division yields infinite or NaN coordinates.
     */
    public PointF mapViewToCanonical(PointF pointF) {
        return new PointF((((float) this.mTimeLine.mBufferWidth) * pointF.x) / ((float) this.windowWidth), (((float) this.mTimeLine.mBufferHeight) * pointF.y) / ((float) this.windowHeight));
    }

    /**
     * The destroy is queued so it runs on the GL thread. An exception from queueing is printed, so
     * the superclass detach still runs.
     */
    public void onDetachedFromWindow() {
        try {
            queueEvent(new Runnable() {
                public void run() {
                    if (SvPlayerWindow.this.mBaseFilter != null) {
                        SvPlayerWindow.this.mBaseFilter.destroy();
                        SvPlayerWindow.this.mBaseFilter = null;
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onDetachedFromWindow();
    }

    public void setCallBack(SvPlayerWindowCallBack sVPlayerWCallBack) {
        this.callBack = sVPlayerWCallBack;
    }
}
