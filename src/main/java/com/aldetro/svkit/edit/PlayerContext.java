package com.aldetro.svkit.edit;

import android.content.Context;
import android.opengl.EGL14;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;

import androidx.annotation.Keep;

import com.aldetro.svkit.edit.videosave.TimelineSaveCallBack;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicInteger;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.egl.EGLDisplay;
import javax.microedition.khronos.egl.EGLSurface;

import android.graphics.Bitmap;
import android.opengl.GLES20;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

import com.aldetro.svkit.middle.AacEncoderInitTask;
import com.aldetro.svkit.middle.SpeAudioSink;
import com.aldetro.svkit.middle.SvAudioPlayer;

import app.media.DispatchRunnable2;
import app.media.DispatchRunnable4;
import app.media.DispatchRunnable5;
import app.media.DispatchRunnable7;
import app.media.EglCore;
import app.media.EglEnvironment;
import app.media.HandlerBridge;
import app.media.Logger4;
import app.media.MuxerWrapper;
import app.media.PlayerRunnable;
import app.media.ResultListener;
import app.media.TimelineSaveProgress;
import app.media.TimelineSaver;
import app.media.WorkCache;

/**
 * The video kit's player (one per app, PlayerHolder): it creates the timelines, binds one to a window and plays it,
 * and saves a timeline to a file (saveToFile). Edits and play control run on its message thread (mMsgHandler);
 * frames are drawn on its GL thread (GLHandler), whose context (getBaseContext) the window and the share environment
 * the clips decode in (mGLShareEnvironment) share textures with. States are PlayerDefine's.
 */
@Keep
public class PlayerContext {
    private static final String TAG = "PlayerContext";
    private static final int MSG_FRAME = 1;

    public static Context mContext;

    public final Handler mMsgHandler;
    public final GLHandler mGLHandler;
    public final EglEnvironment mGLShareEnvironment;
    public final WorkCache mFrameBufferCache = new WorkCache();
    public WeakReference<SvPlaybackCallBack> mPlayCallBackRef;

    private final AtomicInteger composeId = new AtomicInteger(1);
    private final ArrayList<SvTimeline> timelines = new ArrayList<>();
    private SvTimeline currentTimeline;
    private SvPlayerWindow window;
    private EGL10 egl;
    private EGLDisplay eglDisplay;
    private EGLContext baseContext;
    private EGLSurface baseSurface;
    private EglCore eglCore;

    private volatile int state = PlayerDefine.STATE_IDLE;
    private volatile boolean seekingWaiting;
    private volatile boolean startPlayMsg;
    /** Timeline position (ms) at playStartClock, the range being played (playEnd -1: to the end). */
    private volatile long position;
    private long playStartClock;
    private long playStart;
    private long playEnd = -1;

    public PlayerContext(Context context) {
        mContext = context.getApplicationContext();
        HandlerThread msgThread = new HandlerThread("SvPlayerContext");
        msgThread.start();
        mMsgHandler = new Handler(msgThread.getLooper());
        HandlerThread glThread = new HandlerThread("SvPlayerContextGL");
        glThread.start();
        mGLHandler = new GLHandler(glThread.getLooper(), this);
        HandlerBridge.runAndWait(mGLHandler, this::createBaseContext);
        mGLShareEnvironment = new EglEnvironment();
        mGLShareEnvironment.playerContext = this;
        mGLShareEnvironment.mHandlerThread = new HandlerThread("SvGLShareEnvironment");
        mGLShareEnvironment.mHandlerThread.start();
        mGLShareEnvironment.mHandler = new Handler(mGLShareEnvironment.mHandlerThread.getLooper());
        HandlerBridge.runAndWait(mGLShareEnvironment.mHandler, new DispatchRunnable5(mGLShareEnvironment, 5));
    }

    /** The GL thread's own context, on a 1x1 pbuffer; the window and the share environment share with it. */
    private void createBaseContext() {
        egl = (EGL10) EGLContext.getEGL();
        eglDisplay = egl.eglGetDisplay(EGL10.EGL_DEFAULT_DISPLAY);
        egl.eglInitialize(eglDisplay, new int[2]);
        EGLConfig[] configs = new EGLConfig[1];
        egl.eglChooseConfig(eglDisplay, new int[]{EGL10.EGL_RED_SIZE, 8, EGL10.EGL_GREEN_SIZE, 8, EGL10.EGL_BLUE_SIZE, 8,
                EGL10.EGL_ALPHA_SIZE, 8, EGL10.EGL_RENDERABLE_TYPE, 4, EGL10.EGL_NONE}, configs, 1, new int[1]);
        baseContext = egl.eglCreateContext(eglDisplay, configs[0], EGL10.EGL_NO_CONTEXT, new int[]{0x3098, 2, EGL10.EGL_NONE});
        baseSurface = egl.eglCreatePbufferSurface(eglDisplay, configs[0], new int[]{EGL10.EGL_WIDTH, 1, EGL10.EGL_HEIGHT, 1, EGL10.EGL_NONE});
        egl.eglMakeCurrent(eglDisplay, baseSurface, baseSurface, baseContext);
        eglCore = new EglCore(EGL14.eglGetCurrentContext(), 1);
    }

