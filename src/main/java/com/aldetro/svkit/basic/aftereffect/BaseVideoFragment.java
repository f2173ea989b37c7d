/*
 * Plays a subclass-supplied video in a loop into an OpenGL ES 2 view inside a fragment, routing
 * MediaPlayer output through one cached Surface built on the renderer's SurfaceTexture.
 * onCreateView creates the view and renderer and calls loadVideo. When the file cannot be read
 * yet, loadVideo schedules UI message 1, and handleUiMessage calls loadVideo again. Preparation
 * and texture readiness may finish in either order, so preparedListener and surfaceListener both
 * check the shared prepared, surfaceTexture and surface fields. onDestroyView flags the renderer
 * for release, drops the Surface and texture, and releases the player.
 */
package com.aldetro.svkit.basic.aftereffect;

import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnCompletionListener;
import android.media.MediaPlayer.OnInfoListener;
import android.media.MediaPlayer.OnPreparedListener;
import android.media.MediaPlayer.OnSeekCompleteListener;
import android.media.MediaPlayer.OnVideoSizeChangedListener;
import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Surface;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.aldetro.svkit.basic.fragments.BaseThreadHandlerFragment;
import com.aldetro.svkit.basic.widgets.AspectGLSurfaceView;

import java.io.File;
import java.io.IOException;

import app.media.BaseGlRenderer;
import app.media.CameraTextureRenderer;
import app.media.HandlerPool;
import app.media.MessageCallback;

public abstract class BaseVideoFragment extends BaseThreadHandlerFragment {
    public int videoWidth;
    public int videoHeight;
    public boolean prepared = false;
    public CameraTextureRenderer renderer;
    public SurfaceTexture surfaceTexture;
    public Surface surface;
    public MediaPlayer mediaPlayer;
    public String videoPath;
    public View rootView;
    public AspectGLSurfaceView surfaceView;
    public AspectGLSurfaceView videoView;
    /**
     * Counts the delayed reload attempts loadVideo makes for an unreadable file.
     */
    public int retryCount = 0;

    public abstract String getVideoPath();

    public abstract AspectGLSurfaceView createGLSurfaceView();

    public abstract int getLayoutId();

    @Override
    public final void handleUiMessage(Message msg) {
        super.handleUiMessage(msg);
        // Message 1 is the one loadVideo posts when the file is unreadable; it reloads the path
        // stored at view creation.
        if (msg.what == 1) {
            loadVideo(videoPath);
        }
    }

    /**
     * These three listeners do nothing; infoListener returns false, which tells MediaPlayer the
     * info event was not handled.
     */
    public final OnCompletionListener completionListener = mp -> {
    };
    public final OnInfoListener infoListener = (mp, what, extra) -> {
        return false;
    };
    public final OnSeekCompleteListener seekCompleteListener = mp -> {
    };
    public final OnVideoSizeChangedListener videoSizeListener = (mp, width, height) -> {
        String surfaceToString = null == surfaceTexture ? "mSurfaceTexture == null" : surfaceTexture.hashCode() + "";
        BaseVideoFragment.this.videoWidth = width;
        BaseVideoFragment.this.videoHeight = height;
        // videoView and surfaceView are the same object, set in onCreateView.
        videoView.onInputSizeChanged(videoWidth, videoHeight);
        renderer.onInputSizeChanged(videoWidth, videoHeight);
    };

    /**
     * Called when the renderer hands over its texture; it attaches output only if the player is
     * already prepared, and otherwise preparedListener does it.
     */
    public final CameraTextureRenderer.TextureReadyListener surfaceListener = surfaceTexture -> {
        BaseVideoFragment.this.surfaceTexture = surfaceTexture;
        if (prepared && null != mediaPlayer) {
            if (null != surfaceTexture) {
                surfaceTexture.hashCode();
                // The Surface is built once and reused by both listeners until onDestroyView
                // releases it.
                if (null == surface) {
                    surface = new Surface(BaseVideoFragment.this.surfaceTexture);
                }
                mediaPlayer.setSurface(surface);
            }
        }
    };

