/*
 * Plays a looping video, from a path a subclass supplies, through a texture renderer drawn in a GL
 * surface view. onCreate builds the view and renderer, then a MediaPlayer that prepares
 * asynchronously. The player's prepared callback and the renderer's texture-ready callback may
 * arrive in either order. Through the shared prepared and surfaceTexture fields, whichever arrives
 * second gives the player a Surface wrapping the texture. Lifecycle methods pause and resume both
 * GL and playback, and onPause asks the renderer to release on the GL thread.
 */
package com.aldetro.svkit.basic.aftereffect;

import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnPreparedListener;
import android.media.MediaPlayer.OnVideoSizeChangedListener;
import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Surface;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.Nullable;

import com.aldetro.svkit.basic.activity.BaseThreadHandlerActivity;
import com.aldetro.svkit.basic.widgets.AspectGLSurfaceView;

import java.io.IOException;

import app.media.BaseGlRenderer;
import app.media.CameraTextureRenderer;

public abstract class BaseVideoActivity extends BaseThreadHandlerActivity {
    public int videoWidth;
    public int videoHeight;
    /**
     * Set only by preparedListener; gates pause and start, since MediaPlayer rejects those calls
     * before preparation.
     */
    public boolean prepared = false;
    public CameraTextureRenderer renderer;
    public AspectGLSurfaceView glSurfaceView;
    public SurfaceTexture surfaceTexture;
    public MediaPlayer mediaPlayer;
    public String videoPath;

    @Override
    public final void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(getLayoutId());

        glSurfaceView = createGLSurfaceView();
        // Must come before setRenderer, as GLSurfaceView requires the client version to be fixed
        // first.
        glSurfaceView.setEGLContextClientVersion(2);
        renderer = new CameraTextureRenderer(glSurfaceView);
        // Assigned before the renderer is attached, so its texture callback already has a target.
        renderer.textureReadyListener = surfaceListener;
        glSurfaceView.setRenderer(renderer);
        // Frames are drawn only when a render is requested, not continuously.
        glSurfaceView.setRenderMode(GLSurfaceView.RENDERMODE_WHEN_DIRTY);

        videoPath = getVideoPath();
        // Clears any earlier player together with its size and prepared state, so the new player
        // starts clean.
        if (null != mediaPlayer) {
            mediaPlayer.release();
            mediaPlayer = null;
            videoWidth = 0;
            videoHeight = 0;
            prepared = false;
        }

        mediaPlayer = new MediaPlayer();

        // With a null or empty path the player stays idle and prepared stays false, so onPause and
        // onResume leave playback alone.
        if (!TextUtils.isEmpty(videoPath)) {
            try {
                mediaPlayer.setDataSource(videoPath);
                mediaPlayer.setOnPreparedListener(preparedListener);
                mediaPlayer.setOnVideoSizeChangedListener(videoSizeListener);
                mediaPlayer.setLooping(true);
                // Returns at once; preparedListener runs when preparation ends.
                mediaPlayer.prepareAsync();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Pushes the video size, for example 1920 by 1080, to both the view and the renderer so they
     * match the video.
     */
    public final OnVideoSizeChangedListener videoSizeListener = (mp, width, height) -> {
        videoWidth = width;
        videoHeight = height;
        glSurfaceView.onInputSizeChanged(videoWidth, videoHeight);
        renderer.onInputSizeChanged(videoWidth, videoHeight);
    };

    public abstract int getLayoutId();

    public abstract String getVideoPath();

    public abstract AspectGLSurfaceView createGLSurfaceView();

    public final OnPreparedListener preparedListener = mp -> {
        prepared = true;
        // If the texture is not ready yet, surfaceListener attaches the surface later; playback
        // starts regardless.
        if (null != surfaceTexture && null != mediaPlayer) {
            if (null != surfaceTexture) {
                mediaPlayer.setSurface(new Surface(surfaceTexture));
            }
        }
        mediaPlayer.start();
    };

    public final CameraTextureRenderer.TextureReadyListener surfaceListener = surfaceTexture -> {
        BaseVideoActivity.this.surfaceTexture = surfaceTexture;

        // Covers the case where the texture arrives after preparation; otherwise preparedListener
        // attaches it.
        if (prepared && null != mediaPlayer) {
            if (null != surfaceTexture) {
                mediaPlayer.setSurface(new Surface(BaseVideoActivity.this.surfaceTexture));
            }
        }
    };

    @Override
    public final void onPause() {
        super.onPause();
        glSurfaceView.onPause();
        if (prepared) {
            mediaPlayer.pause();
        }
        // Flag the renderer for release on the GL thread
        glSurfaceView.queueEvent(() -> {
            BaseGlRenderer baseRenderer = renderer;
            // The lock guards releaseRequested, which the renderer shares.
            synchronized (baseRenderer.lock) {
                baseRenderer.releaseRequested = true;
            }
        });
    }

    @Override
    public final void onResume() {
        super.onResume();
        glSurfaceView.onResume();
        // Re-sends the size after the GL context resumes, only once the player has reported a real
        // size.
        if (videoWidth > 0 && videoHeight > 0) {
            renderer.onInputSizeChanged(videoWidth, videoHeight);
        }
        if (prepared) {
            mediaPlayer.start();
        }
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // onCreate always makes a player, prepared or idle; release frees it in either state.
        mediaPlayer.release();
    }
}