    public EGLContext getBaseContext() {
        return baseContext;
    }

    public EglCore getEglCore() {
        return eglCore;
    }

    public int genComposeId() {
        return composeId.getAndIncrement();
    }

    public SvTimeline createTimeline(SvVideoResolution resolution) {
        SvTimeline timeline = new SvTimeline(this, resolution);
        synchronized (timelines) {
            timelines.add(timeline);
            currentTimeline = timeline;
        }
        mGLHandler.post(() -> SvTimeline.onGlCreated(this, timeline));
        return timeline;
    }

    public SvTimeline getCurrentTimeline() {
        synchronized (timelines) {
            return currentTimeline;
        }
    }

    /** Called by SvTimeline.release: the timeline is no longer played or bound. */
    public void removeTimeline(SvTimeline timeline) {
        stopInner();
        if (Looper.myLooper() == mMsgHandler.getLooper()) {
            unBindLambda(this, timeline);
        } else {
            HandlerBridge.runAndWait(mMsgHandler, () -> unBindLambda(this, timeline));
        }
    }

    public static void unBindLambda(PlayerContext context, SvTimeline timeline) {
        synchronized (context.timelines) {
            context.timelines.remove(timeline);
            if (context.currentTimeline == timeline) {
                context.currentTimeline = null;
            }
        }
    }

    public void setPlaybackCallBack(SvPlaybackCallBack callBack) {
        mPlayCallBackRef = callBack == null ? null : new WeakReference<>(callBack);
    }

    public void bindTimeLineToSvPlayerWindow(SvPlayerWindow playerWindow, SvTimeline timeline) {
        mMsgHandler.post(() -> bindTimelineWindowLambda(this, timeline, playerWindow));
    }

    public static void bindTimelineWindowLambda(PlayerContext context, SvTimeline timeline, SvPlayerWindow playerWindow) {
        context.stopInner();
        synchronized (context.timelines) {
            context.currentTimeline = timeline;
        }
        playerWindow.bind(timeline, context);
        attachWindow(context, playerWindow);
        context.requestRender(timeline);
    }

    public static void attachWindow(PlayerContext context, SvPlayerWindow playerWindow) {
        context.window = playerWindow;
        playerWindow.mPlayerContext = context;
    }

    /** True once a window and a timeline are bound, so the window may draw the timeline's frames. */
    public boolean isBindOK() {
        return window != null && currentTimeline != null;
    }

    public int getState() {
        return state;
    }

    /** 0 while nothing is bound or the context is released; the window draws only otherwise. */
    public int getInnerState() {
        return isBindOK() ? state + 1 : 0;
    }

    public boolean isSeekingWaiting() {
        return seekingWaiting;
    }

    public boolean hasStartPlayMsg() {
        return startPlayMsg;
    }

    /** The timeline's current position in ms: where playing has got to, or where it stopped. */
    public long getCurrentPosition() {
        if (state == PlayerDefine.STATE_PLAYING) {
            return playStart + SystemClock.uptimeMillis() - playStartClock;
        }
        return position;
    }

    public long getDuration() {
        SvTimeline timeline = getCurrentTimeline();
        return timeline == null ? 0 : timeline.getDuration();
    }

    public void startPlay() {
        play(getCurrentPosition(), playEnd);
    }

    /** Plays the current timeline from start to end (ms; end -1: to the end of the timeline). */
    public void play(long start, long end) {
        startPlayMsg = true;
        mMsgHandler.post(() -> {
            startPlayMsg = false;
            SvTimeline timeline = getCurrentTimeline();
            if (timeline == null) {
                return;
            }
            long duration = timeline.getDuration();
            playEnd = end < 0 || end > duration ? -1 : end;
            position = start >= duration ? 0 : Math.max(start, 0);
            seekingWaiting = true;
            timeline.mResourcePrepare.prepareBlock(position, false);
            seekingWaiting = false;
            mGLHandler.post(new DispatchRunnable4(mGLHandler, 28));
            playStart = position;
            playStartClock = SystemClock.uptimeMillis();
            state = PlayerDefine.STATE_PLAYING;
            timeline.getAudioPlayer().seekTo(position);
            timeline.getAudioPlayer().start();
            mGLHandler.removeMessages(MSG_FRAME);
            mGLHandler.sendEmptyMessage(MSG_FRAME);
        });
    }

