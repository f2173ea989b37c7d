/*
 * Buffers submitted audio frames and writes them one at a time on its own message thread, while
 * subclasses do the actual write and output control. Producers call feed to append frames. While
 * playing, message 1 on playbackThread writes the head frame, reports its time to the
 * save-progress listener and re-posts itself; once fewer than ten frames remain it asks the player
 * handler for more through message 2. start, pause and stop only flip the playing flag and post or
 * cancel messages, so writes, stop and flush run on playbackThread. pendingFrames is guarded by
 * its own monitor, and the flag, handlers and listener by stateLock.
 */
package com.aldetro.svkit.middle;

import android.os.Handler;
import android.os.Message;

import androidx.annotation.NonNull;

import java.util.LinkedList;

import app.media.HandlerPool;
import app.media.EmptyListener;
import app.media.IndexedRunnable;
import app.media.Logger4;
import app.media.HandlerBridge2;
import app.media.MediaPipeline;
import app.media.SoftHandler;
import app.media.TimelineSaveProgress;

/**
 * 音频输出管线基类：在消息线程上逐帧写出待写队列中的帧，具体的写出与输出生命周期由子类实现。
 */
public abstract class AudioSinkBase implements MediaPipeline {

    /** 待写帧不足时通过它请求新帧（消息 2）。 */
    public final SvAudioPlayer.PlayerHandler feedQueue;

    /** 写出帧的消息线程：1 写出下一帧，2 停止输出，3 清空输出。 */
    public HandlerBridge2 playbackThread;

    /**
     * When set, it receives each written frame's pts divided by 1000 with baseTimeUs and is told
     * when the last frame goes out; resetState clears it.
     */
    public TimelineSaveProgress progressListener;

    /**
     * Bytes per frame; getState returns it, and getPosition derives the per-frame duration from
     * it.
     */
    public int frameSize = 1764;
    public long frameDurationUs = 0;
    /** 保护 progressListener、playing 与各 handler 的读写。 */
    public final Object stateLock = new Object();
    public boolean playing = false;

    public final Object callbackLock = new Object();
    /**
     * Below this many queued frames the sink asks the player for more: 9 remaining trigger a
     * request, 10 do not.
     */
    public final int lowWatermarkFrames = 10;

    /**
     * Makes only the first reported frame log onFirstFrame.
     */
    public boolean firstFramePending = true;
    public long baseTimeUs = 0;

    /** 已提交、待写出的帧队列。 */
    public final LinkedList<SpeFrame> pendingFrames = new LinkedList<>();

