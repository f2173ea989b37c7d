/*
 * Mixes PCM frames from registered frame sources and feeds them to a stack of media pipelines
 * whose last entry is the active output. Public calls change state under mLock and queue or cancel
 * messages on a PlayerHandler, whose callback does the work on the handler's thread. MSG_SEEK_TO
 * repositions every source. MSG_GET_NEXT_FRAME pulls a frame from each source, mixes them with
 * PcmMixer and feeds the top pipeline. Tracks, sources and pipelines each have their own lock.
 * Pushing or popping a pipeline passes its frame length, read from getState, to every track.
 */
package com.aldetro.svkit.middle;

import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;

import com.aldetro.svkit.audioMix.PcmMixer;
import com.aldetro.svkit.edit.SvTimeline;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;

import app.media.EmptyListener;
import app.media.HandlerBridge2;
import app.media.HandlerPool;
import app.media.IdRegister;
import app.media.Logger4;
import app.media.MediaPipeline;
import app.media.SoftHandler;
import app.media.SpeFrameSource;
import app.media.TrackApi;
import app.media.BufferWriter;

/**
 * 播放使用的音频播放器
 */
@Keep
public class SvAudioPlayer {
    static {
        // Runs once when the class is first loaded, before any instance is built.
        BufferWriter.ensureLoaded();
    }

    private final String TAG = "SvAudioPlayer";

    /**
     * Message codes handled by mCallback; MSG_SEEK_TO carries the target time as a boxed Long in
     * obj.
     */
    private final int MSG_SEEK_TO = 1;
    private final int MSG_GET_NEXT_FRAME = 2;

    /**
     * Set in each constructor and nulled by release; while it is null, start, seekTo,
     * attachContext and detachContext do nothing.
     */
    private PlayerHandler mHandler = null;

    /**
     * Guarded by its own monitor, not mLock; the index taken by the index-based methods is the
     * position in this list.
     */
    protected List<SvAudioTrack> mTracks = new ArrayList<>();

    protected IdRegister mAtomic = new IdRegister();
    private Object mLock = new Object();
    /**
     * Frame sources keyed by getKey. LinkedHashMap keeps insertion order, so the first source
     * added is the base of each mix. Adding a source with an existing key replaces it in its old
     * position.
     */
    private LinkedHashMap<String, SpeFrameSource> mWorkers = new LinkedHashMap<>();
    /**
     * Used as a stack guarded by mLock: the last element is the pipeline that start, pause, stop,
     * seekTo and the frame handler act on.
     */
    private List<MediaPipeline> mContexts = new ArrayList<>();

    /**
     * Guarded by mLock; start returns early when it is already true, pause and stop when it is
     * already false.
     */
    private boolean isPlaying = false;

    /**
     * 合成混音的对象
     */
    private PcmMixer mPcmMixer;

    /**
     * Playback clock; getCurrentTimeUs and the frame handler divide its nanosecond time by 1000 to
     * get microseconds.
     */
    private SvTimeline mTimeline;

    public SvAudioPlayer(SvTimeline timeline) {
        synchronized (mLock) {
            // The handler is built first so the sink created next can be given it.
            mHandler = new PlayerHandler(mCallback);

            // Default output: an AudioTrack sink for 44100 Hz mono 16-bit PCM in streaming mode,
            // with the smallest buffer the platform reports for that format.
            AudioTrackSink sink = new AudioTrackSink(mHandler);
            sink.audioTrack = null;

            int bufferSizeInBytes = AudioTrack.getMinBufferSize(44100, AudioFormat.CHANNEL_OUT_MONO, AudioFormat.ENCODING_PCM_16BIT);
            sink.audioTrack = new AudioTrack(AudioManager.STREAM_MUSIC, 44100, AudioFormat.CHANNEL_OUT_MONO,
                    AudioFormat.ENCODING_PCM_16BIT, bufferSizeInBytes, AudioTrack.MODE_STREAM);
            sink.frameSize = 1764;

            init(timeline, sink);
        }
    }

    /**
     * Uses the caller's pipeline as the first output instead of building an AudioTrack sink.
     */
    public SvAudioPlayer(SvTimeline timeline, MediaPipeline mediaPipeline) {
        synchronized (mLock) {
            mHandler = new PlayerHandler(mCallback);

            init(timeline, mediaPipeline);
        }
    }

