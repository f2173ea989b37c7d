/*
 * Plays a video file through SvVideoPlayer onto a GLSurfaceView and draws each decoded frame with
 * a GlImageFilter. On the GL thread, the renderer builds the player and filters when the surface
 * is created. It sizes them from the surface and the video in onSurfaceChanged, and in onDrawFrame
 * it asks the player for the frame that matches the elapsed wall-clock time. The view renders only
 * when dirty, so RefreshHandler posts itself a message about 30 times a second, and each message
 * requests a render. The lifecycle methods release and rebuild filters through queueEvent so that
 * GL calls stay on the GL thread.
 */
package com.aldetro.svkit.basic.activity;

import android.opengl.GLES20;
import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import androidx.appcompat.app.AppCompatActivity;

import com.aldetro.svkit.R;

import java.lang.ref.SoftReference;
import java.nio.FloatBuffer;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

import org.wysaid.nativePort.SvVideoPlayer;

import app.media.BufferWriter;
import app.media.GlImageFilter;
import app.media.GlUtils;

public class TestPlayerActivity extends AppCompatActivity {
    public GLSurfaceView glSurfaceView;
    public SvVideoPlayer videoPlayer;
    public GlImageFilter primaryRenderer;
    public GlImageFilter secondaryRenderer;
    /**
     * Wall-clock millis taken when the player is initialised; onDrawFrame subtracts it to get the
     * playback position.
     */
    public long startTime = 0;

    public FloatBuffer textureBuffer;
    public FloatBuffer vertexBuffer;

    public int surfaceWidth;
    public int surfaceHeight;


    public final GLSurfaceView.Renderer renderer = new GLSurfaceView.Renderer() {
        @Override
        public void onSurfaceCreated(GL10 p1, EGLConfig p2) {
            GLES20.glClearColor(1f, 0f, 0f, 1f);
            videoPlayer = new SvVideoPlayer();
            videoPlayer.initPlayer(videoPlayer.OooO00o, "/sdcard/DCIM/Game_of_Thrones_S08E06_720p.mp4");
            // Set right after initPlayer so that elapsed time counts from the moment the player
            // was opened.
            startTime = System.currentTimeMillis();

            textureBuffer = GlUtils.createFloatBuffer(BufferWriter.TEXTURE_COORDS);
            vertexBuffer = GlUtils.createFloatBuffer(BufferWriter.VERTEX_COORDS);

            primaryRenderer = new GlImageFilter(TestPlayerActivity.this);
            secondaryRenderer = new GlImageFilter(TestPlayerActivity.this);
        }


        @Override
        public void onSurfaceChanged(GL10 p1, int width, int height) {
            surfaceWidth = width;
            surfaceHeight = height;
            primaryRenderer.viewportWidth = width;
            primaryRenderer.viewportHeight = height;
            // Both filters draw at the video's resolution into a viewport the size of the surface.
            primaryRenderer.setRenderSize(videoPlayer.videoWidth(videoPlayer.OooO00o), videoPlayer.videoHeight(videoPlayer.OooO00o));

            secondaryRenderer.viewportWidth = surfaceWidth;
            secondaryRenderer.viewportHeight = surfaceHeight;
            secondaryRenderer.setRenderSize(videoPlayer.videoWidth(videoPlayer.OooO00o), videoPlayer.videoHeight(videoPlayer.OooO00o));
            // Only the secondary filter gets an offscreen framebuffer, sized to the video; the
            // primary filter draws straight to the screen.
            secondaryRenderer.initFramebuffer(videoPlayer.videoWidth(videoPlayer.OooO00o), videoPlayer.videoHeight(videoPlayer.OooO00o));
            GLES20.glClearColor(1f, 0f, 0f, 1f);
        }

        @Override
        public void onDrawFrame(GL10 p1) {
            if (secondaryRenderer.framebuffers != null) {
                int fuxId = secondaryRenderer.framebuffers[0];
            }
            // The position is the elapsed milliseconds, so 2000 ms after initPlayer the player is
            // asked for the frame at 2 s; the returned id is the texture then handed to the
            // primary filter.
            int textureId = videoPlayer.updateVideo(videoPlayer.OooO00o, System.currentTimeMillis() - startTime);
            primaryRenderer.drawToScreen(textureId, textureBuffer, vertexBuffer);


        }
    };
    public RefreshHandler refreshHandler;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sample_activity_test_player);
        glSurfaceView = findViewById(R.id.gl_surfaceview);
        glSurfaceView.setEGLContextClientVersion(2);
        glSurfaceView.setRenderer(this.renderer);
        // In when-dirty mode, frames are drawn only on requestRender, which RefreshHandler
        // supplies.
        glSurfaceView.setRenderMode(GLSurfaceView.RENDERMODE_WHEN_DIRTY);
        RefreshHandler handler = new RefreshHandler();
        // A soft reference lets the handler reach the activity without holding a strong reference
        // to it from its queued messages.
        handler.activityRef = new SoftReference<>(this);
        refreshHandler = handler;
        // The first message starts the refresh loop; each handled message schedules the next one.
        handler.sendEmptyMessage(1);
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        RefreshHandler refreshHandler = this.refreshHandler;
        // Removing the pending message 1 stops the refresh loop, so no further renders are
        // requested.
        refreshHandler.removeMessages(1);
        refreshHandler.removeCallbacks(null);
        refreshHandler.activityRef.clear();
        // The secondary filter holds GL objects, so it too is released on the GL thread.
        this.glSurfaceView.queueEvent(new Runnable() {
            @Override
            public void run() {
                secondaryRenderer.destroy();
            }
        });
    }

    @Override
    public final void onPause() {
        super.onPause();
        // The primary filter holds GL objects, so it is destroyed on the GL thread; onResume
        // builds a replacement.
        this.glSurfaceView.queueEvent(new Runnable() {
            @Override
            public void run() {
                primaryRenderer.destroy();
            }
        });
    }

    @Override
    public final void onResume() {
        super.onResume();
        this.glSurfaceView.onResume();
        this.glSurfaceView.queueEvent(new Runnable() {
            @Override
            public void run() {
                // The null check skips the rebuild until onSurfaceCreated has made a first filter,
                // which onSurfaceChanged then sizes.
                if (primaryRenderer != null) {
                    primaryRenderer = new GlImageFilter(TestPlayerActivity.this);
                    // Uses the stored surface size, because onSurfaceChanged is not guaranteed to
                    // run again after a resume.
                    primaryRenderer.viewportWidth = surfaceWidth;
                    primaryRenderer.viewportHeight = surfaceHeight;
                    primaryRenderer.setRenderSize(videoPlayer.videoWidth(videoPlayer.OooO00o), videoPlayer.videoHeight(videoPlayer.OooO00o));
                }
            }
        });

    }


    /**
     * Drives rendering from the main thread's message queue and reaches the activity only through
     * activityRef.
     */
    public final class RefreshHandler extends Handler {
        public SoftReference<TestPlayerActivity> activityRef;

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (activityRef != null) {
                TestPlayerActivity testPlayerActivity = activityRef.get();
                testPlayerActivity.getClass();
                switch (msg.what) {
                    case 1: {
                        testPlayerActivity.glSurfaceView.requestRender();
                        // 1000 / 30 is integer division, so the delay is 33 ms, about 30 render
                        // requests per second.
                        testPlayerActivity.refreshHandler.sendEmptyMessageDelayed(1, 1000 / 30);
                    }
                    break;
                }
            }
        }
    }
}