    public AudioSinkBase(SvAudioPlayer.PlayerHandler feedQueue) {
        this.feedQueue = feedQueue;
        playbackThread = new HandlerBridge2(new EmptyListener() {
            @Override
            public final void onTarget(SoftHandler session) {
                // Whenever the bridge calls onTarget, queued frames and the output are released
                // and the listener is dropped.
                AudioSinkBase.this.resetState();
            }

            @Override
            public final void handleMessage(Message msg) {
                switch (msg.what) {
                    case 1: {
                        // 从待写队列取出下一帧
                        SpeFrame frame = null;
                        synchronized (pendingFrames) {
                            if (pendingFrames.size() > 0) {
                                frame = pendingFrames.removeFirst();
                            }
                        }
                        if (frame != null) {
                            long pts = frame.getPts();
                            synchronized (stateLock) {
                                if (progressListener != null) {
                                    if (AudioSinkBase.this.firstFramePending) {
                                        Logger4.info("SaveProgressAve", "onFirstFrame");
                                    }
                                    progressListener.onFrame(pts / 1000, baseTimeUs);
                                    AudioSinkBase.this.firstFramePending = false;
                                }
                            }
                            // 仅获取一次回调锁
                            synchronized (callbackLock) {
                            }
                            // The empty block above only waits for any thread holding callbackLock
                            // to let go before the frame is written.
                            writeFrame(frame);
                            // The flag is read before release, because the frame is not used after
                            // it is released.
                            boolean lastData = frame.isFlag();
                            frame.release();
                            if (lastData) {
                                // 最后一帧：通知保存进度
                                synchronized (stateLock) {
                                    if (progressListener != null) {
                                        TimelineSaveProgress saveProgress = progressListener;
                                        Logger4.info("SaveProgressAve", "onLastFrame");
                                        // Pending message 1 on the save handler is replaced: the
                                        // runnable with code 11 is queued first, then a fresh
                                        // message 1.
                                        HandlerBridge2 saveHandler = saveProgress.handler;
                                        if (saveHandler != null) {
                                            saveHandler.removeMessages(1);
                                            saveProgress.handler.post(new IndexedRunnable(saveProgress, 11));
                                            saveProgress.handler.sendMessage(1);
                                        }
                                    }
                                }
                                // Sinks that do not finish on drain stop here: writes are
                                // cancelled, playing is cleared, state is reset, and the break
                                // leaves case 1 without re-posting. Sinks that do finish on drain
                                // keep looping and wait for more frames.
                                if (!isFinishOnDrain()) {
                                    synchronized (stateLock) {
                                        if (playbackThread != null) {
                                            playbackThread.removeMessages(1);
                                            playbackThread.removeMessages(2);
                                        }
                                        AudioSinkBase.this.playing = false;
                                    }
                                    AudioSinkBase.this.resetState();
                                    break;
                                }
                            }
                            int untreated;
                            synchronized (pendingFrames) {
                                untreated = pendingFrames.size();
                            }
                            if (untreated < AudioSinkBase.this.lowWatermarkFrames) {
                                // 队列不足，请求新帧
                                synchronized (stateLock) {
                                    if (AudioSinkBase.this.feedQueue != null) {
                                        if (AudioSinkBase.this.playing) {
                                            int what = 2;
                                            int layerFilter = 2;
                                            // Removing before sending keeps at most one message 2
                                            // queued on the feed handler, however many frames are
                                            // written.
                                            AudioSinkBase.this.feedQueue.removeMessages(layerFilter);
                                            AudioSinkBase.this.feedQueue.sendMessage(what);
                                        }
                                    }
                                }
                            }
                            // 继续写出下一帧
                            synchronized (stateLock) {
                                // Re-posting message 1 after each write drives the loop; clearing
                                // playing in pause or stop ends it after the current frame.
                                if (AudioSinkBase.this.playbackThread != null) {
                                    if (AudioSinkBase.this.playing) {
                                        playbackThread.removeMessages(1);
                                        playbackThread.sendMessage(1);
                                    }
                                }
                            }
                        } else {
                            // 队列为空：请求新帧，并在 10ms 后重试
                            synchronized (stateLock) {
                                if (AudioSinkBase.this.feedQueue != null) {
                                    if (AudioSinkBase.this.playing) {
                                        AudioSinkBase.this.feedQueue.removeMessages(2);
                                        AudioSinkBase.this.feedQueue.sendMessage(2);
                                    }
                                }
                                // The 10 ms retry uses the pooled Handler for its delayed send.
                                // Without a target no retry is queued, and the loop stays idle
                                // until start.
                                if (playbackThread != null && AudioSinkBase.this.playing) {
                                    playbackThread.removeMessages(1);
                                    HandlerBridge2 thread = playbackThread;
                                    if (thread.target != null) {
                                        Handler handler = HandlerPool.getInstance().getHandler(thread.target);
                                        if (handler != null) {
                                            handler.sendEmptyMessageDelayed(1, 10L);
                                        }
                                    }
                                }
                            }
                        }
                        break;
                    }
                    case 2: {
                        // Drops all queued frames, cancels pending writes and then stops the
                        // output while holding stateLock.
                        AudioSinkBase.this.prepare();
                        synchronized (stateLock) {
                            if (playbackThread != null) {
                                playbackThread.removeMessages(1);
                            }
                            AudioSinkBase.this.stopOutput();
                        }
                    }
                    break;
                    case 3: {
                        // Message 3, posted by pause, only flushes the output; queued frames are
                        // kept.
                        AudioSinkBase.this.flushOutput();
                    }
                    break;
                }
            }

            @Override
            @NonNull
            public final String toString() {
                return "SvBaseContext@" + this.hashCode();
            }
        });
        firstFramePending = true;
    }