    /**
     * Pushes the current pipeline's getState value to every track as the frame length, but only
     * when it differs from the previous pipeline's value. A null previous counts as -1, so the
     * first pipeline updates the tracks unless it also reports -1. A null current leaves the
     * tracks unchanged.
     */
    private void changeFrameLength(MediaPipeline prev, MediaPipeline current) {
        if (current == null) {
            return;
        }
        int oldFrameLen = -1;
        if (prev != null) {
            oldFrameLen = prev.getState();
        }
        int currFrameLen = current.getState();
        if (currFrameLen != oldFrameLen) {

            Logger4.log(Log.INFO, TAG, "changeFrameLength:" + currFrameLen);

            synchronized (mTracks) {
                for (SvAudioTrack track : mTracks) {
                    track.setFrameLength(currFrameLen);
                }
            }
        }
    }

    /**
     * Called once from each constructor under mLock; the given pipeline becomes the first and
     * active entry of the stack.
     */
    private void init(SvTimeline timeline, MediaPipeline mediaPipeline) {
        this.mTimeline = timeline;
        mContexts.add(mediaPipeline);
        changeFrameLength(null, mediaPipeline);

        mPcmMixer = new PcmMixer();
    }

    /**
     * Null sources are ignored.
     */
    public void addFrameWorker(SpeFrameSource worker) {
        synchronized (mWorkers) {
            if (worker != null) {
                String key = worker.getKey();
                Logger4.log(Log.INFO, TAG, "addFrameWorker:" + key);
                mWorkers.put(key, worker);
            }
        }
    }

    /**
     * The new track takes its frame length from the active pipeline when it is created, so it
     * matches tracks already updated by changeFrameLength. With an empty stack no frame length is
     * set here.
     */
    public SvAudioTrack appendAudioTrack() {
        SvAudioTrack track;
        synchronized (mTracks) {
            track = new SvAudioTrack();
            mTracks.add(track);
        }
        synchronized (mLock) {
            int contextSize = mContexts.size();
            if (contextSize > 0) {
                MediaPipeline pipeline = mContexts.get(contextSize - 1);
                track.setFrameLength(pipeline.getState());
            }
        }
        // attach runs after both locks are released.
        track.attach(this);

        Logger4.info(TAG, "appendAudioTrack:" + track.toString());
        return track;
    }