    public void seekTo(long timeMs, boolean accurate) {
        mMsgHandler.post(() -> {
            boolean playing = state == PlayerDefine.STATE_PLAYING;
            stopInner();
            SvTimeline timeline = getCurrentTimeline();
            if (timeline == null) {
                return;
            }
            state = PlayerDefine.STATE_SEEKTO;
            position = Math.max(0, Math.min(timeMs, timeline.getDuration()));
            seekingWaiting = true;
            timeline.mResourcePrepare.prepareBlock(position, true);
            seekingWaiting = false;
            timeline.getAudioPlayer().seekTo(position);
            state = PlayerDefine.STATE_PREPARED;
            requestRender(timeline);
            if (playing) {
                play(position, playEnd);
            }
        });
    }

    /** Stops playing, from any thread; callBack (may be null) runs once it has stopped. */
    public void stop(Runnable callBack) {
        mMsgHandler.post(() -> {
            stopInner();
            if (callBack != null) {
                callBack.run();
            }
        });
    }

    /** Stops playing where it is and keeps that position. */
    public void stopInner() {
        if (state == PlayerDefine.STATE_PLAYING) {
            position = getCurrentPosition();
            state = PlayerDefine.STATE_STOP;
            mGLHandler.removeMessages(MSG_FRAME);
            SvTimeline timeline = getCurrentTimeline();
            if (timeline != null) {
                timeline.getAudioPlayer().pause();
            }
            mGLHandler.post(new DispatchRunnable7(mGLHandler, 28));
        }
    }

    /** Draws the timeline's frame at the current position and shows it in the bound window. */
    public void requestRender(SvTimeline timeline) {
        mGLHandler.post(() -> drawFrame(timeline, position));
    }

    private void drawFrame(SvTimeline timeline, long timeMs) {
        if (timeline == null || timeline.mDefaultFrameBuffer == null) {
            return;
        }
        timeline.mResourcePrepare.onFrame(timeMs);
        timeline.draw(timeMs);
        timeline.mRenderFrameBuffer = timeline.mDefaultFrameBuffer;
        SvPlayerWindow playerWindow = window;
        if (playerWindow != null) {
            playerWindow.requestRender();
        }
    }

    /** One frame of playing, on the GL thread: draws it, reports the position, and ends at the range's end. */
    private void onFrame() {
        if (state != PlayerDefine.STATE_PLAYING) {
            return;
        }
        SvTimeline timeline = getCurrentTimeline();
        long now = getCurrentPosition();
        long end = playEnd < 0 && timeline != null ? timeline.getDuration() : playEnd;
        if (timeline == null || now >= end) {
            position = timeline == null ? 0 : end;
            state = PlayerDefine.STATE_STOP;
            if (timeline != null) {
                timeline.getAudioPlayer().pause();
                drawFrame(timeline, position);
            }
            new Handler(Looper.getMainLooper()).post(new PlayerRunnable(this, 1));
            return;
        }
        drawFrame(timeline, now);
        SvPlaybackCallBack callBack = mPlayCallBackRef == null ? null : mPlayCallBackRef.get();
        if (callBack != null) {
            callBack.onPlaybackTimelinePosition(now);
        }
        mGLHandler.sendEmptyMessageDelayed(MSG_FRAME, 1000 / Math.max(timeline.fps, 1));
    }

    /** End of the played range: the callback's onPlaybackEOF. */
    public static void playbackEndLambda(PlayerContext context) {
        SvPlaybackCallBack callBack = context.mPlayCallBackRef == null ? null : context.mPlayCallBackRef.get();
        if (callBack != null) {
            callBack.onPlaybackEOF();
        }
    }

    /** The whole timeline has been played: back to its start. */
    public static void timelinePlayEndLambda(PlayerContext context) {
        context.position = 0;
        playbackEndLambda(context);
    }

    /** The frame at timeMs as a Bitmap, handed to listener (on the GL thread). */
    public void saveFrame(long timeMs, ResultListener<Bitmap> listener) {
        mGLHandler.post(() -> {
            SvTimeline timeline = getCurrentTimeline();
            if (timeline == null || timeline.mDefaultFrameBuffer == null) {
                return;
            }
            timeline.mResourcePrepare.onFrameBlock(timeMs);
            timeline.draw(timeMs);
            int width = timeline.mBufferWidth;
            int height = timeline.mBufferHeight;
            ByteBuffer pixels = ByteBuffer.allocateDirect(width * height * 4).order(ByteOrder.nativeOrder());
            timeline.mDefaultFrameBuffer.bindFramebuffer();
            GLES20.glReadPixels(0, 0, width, height, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, pixels);
            GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
            Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            bitmap.copyPixelsFromBuffer(pixels);
            listener.onResult(bitmap);
        });
    }