    /** 为 false 时，写出最后一帧后停止播放并重置状态。 */
    public abstract boolean isFinishOnDrain();
    public abstract void writeFrame(SpeFrame frame);
    public abstract void stopOutput();
    public abstract void flushOutput();
    /** 释放输出资源，在 resetState 中调用。 */
    public abstract void releaseOutput();

    @Override
    public final void prepare() {
        // 释放并清空待写帧
        synchronized (pendingFrames) {
            for (SpeFrame frame : pendingFrames) {
                frame.release();
            }
            pendingFrames.clear();
        }
    }

    @Override
    public final void feed(SpeFrame speFrame) {
        int queued;
        synchronized (pendingFrames) {
            // Null or zero-length frames are ignored and never queued, and because the check sits
            // inside the lock, no count is taken for them.
            if (speFrame == null || speFrame.getLength() <= 0) {
                return;
            }
            pendingFrames.addLast(speFrame);
            queued = pendingFrames.size();
        }
        // Uses the count taken under the lock, and requests more frames only while playing.
        if (queued < lowWatermarkFrames) {
            synchronized (stateLock) {
                if (AudioSinkBase.this.feedQueue != null) {
                    if (AudioSinkBase.this.playing) {
                        int what = 2;
                        int layerFilter = 2;
                        AudioSinkBase.this.feedQueue.removeMessages(layerFilter);
                        AudioSinkBase.this.feedQueue.sendMessage(what);
                    }
                }
            }
        }
    }

    @Override
    public final int getState() {
        return frameSize;
    }

    @Override
    public final long getPosition() {
        // Returns the playing time still queued. With frameSize 1764 the duration is 882 * 1000 /
        // 44100 * 1000 = 20000 microseconds, so 5 queued frames give 100000. It is computed once
        // and cached, so a later frameSize change is not reflected.
        long pos = 0;
        synchronized (pendingFrames) {
            // 待写帧数 * 每帧时长
            int nextToPlay = pendingFrames.size();
            if (frameDurationUs <= 0) {
                frameDurationUs = frameSize / 2 * 1000 / 44100 * 1000;
            }
            pos = frameDurationUs * nextToPlay;
        }
        return pos;
    }

    @Override
    public boolean isRunning() {
        // False only for SpeAudioSink and its subclasses, and true for every other sink, including
        // AudioTrackSink.
        return !(this instanceof SpeAudioSink);
    }

    public final void resetState() {
        // 清理待播放帧
        synchronized (pendingFrames) {
            if (pendingFrames != null) {
                for (SpeFrame s : pendingFrames) {
                    s.release();
                }
                pendingFrames.clear();
            }
        }
        // releaseOutput runs while stateLock is held, so an implementation must not wait on
        // another thread that needs stateLock.
        synchronized (stateLock) {
            if (progressListener != null) {
                progressListener = null;
            }
            releaseOutput();
        }
    }

    @Override
    public final void pause() {
        synchronized (stateLock) {
            if (this.playbackThread != null) {
                playing = false;
                playbackThread.removeMessages(1);
                playbackThread.sendMessage(3);
            }
        }
    }

    @Override
    public final void release() {
        synchronized (stateLock) {
            if (this.playbackThread != null) {
                playbackThread.removeMessages(1);
                playbackThread.removeMessages(2);
                playbackThread.detach();
                playbackThread = null;
            }
        }
    }

    @Override
    public final void start() {
        synchronized (stateLock) {
            if (this.playbackThread != null) {
                playing = true;
                int what = 1;
                playbackThread.removeMessages(what);
                playbackThread.sendMessage(what);
            }
        }
    }

    @Override
    public final void stop() {
        synchronized (stateLock) {
            if (playbackThread != null) {
                playing = false;
                int what = 1;
                playbackThread.removeMessages(what);
                int what2 = 2;
                playbackThread.sendMessage(what2);
            }
        }
    }
}