    /**
     * Asynchronous: pending MSG_GET_NEXT_FRAME messages are dropped, and the push itself runs
     * later on the handler thread. A null pipeline is ignored there.
     */
    public void attachContext(MediaPipeline ctx) {
        synchronized (mLock) {
            if (mHandler != null) {
                mHandler.removeMessages(MSG_GET_NEXT_FRAME);
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {

                        if (ctx == null) {
                            return;
                        }

                        Logger4.info(TAG, "attachContext " + (ctx instanceof AudioTrackSink ? "SvPlayContext" : "SvSaveContext"));
                        MediaPipeline prev = null;
                        synchronized (mLock) {
                            int contextSize = mContexts.size();
                            if (contextSize > 0) {
                                prev = mContexts.get(contextSize - 1);
                            }
                            // Every pipeline already on the stack, including the current top, is
                            // prepared and then paused before the new one is pushed.
                            for (MediaPipeline ctx : mContexts) {
                                ctx.prepare();
                                ctx.pause();
                            }
                            mContexts.add(ctx);
                        }

                        // Runs outside mLock and compares against the old top, so tracks change
                        // frame length only if the new pipeline reports a different value.
                        changeFrameLength(prev, ctx);
                    }
                });

            }
        }
    }

    /**
     * Returns null for an out-of-range index instead of throwing.
     */
    public SvAudioTrack getExistAudioTrack(int trackIndex) {
        SvAudioTrack track = null;
        synchronized (mTracks) {
            if (trackIndex >= 0 && trackIndex < mTracks.size()) {
                track = mTracks.get(trackIndex);
            }
        }
        return track;
    }

    public IdRegister getRegister() {
        synchronized (mAtomic) {
            return this.mAtomic;
        }
    }

    /**
     * Queued frame and seek messages are dropped before the bridge is detached. mHandler is then
     * nulled, so later calls that need the handler become no-ops.
     */
    public void release() {
        synchronized (mLock) {
            if (mHandler != null) {
                Logger4.info(TAG, "release");

                mHandler.removeMessages(MSG_GET_NEXT_FRAME);
                mHandler.removeMessages(MSG_SEEK_TO);
                if (mHandler.target != null) {
                    Handler handler = HandlerPool.getInstance().getHandler(mHandler.target);
                    if (handler != null) {
                        handler.removeCallbacks(null);
                    }
                }
                mHandler.detach();
                mHandler = null;
            }
        }
    }

    /**
     * Calls detach on the removed track and returns it, or returns null for an out-of-range index.
     * removeAudioTrackWithRelease calls release instead and returns nothing.
     */
    public SvAudioTrack removeAudioTrack(int index) {
        SvAudioTrack removeTrack = null;
        synchronized (mTracks) {
            if (index < 0 || index >= mTracks.size()) {
                return removeTrack;
            }

            Logger4.info(TAG, "removeAudioTrack:" + index);

            removeTrack = mTracks.remove(index);
            removeTrack.detach();
        }
        return removeTrack;
    }

    public void removeFrameWorker(SpeFrameSource worker) {
        synchronized (mWorkers) {
            if (worker != null) {
                String key = worker.getKey();

                Logger4.log(Log.INFO, TAG, "removeFrameWorker:" + key);

                mWorkers.remove(key);
            }
        }
    }

    /**
     * Each _2 method forwards to its counterpart and returns the track as a TrackApi.
     */
    public TrackApi appendAudioTrack_2() {
        return appendAudioTrack();
    }

    public TrackApi getExistAudioTrack_2(int trackIndex) {
        return getExistAudioTrack(trackIndex);
    }

    public TrackApi removeAudioTrack_2(int index) {
        return removeAudioTrack(index);
    }

    /**
     * Asynchronous like attachContext: the pop, the frame-length update and the release of the
     * popped pipeline run later on the handler thread. Nothing is posted when the stack is empty
     * or the handler is gone.
     */
    public void detachContext() {
        synchronized (mLock) {
            int contextSize = mContexts.size();
            if (contextSize > 0) {
                if (mHandler != null) {
                    mHandler.removeMessages(MSG_GET_NEXT_FRAME);
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            MediaPipeline detachCtx = null;
                            MediaPipeline lastCtx = null;

                            synchronized (mLock) {
                                // The size is read again here because other queued attach or
                                // detach runnables may have changed the stack since this call was
                                // made.
                                int ctxSize = mContexts.size();
                                int currSize = 0;
                                if (ctxSize > 0) {
                                    detachCtx = mContexts.remove(ctxSize - 1);
                                }
                                currSize = mContexts.size();
                                lastCtx = currSize > 0 ? mContexts.get(currSize - 1) : null;
                            }

                            if (detachCtx == null) {
                                return;
                            }

                            Logger4.info(TAG, "detachContext:" + detachCtx.getState());
                            // Pushes the new top's frame length to the tracks. If the stack is now
                            // empty, lastCtx is null and the tracks keep their current length.
                            changeFrameLength(detachCtx, lastCtx);

                            // The popped pipeline is released outside mLock, after the tracks have
                            // been updated.
                            detachCtx.release();
                        }
                    });
                }
            }
        }
    }

    /**
     * Converts the timeline's nanoseconds to microseconds, e.g. 2,500,000,000 ns gives 2,500,000
     * µs; returns 0 when there is no timeline.
     */
    public long getCurrentTimeUs() {
        long time = 0;
        synchronized (mLock) {
            if (mTimeline == null) {
                return time;
            }
            time = mTimeline.getAccurateTimeNs() / 1000;
            return time;
        }
    }

    /**
     * Longest track duration, not the sum; 0 when there are no tracks.
     */
    public long getDuration() {
        long duration = 0;
        synchronized (mTracks) {
            for (SvAudioTrack track : mTracks) {
                long clipDuration = track.getDuration();
                if (clipDuration > duration) {
                    duration = clipDuration;
                }
            }
        }
        return duration;
    }

    public PlayerHandler getHandler() {
        synchronized (mLock) {
            return this.mHandler;
        }
    }

    /**
     * Sum of the clip counts of all tracks.
     */
    public int getTotalClipSize() {
        int totalSize = 0;
        synchronized (mTracks) {
            for (SvAudioTrack track : mTracks) {
                totalSize += track.getClipCount();
            }
        }
        return totalSize;
    }

    /**
     * Matches with equals and returns the first hit, or -1 for null, an empty list or a track not
     * in the list.
     */
    public int getTrackIndex(SvAudioTrack audioTrack) {
        int trackIndex = -1;
        synchronized (mTracks) {
            if (mTracks.size() > 0 && audioTrack != null) {
                for (int i = 0; i < mTracks.size(); i++) {
                    SvAudioTrack track = mTracks.get(i);
                    if (audioTrack.equals(track)) {
                        trackIndex = i;
                        break;
                    }
                }
            }
        }
        return trackIndex;
    }

    public int getTrackSize() {
        int trackSize = 0;
        synchronized (mTracks) {
            trackSize = mTracks.size();
        }
        Logger4.info(TAG, "getTrackSize:" + trackSize);

        return trackSize;
    }

    /**
     * Cancels frame requests and pauses the active pipeline under mLock, then pauses every source
     * under mWorkers. The two locks are not held together here.
     */
    public void pause() {
        synchronized (mLock) {
            if (this.isPlaying == false) {
                return;
            }

            Logger4.info(TAG, "pause");

            if (mHandler != null) {
                mHandler.removeMessages(MSG_GET_NEXT_FRAME);
            }

            MediaPipeline context = null;
            int contextSize = mContexts.size();
            if (contextSize > 0) {
                context = mContexts.get(contextSize - 1);
                context.pause();
            }

            this.isPlaying = false;
        }

        synchronized (mWorkers) {
            for (SpeFrameSource worker : mWorkers.values()) {
                worker.pause();
            }
        }
    }

    /**
     * Unlike removeAudioTrack, the track is released rather than detached and is not returned.
     */
    public void removeAudioTrackWithRelease(int index) {
        synchronized (mTracks) {
            if (index < 0 || index >= mTracks.size()) {
                return;
            }
            Logger4.info(TAG, "removeAudioTrackWithRelease:" + index);

            SvAudioTrack track = mTracks.remove(index);
            track.release();
        }
    }

    /**
     * Only the newest seek survives because pending seek and frame messages are removed before it
     * is queued. The active pipeline is prepared at once, while the sources move later on the
     * handler thread.
     */
    public void seekTo(long msec) {
        synchronized (mLock) {
            if (mHandler != null) {
                Logger4.info(TAG, "seekTo:" + msec);

                mHandler.removeMessages(MSG_GET_NEXT_FRAME);
                mHandler.removeMessages(MSG_SEEK_TO);

                int contextSize = mContexts.size();
                if (contextSize > 0) {
                    MediaPipeline context = mContexts.get(contextSize - 1);
                    context.prepare();
                }

                // msec is autoboxed to Long, which handleMessage unboxes.
                Message innerMsg = mHandler.obtainMessage(MSG_SEEK_TO);
                innerMsg.obj = msec;
                innerMsg.sendToTarget();
            }
        }
    }

    /**
     * Marks playback and starts the active pipeline. Unlike pause and stop, it does not touch the
     * sources and queues no frame request itself.
     */
    public void start() {
        synchronized (mLock) {
            if (this.isPlaying == true) {
                return;
            }
            if (mHandler == null) {
                return;
            }

            Logger4.info(TAG, "start");

            this.isPlaying = true;

            int contextSize = mContexts.size();
            if (contextSize > 0) {
                MediaPipeline context = mContexts.get(contextSize - 1);
                context.start();
            }
        }
    }

    /**
     * Same steps as pause, but calls stop on the active pipeline and on every source.
     */
    public void stop() {
        Logger4.info(TAG, "stop");

        synchronized (mLock) {
            if (this.isPlaying == false) {
                return;
            }

            if (mHandler != null) {
                mHandler.removeMessages(MSG_GET_NEXT_FRAME);
            }

            MediaPipeline ctx = null;
            int contextSize = mContexts.size();
            if (contextSize > 0) {
                ctx = mContexts.get(contextSize - 1);
                ctx.stop();
            }

            this.isPlaying = false;
        }
        synchronized (mWorkers) {
            for (SpeFrameSource worker : mWorkers.values()) {
                worker.stop();
            }
        }
    }

    /**
     * Runs on the handler's thread through PlayerHandler.
     */
    EmptyListener mCallback = new EmptyListener() {
        @Override
        public void onTarget(SoftHandler holder) {
            Logger4.log(Log.INFO, TAG, "onDestroy");
            detachContext();

            synchronized (mWorkers) {
                for (SpeFrameSource worker : mWorkers.values()) {
                    worker.release();
                }
                mWorkers.clear();
            }

            synchronized (mLock) {
                if (mPcmMixer != null) {
                    mPcmMixer.destroy();
                    mPcmMixer = null;
                }
            }
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Each source is paused before it seeks; isPlaying is not changed.
                case MSG_SEEK_TO: {
                    long seekTime = (long) msg.obj;

                    synchronized (mWorkers) {
                        Logger4.info(TAG, "_seekTo:" + seekTime);

                        for (SpeFrameSource worker : mWorkers.values()) {
                            worker.pause();
                            worker.seekTo(seekTime);
                        }
                    }
                }
                break;

                // Builds one output frame per message. The sources are copied out of mWorkers
                // first, so nextFrame runs without holding that lock.
                case MSG_GET_NEXT_FRAME: {

                    int contextSize = mContexts.size();
                    if (contextSize <= 0) {
                        return;
                    }
                    MediaPipeline context = mContexts.get(contextSize - 1);

                    List<SpeFrameSource> workers;
                    synchronized (mWorkers) {
                        workers = new ArrayList<>(mWorkers.values());
                    }
                    Iterator<SpeFrameSource> iter = workers.iterator();
                    // While the pipeline runs, currentTime is the timeline clock in microseconds;
                    // otherwise it is 0.
                    long currentTime = context.isRunning() ? mTimeline.getAccurateTimeNs() / 1000 : 0;

                    long systemStart = System.currentTimeMillis();
                    long currentDuration = context.getPosition();

                    int index = 0;

                    SpeFrame appendFrame = null;
                    StringBuffer stringBuffer = new StringBuffer();
                    stringBuffer.append("ct:" + currentTime + ";cd:" + currentDuration);
                    while (iter.hasNext()) {
                        SpeFrameSource worker = iter.next();
                        // While running, a frame whose pts is more than 300,000 from position plus
                        // clock time is dropped, and its source seeks to the clock in
                        // milliseconds. Example: clock 5,000,000 µs, position 0, pts 5,400,000.
                        // The distance of 400,000 exceeds the limit, so the source seeks to 5000
                        // and adds nothing to this mix.
                        if (context.isRunning()) {

                            // nextFrame gets false while running and true otherwise.
                            SpeFrame frame = worker.nextFrame(false);
                            if (frame == null) {
                                Logger4.debug(TAG, "touched Empty frame, cost:" + (System.currentTimeMillis() - systemStart) + ";trackIndex:" + index);
                                index++;
                                continue;
                            }
                            long framePts = frame.getPts();
                            if (Math.abs(framePts - currentDuration - currentTime) > 300 * 1000) {
                                worker.seekTo(currentTime / 1000);
                                Logger4.debug(TAG, "distance too large seekTo,currentTime:" + currentTime + ",pts:" + framePts + ";cost:" + (System.currentTimeMillis() - systemStart) + ";trackIndex:" + index);
                            } else {
                                long delta = System.currentTimeMillis();
                                // The first accepted frame becomes the accumulator as it is when
                                // both volumes are exactly 1.0; otherwise it goes through
                                // mixFrames with null. Each later frame is mixed into the
                                // accumulator in source order.
                                if (appendFrame == null) {
                                    float leftVolume = frame.getLeftVolume();
                                    float rightVolume = frame.getRightVolume();
                                    if (leftVolume == 1.0f && rightVolume == 1.0f) {
                                        appendFrame = frame;
                                    } else {
                                        appendFrame = mPcmMixer.mixFrames(frame, null);
                                    }
                                } else {
                                    appendFrame = mPcmMixer.mixFrames(appendFrame, frame);
                                }
                            }
                        } else {
                            // Same accumulation as the running branch, but with no drift check.
                            long begin = System.currentTimeMillis();
                            SpeFrame frame = worker.nextFrame(true);
                            if (frame == null) {
                                index++;
                                stringBuffer.append(";et:" + index + "[" + (System.currentTimeMillis() - begin) + "]");
                                continue;
                            }
                            if (appendFrame == null) {
                                stringBuffer.append(";frame[" + index + "][" +  (System.currentTimeMillis() - begin) + "]:" + frame.getPts());
                                float leftVolume = frame.getLeftVolume();
                                float rightVolume = frame.getRightVolume();
                                if (leftVolume == 1.0f && rightVolume == 1.0f) {
                                    appendFrame = frame;
                                } else {
                                    appendFrame = mPcmMixer.mixFrames(frame, null);
                                }
                            } else {
                                stringBuffer.append(";mixFrame[" + index + "][" +  (System.currentTimeMillis() - begin) + "]:" + frame.getPts());
                                appendFrame = mPcmMixer.mixFrames(appendFrame, frame);
                            }
                        }

                        // index is the source's position in the snapshot and appears only in log
                        // text.
                        index++;
                    }

                    if (appendFrame != null) {
                        stringBuffer.append("; cPts:" + appendFrame.getPts());
                    }
                    Logger4.debug(TAG, "appendFrame," + stringBuffer.toString());

                    // appendFrame is null when no source produced an accepted frame, and it is
                    // still fed.
                    context.feed(appendFrame);
                }
                break;
            }
        }

        @Override
        @NonNull
        public String toString() {
            return "SvAudioPlayer@" + Integer.toHexString(hashCode());
        }
    };

    /**
     * Passes the callback to HandlerBridge2 and adds no behaviour of its own.
     */
    public final class PlayerHandler extends HandlerBridge2 {
        public PlayerHandler(EmptyListener callback) {
            super(callback);
        }
    }
}