    public void saveToFile(String path, TimelineSaveCallBack callBack) {
        SvTimeline timeline = getCurrentTimeline();
        saveToFile(path, timeline == null ? null : timeline.resolution, callBack);
    }

    /**
     * Writes the current timeline to path as an MP4: its frames drawn one after another through the encoder
     * (TimelineSaver, on the GL thread) and its audio mixed by the audio player in save mode, both into one muxer.
     */
    public void saveToFile(String path, SvVideoResolution resolution, TimelineSaveCallBack callBack) {
        stop(null);
        mMsgHandler.post(() -> {
            SvTimeline timeline = getCurrentTimeline();
            if (timeline == null) {
                callBack.onCompileFailed(1001, "no timeline", null);
                return;
            }
            state = PlayerDefine.STATE_SAVE;
            TimelineSaveProgress progress = new TimelineSaveProgress(new TempFileCallBack() {
                @Override
                public void onCompileCancel() {
                    state = PlayerDefine.STATE_STOP;
                    callBack.onCompileCancel();
                }

                @Override
                public void onCompileFailed(int errorCode, String message, Throwable throwable) {
                    state = PlayerDefine.STATE_STOP;
                    callBack.onCompileFailed(errorCode, message, throwable);
                }

                @Override
                public void onCompileFinish() {
                    state = PlayerDefine.STATE_STOP;
                    callBack.onCompileFinish();
                }

                @Override
                public void onCompileProgress(int progress) {
                    callBack.onCompileProgress(progress);
                }
            });
            MuxerWrapper muxer;
            try {
                muxer = new MuxerWrapper(path);
            } catch (IOException e) {
                progress.onCompileFailed(1001, e.getMessage(), e);
                return;
            }
            SvAudioPlayer audioPlayer = timeline.getAudioPlayer();
            SpeAudioSink audioSink = new SpeAudioSink(audioPlayer.getHandler());
            audioSink.progressListener = progress;
            new AacEncoderInitTask(audioSink, muxer).run();
            audioPlayer.attachContext(audioSink);
            // attachContext puts the sink on top on the audio thread: start it from there, after that
            audioPlayer.getHandler().post(() -> {
                audioPlayer.seekTo(0);
                audioPlayer.start();
            });
            mGLHandler.post(() -> new TimelineSaver(this, timeline, progress).startSave(muxer, resolution));
        });
    }

    /** Releases the timelines, the threads and the GL contexts; done (callBack, may be null) on the message thread. */
    public void release(Runnable callBack) {
        stopInner();
        HandlerBridge.runAndWait(mMsgHandler, new DispatchRunnable4(this, 27));
        if (callBack != null) {
            callBack.run();
        }
        mMsgHandler.getLooper().quitSafely();
    }

    public static void releaseLambda(PlayerContext context) {
        ArrayList<SvTimeline> all;
        synchronized (context.timelines) {
            all = new ArrayList<>(context.timelines);
        }
        for (SvTimeline timeline : all) {
            timeline.release();
        }
        context.state = PlayerDefine.STATE_IDLE;
        context.window = null;
        HandlerBridge.runAndWait(context.mGLHandler, () -> {
            context.egl.eglMakeCurrent(context.eglDisplay, EGL10.EGL_NO_SURFACE, EGL10.EGL_NO_SURFACE, EGL10.EGL_NO_CONTEXT);
            context.egl.eglDestroySurface(context.eglDisplay, context.baseSurface);
            context.egl.eglDestroyContext(context.eglDisplay, context.baseContext);
        });
        context.mGLHandler.getLooper().quitSafely();
        // after the clips' own release, which the timelines' release queued on this thread
        context.mMsgHandler.post(() -> HandlerBridge.runAndWait(context.mGLShareEnvironment.mHandler, new DispatchRunnable2(context.mGLShareEnvironment, 0, 5)));
        Logger4.info(TAG, "released");
    }

    /** A save's progress and result, relayed (and smoothed) by TimelineSaveProgress. */
    @Keep
    public interface TempFileCallBack extends TimelineSaveCallBack {
    }

    /** The GL thread's handler: draws a frame of the playing timeline on each MSG_FRAME. */
    public static final class GLHandler extends Handler {
        public final PlayerContext playerContext;

        GLHandler(Looper looper, PlayerContext playerContext) {
            super(looper);
            this.playerContext = playerContext;
        }

        @Override
        public void handleMessage(Message msg) {
            if (msg.what == MSG_FRAME) {
                playerContext.onFrame();
            }
        }
    }
}