    public final OnPreparedListener preparedListener = mp -> {
        prepared = true;
        if (null != surfaceTexture && null != mp && null != surfaceTexture) {
            surfaceTexture.hashCode();
            if (null == surface) {
                surface = new Surface(surfaceTexture);
            }
            mp.setSurface(surface);
        }

        // start runs even when no texture has arrived yet; surfaceListener attaches the Surface
        // later.
        if (null != mediaPlayer && prepared) {
            mediaPlayer.start();
        }
    };

    /**
     * Replaces the player: any current one is released and its size and prepared flag are reset,
     * so a reload starts from an unprepared state.
     */
    public final void loadVideo(String videoPath) {
        if (null != mediaPlayer) {
            mediaPlayer.release();
            mediaPlayer = null;
            videoWidth = 0;
            videoHeight = 0;
            prepared = false;
        }
        mediaPlayer = new MediaPlayer();

        if (!TextUtils.isEmpty(videoPath)) {
            File f = new File(videoPath);
            // The return below leaves the new player without a data source, so prepared stays
            // false until a later call succeeds.
            if (!f.canRead()) {
                // File not readable yet: retry a few times through the handler
                if (retryCount <= 3) {
                    retryCount++;
                    if (null != uiHandler.callback) {
                        // The handler comes from HandlerPool for the UI handler's callback; with
                        // no callback or no handler, no retry is scheduled.
                        Handler handler = HandlerPool.getInstance().obtainHandler((MessageCallback) uiHandler.callback);
                        if (null != handler) {
                            handler.sendEmptyMessageDelayed(1, 30);
                        }
                    }
                }
                return;
            }
            try {
                mediaPlayer.setDataSource(videoPath);
                mediaPlayer.setOnPreparedListener(preparedListener);
                mediaPlayer.setOnVideoSizeChangedListener(videoSizeListener);
                mediaPlayer.setOnInfoListener(infoListener);
                mediaPlayer.setOnSeekCompleteListener(seekCompleteListener);
                mediaPlayer.setOnCompletionListener(completionListener);
                mediaPlayer.setLooping(true);
                mediaPlayer.prepareAsync();
            } catch (IOException e) {
                // A failure in setDataSource is only printed; the player stays unprepared.
                e.printStackTrace();
            }
        }
    }


    @Nullable
    @Override
    public final View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(getLayoutId(), container, false);
        surfaceView = createGLSurfaceView();
        surfaceView.setEGLContextClientVersion(2);
        renderer = new CameraTextureRenderer(surfaceView);
        renderer.textureReadyListener = surfaceListener;
        surfaceView.setRenderer(renderer);
        surfaceView.setRenderMode(GLSurfaceView.RENDERMODE_WHEN_DIRTY);
        videoView = surfaceView;
        videoPath = getVideoPath();
        loadVideo(videoPath);
        return rootView;
    }


    @Override
    public final void onDestroyView() {
        // Flag the renderer for release
        BaseGlRenderer baseRenderer = renderer;
        // The flag is written on the calling thread under the renderer's lock.
        synchronized (baseRenderer.lock) {
            baseRenderer.releaseRequested = true;
        }
        if (null != surface) {
            surface.release();
            surface = null;
        }
        // Clearing the texture and Surface means a later texture callback builds a fresh Surface.
        surfaceTexture = null;
        super.onDestroyView();
        if (null != mediaPlayer) {
            mediaPlayer.release();
            mediaPlayer = null;
            videoWidth = 0;
            videoHeight = 0;
            prepared = false;
        }
    }

    @Override
    public final void onPause() {
        super.onPause();
        if (null != mediaPlayer && prepared) {
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.pause();
            }
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Zero means no size report has come in yet; otherwise the stored size is sent to the
        // renderer again on resume.
        if (videoWidth > 0 && videoHeight > 0) {
            renderer.onInputSizeChanged(videoWidth, videoHeight);
        }
        if (null != mediaPlayer && prepared) {
            mediaPlayer.start();
        }
    }
}
