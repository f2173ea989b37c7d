package com.aldetro.svkit.middle;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;

import com.aldetro.svkit.audioMix.PcmMixer;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import app.media.BufferWriter;
import app.media.EmptyListener;
import app.media.HandlerBridge2;
import app.media.HandlerPool;
import app.media.IdRegister;
import app.media.Logger4;
import app.media.Marker8;
import app.media.SoftHandler;
import app.media.SpeFrameSource;
import app.media.TrackApi;
import app.media.VolumeGain;

@Keep
public class SvAudioTrack implements TrackApi {
    private final String TAG = "SvAudioTrack";
    /**
     * Placeholder queued when a fetch yields no usable frame, so every fetch still adds one entry.
     * nextFrame turns it into null when it reads it from the queue.
     */
    private static SpeFrame SPEFRAMENONE = new SpeFrame(-1);

    /**
     * Bound on frames buffered ahead of playback. Both the producer loop and nextFrame stop
     * requesting fetches at this count.
     */
    private final int MAX_CACHED_FRAMES = 6;
    private SvAudioPlayer mTimeline;
    private List<SvAudioClip> mClips = new ArrayList<>();

    /**
     * The producer adds with addFirst and the consumer takes with removeLast, so frames leave in
     * the order they were made. The producer stops adding once the list holds MAX_CACHED_FRAMES
     * entries, counting SPEFRAMENONE markers.
     */
    private LinkedList<SpeFrame> mCachedFrames = new LinkedList<SpeFrame>();

    private Object mLock = new Object();
    private HandlerBridge2 mHandler;

    /**
     * mGetPosition (producer) and mPlayPosition (consumer) are in microseconds, while clip in and
     * out points are in milliseconds.
     */
    private long mGetPosition = 0;
    private long mPlayPosition = -1L;
    private int mFrameLength = 40960;
    private int mLoopIndex = -1;
    private int mLoopIdentify = -1;
    private float mLeftVolume = 1;
    private float mRightVolume = 1;
    private Boolean mTimelineChanged = false;
    private SvBlendMode mBlendMode = SvBlendMode.Mix;
    private boolean isPlaying = false;
    private boolean mPositionChanged = false;
    private long addr;

    private PcmMixer mPcmMixer;

    static {
        BufferWriter.init();
    }

    /**
     * Adds an audio clip to the end of the audio track.<br>
     *
     * @param filePath the path of the audio or video file to be added to the track
     * @return the audio clip added
     */
    public SvAudioClip addClip(String filePath, long inPointMs) {
        synchronized (mClips) {
            return _addClip(filePath, inPointMs, -1, -1, 1f);
        }
    }

    /**
     * Adds an audio clip to the end of the audio track.<br>
     *
     * @param filePath the path of the audio or video file to be added to the track
     * @return the audio clip added
     */
    public SvAudioClip appendClip(String filePath) {
        synchronized (mClips) {
            return _appendClip(filePath, -1, -1, 1f);
        }
    }

    /**
     * Returns the audio clip with the specified identifier.
     */
    public SvAudioClip getClipByIdentify(int identify) {
        synchronized (mClips) {
            for (SvAudioClip clip : mClips) {
                if (clip.getIdentify() == identify) {
                    return clip;
                }
            }
            return null;
        }
    }

    /**
     * Returns the audio clip at the specified position in the track.<br>
     *
     * @param clipIndex the specified position of the audio clip in the track
     * @return the audio clip
     */
    public SvAudioClip getClipByIndex(int clipIndex) {
        synchronized (mClips) {
            return _getClipByIndex(clipIndex);
        }
    }

    /**
     * Returns a new default volume gain.<br>
     */
    public VolumeGain getVolumeGain() {
        synchronized (mLock) {
            return new VolumeGain();
        }
    }

    /**
     * Inserts an audio clip to the specified position of the track.<br>
     *
     * @param filePath  the path of the audio or video file to be inserted to the track
     * @param clipIndex the specified position in the track
     * @return the audio clip inserted
     */
    public SvAudioClip insertClip(String filePath, int clipIndex) {
        synchronized (mClips) {
            return _insertClip(filePath, -1, -1, clipIndex, 1f);
        }
    }

    /**
     * Registers and returns a unique identifier for the audio clip to be built.<br>
     *
     * @return the unique identifier
     */
    public int registerClip() {
        synchronized (mLock) {
            // Returns -1 until attach has supplied the compositor's register.
            return mRegister != null ? mRegister.nextId.getAndIncrement() : -1;
        }
    }

    /**
     * Detaches the handler once; later calls do nothing. With mHandler null, seekTo and nextFrame
     * no longer schedule fetches.
     */
    public void release() {
        synchronized (mLock) {
            if (mHandler != null) {
                Logger4.debug(TAG, "release");
                mHandler.detach();
                mHandler = null;
            }
        }
    }

    /**
     * Removes and releases an audio clip at the specified position in the track.<br>
     *
     * @param clipIndex the specified position of the audio clip in the track
     * @param keepSpace whether to keep the specified range of the audio clip (from inPointUs to
     *                  outPointUs) in the track
     */
    public void removeAndReleaseClip(int clipIndex, boolean keepSpace) {
        synchronized (mClips) {
            Logger4.log(Log.INFO, TAG, "removeAndReleaseClip,clipIndex:" + clipIndex + ";keepSpace:" + keepSpace);
            _removeClip(clipIndex, keepSpace).release();
        }
    }

    /**
     * Removes an audio clip at the specified position in the track.<br>
     *
     * @param clipIndex the specified position of the audio clip in the track
     * @param keepSpace whether to keep the specified range of the audio clip (from inPointUs to
     *                  outPointUs) in the track
     * @return the audio clip removed
     */
    public SvAudioClip removeClip(int clipIndex, boolean keepSpace) {
        synchronized (mClips) {
            Logger4.debug(TAG, "removeClip,clipIndex:" + clipIndex + ";keepSpace:" + keepSpace);
            return _removeClip(clipIndex, keepSpace);
        }
    }

    /**
     * Adds an audio clip to the end of the audio track.<br>
     *
     * @param filePath  the path of the audio or video file to be added to the track
     * @param inPointMs the start position of the audio clip on the time axis, in milliseconds
     * @param trimInMs  the start position of the audio clip in the file, in milliseconds
     * @param trimOutMs the end position of the audio clip in the file, in milliseconds
     * @return the audio clip added
     */
    public SvAudioClip addClip(String filePath, long inPointMs, long trimInMs,
                               long trimOutMs) {
        synchronized (mClips) {
            return _addClip(filePath, inPointMs, trimInMs, trimOutMs, 1f);
        }
    }


    /**
     * Adds an audio clip to the end of the audio track.<br>
     *
     * @param filePath  the path of the audio or video file to be added to the track
     * @param trimInMs  the start position of the audio clip in the file, in milliseconds
     * @param trimOutMs the end position of the audio clip in the file, in milliseconds
     * @return the audio clip added
     */
    public SvAudioClip appendClip(String filePath, long trimInMs, long trimOutMs) {
        synchronized (mClips) {
            return _appendClip(filePath, trimInMs, trimOutMs, 1f);
        }
    }

    /**
     * Inserts an audio clip to the specified position of the track.<br>
     *
     * @param filePath  the path of the audio or video file to be inserted to the track
     * @param trimInMs  the start position of the audio clip in the file, in milliseconds
     * @param trimOutMs the end position of the audio clip in the file, in milliseconds
     * @param clipIndex the specified position in the track
     * @return the audio clip inserted
     */
    public SvAudioClip insertClip(String filePath, long trimInMs, long trimOutMs, int clipIndex) {
        synchronized (mClips) {
            return _insertClip(filePath, trimInMs, trimOutMs, clipIndex, 1f);
        }
    }

    /**
     * Inserts an audio clip to the end of the audio track.<br>
     *
     * @param filePath  the path of the audio or video file to be inserted to the track
     * @param trimInMs  the start position of the audio clip in the file, in milliseconds
     * @param trimOutMs the end position of the audio clip in the file, in milliseconds
     * @param speed     the speed ratio
     * @return the audio clip inserted
     */
    public SvAudioClip appendClip(String filePath, long trimInMs, long trimOutMs, float speed) {
        synchronized (mClips) {
            return _appendClip(filePath, trimInMs, trimOutMs, speed);
        }
    }

    /**
     * Inserts an audio clip to the specified position of the track.<br>
     *
     * @param filePath  the path of the audio or video file to be inserted to the track
     * @param trimInMs  the start position of the audio clip in the file, in milliseconds
     * @param trimOutMs the end position of the audio clip in the file, in milliseconds
     * @param clipIndex the specified position in the track
     * @param speed     the speed ratio
     * @return the audio clip inserted
     */
    public SvAudioClip insertClip(String filePath, long trimInMs, long trimOutMs, int clipIndex, float speed) {
        synchronized (mClips) {
            return _insertClip(filePath, trimInMs, trimOutMs, clipIndex, speed);
        }
    }

    /**
     * Adds an audio clip to the specified position of the timeline.<br>
     *
     * @param filePath  the path of the audio or video file to be inserted to the track
     * @param inPointMs the start position of the audio clip on the time axis, in milliseconds
     * @param trimInMs  the start position of the audio clip in the file, in milliseconds
     * @param trimOutMs the end position of the audio clip in the file, in milliseconds
     * @param speed     the speed ratio
     * @return the audio clip inserted
     */
    public Marker8 addClip(String filePath, long inPointMs, long trimInMs, long trimOutMs, float speed) {
        synchronized (mClips) {
            return _addClip(filePath, inPointMs, trimInMs, trimOutMs, speed);
        }
    }

    @SuppressWarnings({"SuspiciousNameCombination", "SynchronizationOnLocalVariableOrMethodParameter"})
    private SvAudioClip _addClip(String filePath, long inPointMs, long trimInMs,
                                 long trimOutMs, float speedRatio) {
        Logger4.debug(TAG, "_addClip:" + filePath + ";trimInMs:" + trimInMs + ";trimOutMs:" + trimOutMs
                + ";inPointMs:" + inPointMs + ";speed:" + speedRatio + ";trackIndex:" + (mTimeline != null ? _getIndex() : -1));
        // Appends first, then moves the clip to start at inPointMs while keeping the length from
        // getDuration. The clip stays last in the list whatever its time.
        SvAudioClip clip = _appendClip(filePath, trimInMs, trimOutMs, speedRatio);
        if (clip != null) {
            long duration = clip.getDuration();
            clip.setInPoint(inPointMs, false);
            clip.setOutPoint(duration + inPointMs, false);
        }
        return clip;
    }

    @SuppressWarnings("SynchronizationOnLocalVariableOrMethodParameter")
    private SvAudioClip _appendClip(String filePath, long trimInMs, long trimOutMs, float speedRatio) {
        if (TextUtils.isEmpty(filePath)) {
            return null;
        }
        Logger4.debug(TAG, "_appendClip:" + filePath + ";trimInMs:" + trimInMs + ";trimOutMs:" + trimOutMs + ";speed:" + speedRatio);
        SvAudioClip clip = new SvAudioClip(filePath, trimInMs, trimOutMs, speedRatio);
        long inPointMs = 0;
        int clipCount = mClips.size();
        // A positive trim range sets the timeline length; otherwise the clip's full duration is
        // used. Example: trim 1000–4000 ms appended after a clip ending at 6000 ms spans 6000–9000
        // ms.
        long duration = trimOutMs - trimInMs > 0 ? trimOutMs - trimInMs : clip.getClipDuration();
        if (clipCount > 0) {
            // The new clip starts at the out point of the last list entry, not at the largest out
            // point in the track.
            inPointMs = mClips.get(clipCount - 1).getOutPoint();
        }
        clip.setInPoint(inPointMs, false);
        clip.setOutPoint(inPointMs + duration, false);
        clip.setFrameLength(mFrameLength);
        clip.attach(this);
        mClips.add(clip);
        return clip;
    }

    private SpeFrame _createEmptyFrame(long duration, long pts, int frameLength) {
        if (duration <= 0 || mGetPosition >= duration) {
            return null;
        }
        long native_frame = createEmptyFrame(addr, pts, frameLength);
        if (native_frame == -1) {
            return null;
        }
        return new SpeFrame(native_frame);
    }

    private SvAudioClip _getClipByIndex(int clipIndex) {
        if (clipIndex < 0 || clipIndex >= mClips.size()) {
            return null;
        }
        return mClips.get(clipIndex);
    }

    /**
     * Clip in and out points are kept in milliseconds; the result is in microseconds. values[0] is
     * the in point of the clip with the largest out point, and values[1] is that out point.
     * Example: clips ending at 3000 and 5000 ms give values[1] = 5,000,000. An empty track gives
     * {0, 0}.
     */
    private long[] _getDuration() {
        long[] values = new long[]{0, 0};
        for (SvAudioClip clip : mClips) {
            long outPoint = 1000 * clip.getOutPoint();
            if (outPoint > values[1]) {
                values[0] = 1000 * clip.getInPoint();
                values[1] = outPoint;
            }
        }
        return values;
    }

    private int _getIndex() {
        return mTimeline == null ? -1 : mTimeline.getTrackIndex(this);
    }

    @SuppressWarnings("SynchronizationOnLocalVariableOrMethodParameter")
    private SpeFrame _getNextFrame(boolean loop) {
        int clipCount = mClips.size();
        if (clipCount <= 0) {
            return null;
        }

        SvAudioClip clip = null;
        SpeFrame frame = null;
        // A valid mLoopIndex wins over mLoopIdentify. mLoopIdentify is matched against clip
        // identifiers. Either path bypasses blending and reads a single clip.
        if (mLoopIndex >= 0 && mLoopIndex < clipCount) {
            clip = _getClipByIndex(mLoopIndex);
        } else if (mLoopIdentify >= 0) {
            clip = getClipByIdentify(mLoopIdentify);
        }
        // Only values[1], the largest out point in microseconds, is used below as the track end.
        long[] duration = _getDuration();
        if (clip != null) {
            long clipOutUs = clip.getTrimOut() * 1000;
            long clipInUs = clip.getTrimIn() * 1000;
            long clipStartUs = clip.getInPoint() * 1000;
            long clipEndUs = clip.getOutPoint() * 1000;
            long clipDuration = clipOutUs - clipInUs;

            // Wrap the position back into the looped clip when it falls outside of it.
            if (mGetPosition < clipStartUs || mGetPosition >= clipEndUs) {
                // Worked example: a clip trimmed 1000–3000 ms gives clipDuration 2,000,000 µs.
                // With its in point at 5000 ms and mGetPosition at 7,500,000 µs, the position
                // becomes 7,500,000 % 2,000,000 + 5,000,000 = 6,500,000 µs. clipDuration is the
                // divisor here, so a looped clip needs trimOut greater than trimIn.
                long loopPosition = mGetPosition % clipDuration + clipStartUs;
                Logger4.debug(TAG, "auto loop seekTo:" + loopPosition);
                _seekTo(loopPosition);
            }
            // return the specified clip's data.
            frame = clip.getNextFrame(loop);
        } else {
            if (clipCount > 0) {
                // With no looped clip, every clip whose [in, out) range covers mGetPosition is
                // asked for data. Any mode other than Last mixes each new frame into the running
                // one and keeps the smaller pts. First stops at the first clip that yields data.
                // Last lets each later covering clip replace the frame.
                for (int i = 0; i < clipCount; i++) {
                    SvAudioClip spareClip = _getClipByIndex(i);
                    if (spareClip == null) {
                        continue;
                    }
                    long clipStartUs = spareClip.getInPoint() * 1000;
                    long clipEndUs = spareClip.getOutPoint() * 1000;
                    if (clipStartUs <= mGetPosition && clipEndUs > mGetPosition) {
                        SpeFrame spareFrame = spareClip.getNextFrame2(mGetPosition, loop);
                        if (spareFrame != null && spareFrame.getLength() > 0) {
                            if (frame != null && frame.getLength() > 0) {
                                if (mBlendMode != SvBlendMode.Last) {
                                    if (mPcmMixer == null) {
                                        mPcmMixer = new PcmMixer();
                                    }
                                    if (spareFrame.getPts() < frame.getPts()) {
                                        frame.setPts(spareFrame.getPts());
                                    }
                                    spareFrame = mPcmMixer.mixFrames(frame, spareFrame);
                                } else {
                                    frame.release();
                                }
                            } else {
                                if (frame != null) {
                                    frame.release();
                                }
                                // Under First, this clip's frame is kept and later covering clips
                                // are not read at all.
                                if (mBlendMode == SvBlendMode.First) {
                                    frame = spareFrame;
                                    clip = spareClip;
                                    break;
                                }
                            }
                            frame = spareFrame;
                        }
                        clip = spareClip;
                    }
                }
            }
        }
        // Always return an empty data if there is no cut clip in the timeline specified
        if (clip == null || frame == null) {
            // A position with no covering clip gets an empty native frame instead of null.
            // _createEmptyFrame returns null when the track has no length, when mGetPosition has
            // reached the track end, or when the native call returns -1.
            frame = _createEmptyFrame(duration[1], mGetPosition, mFrameLength);
        }

        if (frame != null && frame.getLength() > 0) {
            // The position follows the produced frame's pts, in microseconds, unless a seek came
            // in during this fetch. The end flag is set
            // at or past the track end and cleared only more than 100,000 µs (100 ms) before it.
            // In between, the frame keeps whatever flag it already carried.
            synchronized (mCachedFrames) {
                if (!mPositionChanged) {
                    mGetPosition = frame.getPts();
                }
            }
            if (mGetPosition >= duration[1]) {
                frame.setFlag(true);
            } else if (mGetPosition < duration[1] - 100000L) {
                frame.setFlag(false);
            }
            // Track volume scales the frame's own per-channel volume, so 0.5 on the track and 0.8
            // on the frame gives 0.4.
            frame.setVolume(mLeftVolume * frame.getLeftVolume(), mRightVolume * frame.getRightVolume());
        } else {
            if (frame != null) {
                frame.release();
            }
            Logger4.warn(TAG, "_getNextFrame null frame");
        }

        return frame;
    }

    @SuppressWarnings("SynchronizationOnLocalVariableOrMethodParameter")
    private SvAudioClip _insertClip(String filePath, long trimInMs, long trimOutMs, int clipIndex, float speedRatio) {
        if (TextUtils.isEmpty(filePath)) {
            return null;
        }
        Logger4.debug(TAG, "_insertClip:" + filePath + ";trimInMs:" + trimInMs + ";trimOutMs:" + trimOutMs
                + ";clipIndex:" + clipIndex + ";speed:" + speedRatio + ";trackIndex:" + (mTimeline != null ? _getIndex() : -1));
        SvAudioClip clip = new SvAudioClip(filePath, trimInMs, trimOutMs, speedRatio);
        long inPointMs = 0;
        long duration = trimOutMs - trimInMs > 0 ? trimOutMs - trimInMs : clip.getClipDuration();
        // In an empty track, the clip becomes the only entry and starts at 0 ms.
        if (mClips.size() == 0) {
            mClips.add(clip);
        } else {
            // The list is rebuilt with the new clip placed right after position clipIndex - 1,
            // taking that clip's out point as its in point. Clips after it keep their in and out
            // points.
            List<SvAudioClip> clips = new ArrayList<>();
            if (clipIndex == 0) {
                clips.add(clip);
            }
            for (int i = 0; i < mClips.size(); i++) {
                SvAudioClip spareClip = mClips.get(i);
                clips.add(spareClip);
                if (i == clipIndex - 1) {
                    inPointMs = spareClip.getOutPoint();
                    clips.add(clip);
                }
            }
            if (clipIndex > mClips.size()) {
                inPointMs = mClips.get(mClips.size() - 1).getOutPoint();
                clips.add(clip);
            }
            mClips.clear();
            mClips.addAll(clips);
        }
        clip.setInPoint(inPointMs, false);
        clip.setOutPoint(inPointMs + duration, false);
        clip.setFrameLength(mFrameLength);
        clip.attach(this);
        return clip;
    }

    @SuppressWarnings("SynchronizationOnLocalVariableOrMethodParameter")
    private SvAudioClip _removeClip(int clipIndex, boolean keepSpace) {
        if (clipIndex < 0 || clipIndex >= mClips.size()) {
            return null;
        }
        SvAudioClip clip;
        // Java monitors are re-entrant, so this nests inside the callers' lock on mClips without
        // blocking.
        synchronized (mClips) {
            clip = mClips.remove(clipIndex);
        }
        if (!keepSpace) {
            // The gap is closed by shifting each later clip by the next clip's in point minus the
            // removed clip's in point. Example: removed clip at 2000 ms, next at 5000 ms, so the
            // shift is 3000 and the next clip moves to 2000 ms. Points smaller than the shift are
            // left unchanged, so none becomes negative.
            long duration = 0;
            if (clipIndex < mClips.size()) {
                duration = mClips.get(clipIndex).getInPoint() - clip.getInPoint();
            }
            if (duration > 0) {
                for (int i = clipIndex; i < mClips.size(); i++) {
                    SvAudioClip nextClip = mClips.get(i);
                    if (nextClip.getInPoint() >= duration) {
                        nextClip.setInPoint(nextClip.getInPoint() - duration);
                    }
                    if (nextClip.getOutPoint() >= duration) {
                        nextClip.setOutPoint(nextClip.getOutPoint() - duration);
                    }
                }
            }
        }
        if (clip != null) {
            clip.detach();
        }
        return clip;
    }

    /**
     * pts is in microseconds, and each clip seeks in its own milliseconds. A clip covering pts
     * seeks to pts minus its in point. A clip that has already ended seeks to its full span. A
     * clip not yet started seeks to 0. Example: a clip at 2000–5000 ms with pts 3,500,000 µs seeks
     * to 1500 ms.
     */
    private void _seekTo(long pts) {
        Logger4.debug(TAG, "_seekTo:" + pts + ";" + _getIndex());
        for (SvAudioClip clip : mClips) {
            long clipStartUs = clip.getInPoint() * 1000;
            long clipEndUs = clip.getOutPoint() * 1000;
            long clipPts = 0;
            if (pts >= clipStartUs && pts < clipEndUs) {
                Logger4.warn(TAG, "_seekTo pts:" + pts + ";inPoint:" + clipStartUs + ";outPoint:" + clipEndUs + ";identify:" + clip.getIdentify());
                clipPts = (pts - clipStartUs) / 1000;
            } else if (pts >= clipStartUs) {
                if (pts >= clipEndUs) {
                    clipPts = (clipEndUs - clipStartUs) / 1000;
                } else {
                    continue;
                }
            }
            clip.seekTo(clipPts);
        }
    }

    /**
     * Attaches the audio track to the audio compositor.<br>
     *
     * @param timeline the audio compositor to be attached to
     */
    public void attach(SvAudioPlayer timeline) {
        synchronized (mLock) {
            mTimeline = timeline;
            if (mTimeline != null) {
                // Registers mWorker as a frame source and adopts the compositor's id register,
                // which registerClip depends on.
                mTimeline.addFrameWorker(mWorker);
                Logger4.debug(TAG, "attach:" + _getIndex());
                mRegister = mTimeline.getRegister();
            }
        }
    }

    /**
     * Removes and releases all the audio clips in the track.<br>
     */
    public void clearClips() {
        synchronized (mClips) {
            Logger4.debug(TAG, "clearClips:" + (mClips == null ? 0 : mClips.size()));
            for (SvAudioClip clip : mClips) {
                clip.release();
            }
            mClips.clear();
        }
    }

    /**
     * Detaches the audio track from the audio compositor.<br>
     */
    public void detach() {
        synchronized (mLock) {
            if (mTimeline != null) {
                Logger4.debug(TAG, "detach:" + _getIndex());
                mTimeline.removeFrameWorker(mWorker);
            }
        }
    }


    /**
     * Returns the mixing mode of audio clips.<br>
     *
     * @return the mixing mode
     */
    public SvBlendMode getBlendMode() {
        synchronized (mLock) {
            return mBlendMode;
        }
    }

    /**
     * Returns the total number of the audio clips played in the track.<br>
     *
     * @return the total number of audio clips
     */
    public int getClipCount() {
        synchronized (mClips) {
            return mClips.size();
        }
    }

    /**
     * Returns the position of the specified audio clip in the track.<br>
     *
     * @param clip the audio clip
     * @return the position of the audio clip
     */
    public int getClipIndex(SvAudioClip clip) {
        if (clip == null) {
            return -1;
        }
        synchronized (mClips) {
            for (int i = 0; i < mClips.size(); i++) {
                if (clip.equals(mClips.get(i))) {
                    return i;
                }
            }
        }
        return -1;
    }

    /**
     * Returns the audio clips that cover the specified timeline position.
     */
    public List<SvAudioClip> getClipsByTimelinePosition(long pointMs) {
        synchronized (mClips) {
            List<SvAudioClip> clipList = new ArrayList<>();
            for (SvAudioClip clip : mClips) {
                // Half-open range: a clip ending exactly at pointMs is excluded, and one starting
                // there is included.
                if (clip.getInPoint() <= pointMs && clip.getOutPoint() > pointMs) {
                    clipList.add(clip);
                }
            }
            return clipList;
        }
    }

    /**
     * Returns the total time of all the audio clips in the track.
     */
    public long getDuration() {
        synchronized (mClips) {
            long[] values = _getDuration();
            // Converts back to milliseconds. This is the largest out point, not a sum of clip
            // lengths, so gaps count and overlaps do not add.
            return values[1] / 1000;
        }
    }

    /**
     * Returns the position of the audio track in the audio compositor.<br>
     *
     * @return the position of the audio track
     */
    public int getIndex() {
        synchronized (mLock) {
            return _getIndex();
        }
    }

    /**
     * Returns the identifier of the audio clip which plays in a loop.<br>
     *
     * @return the audio clip identifier
     */
    public int getLoopIdentify() {
        synchronized (mLock) {
            return mLoopIdentify;
        }
    }

    /**
     * Returns the position of the audio clip which plays in a loop.<br>
     *
     * @return the position of the audio clip
     */
    public int getLoopIndex() {
        synchronized (mLock) {
            return mLoopIndex;
        }
    }

    /**
     * Gets the volume level of the audio track.
     *
     * @return the volume level
     */
    public float getVolume() {
        synchronized (mLock) {
            // Averages when both channels are above zero; otherwise returns the positive one,
            // falling back to left. Example: (0.5, 1.0) gives 0.75, (0, 0.8) gives 0.8, and (0, 0)
            // gives 0.
            return mLeftVolume > 0 && mRightVolume > 0 ? ((mLeftVolume + mRightVolume) / 2) : (mLeftVolume > 0 || mRightVolume <= 0 ? mLeftVolume : mRightVolume);
        }
    }

    /**
     * Seeks the timeline to the current audio timestamp.<br>
     */
    public void seekCurrent() {
        // Prefers the compositor's current time in microseconds. Without a compositor, it reuses
        // the pts last handed to the player.
        long pts = mPlayPosition;
        synchronized (mLock) {
            if (mTimeline != null) {
                pts = mTimeline.getCurrentTimeUs();
            }
            Logger4.debug(TAG, "seekCurrent:" + pts + ";mPlayPosition:" + mPlayPosition + ";mGetPosition:" + mGetPosition + ";index:" + _getIndex());
        }
        this.seekTo(pts);
    }

    /**
     * Seeks the timeline to the audio timestamp.<br>
     *
     * @param pts the target timestamp
     */
    public void seekTo(long pts) {
        // Both positions are in microseconds. Cached frames belong to the old position, so they
        // are released and dropped under the lock the producer and consumer use for the cache.
        synchronized (mCachedFrames) {
            mTimelineChanged = true;
            mPositionChanged = true;
            mGetPosition = pts;
            mPlayPosition = pts;
            for (SpeFrame frame : mCachedFrames) {
                frame.release();
            }
            mCachedFrames.clear();
        }
        // Pending fetches are dropped so no frame from the old position reaches the cache.
        // MSG_SEEK_TO is queued ahead of MSG_GET_NEXT_FRAME so the clips are repositioned before
        // the next fetch.
        synchronized (mLock) {
            if (mHandler != null) {
                Logger4.debug(TAG, "seekTo:" + pts);
                mHandler.removeMessages(MSG_GET_NEXT_FRAME);
                mHandler.removeMessages(MSG_SEEK_TO);
                mHandler.obtainMessage(MSG_SEEK_TO).sendToTarget();
                mHandler.sendMessage(MSG_GET_NEXT_FRAME);
            }
        }
    }

    /**
     * Sets the mixing mode of audio clips.<br>
     *
     * @param blendMode the mixing mode
     */
    public void setBlendMode(SvBlendMode blendMode) {
        synchronized (mLock) {
            if (blendMode != null) {
                Logger4.debug(TAG, "setBlendMode,blendMode:" + blendMode.name());
                mBlendMode = blendMode;
            }
        }
    }

    /**
     * Sets the length of the audio frame to be generated, in bytes.<br>
     *
     * @param frameLength the length of the audio frame
     */
    public void setFrameLength(int frameLength) {
        synchronized (mClips) {
            // The new frame length reaches existing clips here and later clips through the append
            // and insert paths.
            mFrameLength = frameLength;
            Logger4.debug(TAG, "setFrameLength:" + mFrameLength);
            for (SvAudioClip clip : mClips) {
                clip.setFrameLength(frameLength);
            }
        }
    }

    /**
     * Sets the identifier of the audio clip to be looped.<br>
     *
     * @param loopIdentify the audio clip identifier
     */
    public void setLoopIdentify(int loopIdentify) {
        synchronized (mLock) {
            this.mLoopIdentify = loopIdentify;
            Logger4.debug(TAG, "setLoopIdentify,mLoopIdentify:" + mLoopIdentify);
        }
    }

    /**
     * Sets the position of the audio clip to be looped.<br>
     *
     * @param loopIndex the audio clip position
     */
    public void setLoopIndex(int loopIndex) {
        synchronized (mLock) {
            this.mLoopIndex = loopIndex;
            Logger4.debug(TAG, "setLoopIndex,mLoopIndex:" + mLoopIndex);
        }
    }

    /**
     * Notifies the audio track that the associated compositor has changed.<br>
     */
    public void setTimelineChanged() {
        synchronized (mTimelineChanged) {
            mTimelineChanged = true;
        }
    }

    /**
     * Sets the volume level of the audio track.<br>
     *
     * @param left  the left channel
     * @param right the right channel
     */
    public void setVolume(float left, float right) {
        synchronized (mLock) {
            Logger4.debug(TAG, "setVolume,left:" + left + ";right:" + right);
            mLeftVolume = left;
            mRightVolume = right;
        }
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append("index:").append(getIndex())
                .append(";clipCount:").append(getClipCount())
                .append(";mPlayPosition:").append(mPlayPosition)
                .append(";mGetPosition:").append(mGetPosition)
                .append(";mLoopIdentify:").append(mLoopIdentify)
                .append(";mLoopIndex:").append(mLoopIndex)
                .append(";isPlaying:").append(isPlaying)
                .append(";mFrameLength:").append(mFrameLength);
        return builder.toString();
    }

    private final int MSG_GET_NEXT_FRAME = 1;
    private final int MSG_SEEK_TO = 2;
    private final int MSG_RESET = 3;

    SpeFrameSource mWorker = new SpeFrameSource() {
        @Override
        public final SpeFrame nextFrame(boolean waitForFrame) {
            synchronized (mClips) {
                // A track with no clips returns null at once without starting the producer.
                if (mClips.size() <= 0) {
                    return null;
                }
            }
            int cachedCount;
            SpeFrame speFrame = null;
            synchronized (mCachedFrames) {
                cachedCount = mCachedFrames.size();
                if (cachedCount > 0) {
                    speFrame = mCachedFrames.removeLast();
                    if (speFrame == SPEFRAMENONE) {
                        speFrame = null;
                    }
                }
            }
            // Nothing is ready. Ask the handler for a frame, but only while below the cache limit,
            // and wait at most 100 ms for handleMessage to notify mLock. Then try the queue once
            // more. A timeout with an empty queue returns null.
            if (waitForFrame && speFrame == null) {
                synchronized (mLock) {
                    if (cachedCount < MAX_CACHED_FRAMES) {
                        if (mHandler != null) {
                            mHandler.removeMessages(MSG_GET_NEXT_FRAME);
                            mHandler.sendMessage(MSG_GET_NEXT_FRAME);
                        }
                    }
                    try {
                        mLock.wait(100);
                    } catch (InterruptedException interruptedException) {
                        interruptedException.printStackTrace();
                        Thread.currentThread().interrupt();
                    }
                }
                synchronized (mCachedFrames) {
                    cachedCount = mCachedFrames.size();
                    if (cachedCount > 0) {
                        speFrame = mCachedFrames.removeLast();
                        // The placeholder is no frame, here as in the first read: handed out, the
                        // player mixed it into the last frame and the mix lost the end flag.
                        if (speFrame == SPEFRAMENONE) {
                            speFrame = null;
                        }
                    }
                }
            }
            if (speFrame != null && speFrame.getLength() > 0) {
                // mPlayPosition is the pts of the last frame handed out. mGetPosition belongs to
                // the producer and may be several frames ahead.
                mPlayPosition = speFrame.getPts();
            }
            // Every call tops the cache back up, so the producer runs ahead of playback by up to
            // MAX_CACHED_FRAMES frames.
            synchronized (mLock) {
                if (cachedCount < MAX_CACHED_FRAMES && mHandler != null) {
                    mHandler.removeMessages(MSG_GET_NEXT_FRAME);
                    mHandler.sendMessage(MSG_GET_NEXT_FRAME);
                }
            }
            return speFrame;
        }

        @Override
        public final String getKey() {
            return "SvAudioTrack_worker[" + this.hashCode() + "]";
        }

        @Override
        public final void pause() {
            // pause and stop behave the same here: fetches stop and every clip is paused. Both
            // return early unless isPlaying is set and a handler exists.
            synchronized (mLock) {
                if (!isPlaying || mHandler == null) {
                    return;
                }
                isPlaying = false;
                Logger4.debug(TAG, "mWorker pause");
                mHandler.removeMessages(MSG_GET_NEXT_FRAME);
            }
            synchronized (mClips) {
                for (SvAudioClip clip : mClips) {
                    clip.pause();
                }
            }
        }

        @Override
        public final void stop() {
            synchronized (mLock) {
                if (!isPlaying || mHandler == null) {
                    return;
                }
                Logger4.debug(TAG, "mWorker stop");
                isPlaying = false;
                mHandler.removeMessages(MSG_GET_NEXT_FRAME);
            }
            synchronized (mClips) {
                for (SvAudioClip clip : mClips) {
                    clip.pause();
                }
            }
        }

        @Override
        public final void release() {
            Logger4.debug(TAG, "mWorker release");
            SvAudioTrack.this.release();
        }

        @Override
        public final void seekTo(long positionMs) {
            Logger4.debug(TAG, "mWorker seekTo:" + positionMs + ";" + getIndex());
            // Player positions arrive in milliseconds and are converted to the track's
            // microseconds; for example, 1500 ms becomes 1,500,000 µs.
            SvAudioTrack.this.seekTo(positionMs * 1000L);
        }
    };


    private EmptyListener handlerCallback = new EmptyListener() {
        @Override
        @NonNull
        public String toString() {
            return "SvAudioTrack@" + Integer.toHexString(hashCode());
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_GET_NEXT_FRAME: {
                    int size;
                    synchronized (mCachedFrames) {
                        size = mCachedFrames.size();
                        mPositionChanged = false;
                    }
                    if (size < MAX_CACHED_FRAMES) {
                        SpeFrame frame;
                        synchronized (mClips) {
                            frame = _getNextFrame(true);
                        }
                        if (frame != null && frame.getLength() > 0) {
                            synchronized (mCachedFrames) {
                                if (mPositionChanged) {
                                    frame.release();
                                } else {
                                    mCachedFrames.addFirst(frame);
                                }
                            }
                        } else {
                            synchronized (mCachedFrames) {
                                // The placeholder takes this fetch's slot, so the consumer
                                // receives null for it rather than a later frame.
                                mCachedFrames.addFirst(SPEFRAMENONE);
                            }
                        }
                    }
                    synchronized (mLock) {
                        // Wakes a nextFrame call blocked in mLock.wait(100) after every fetch,
                        // whether or not the fetch produced data.
                        mLock.notifyAll();
                        // Keeps filling by re-posting itself with a 1 ms delay on the pooled
                        // handler until the cache is full. Once the cache is full the loop stops,
                        // and nextFrame restarts it after taking a frame.
                        if (mCachedFrames.size() < MAX_CACHED_FRAMES && mHandler != null) {
                            mHandler.removeMessages(MSG_GET_NEXT_FRAME);
                            HandlerBridge2 bridge = mHandler;
                            if (bridge.target != null) {
                                // Schedule the next frame fetch on the pooled handler.
                                Handler handler = HandlerPool.getInstance().getHandler(bridge.target);
                                if (handler != null) {
                                    handler.sendEmptyMessageDelayed(MSG_GET_NEXT_FRAME, 1L);
                                }
                            }
                        }
                    }
                    break;
                }
                case MSG_SEEK_TO: {
                    synchronized (mClips) {
                        _seekTo(mGetPosition);
                    }
                    break;
                }
                case MSG_RESET: {
                    synchronized (mCachedFrames) {
                        // Resets the position to 0, releases the cache and repositions the clips
                        // to the start.
                        mGetPosition = 0;
                        for (SpeFrame frame : mCachedFrames) {
                            frame.release();
                        }
                        mCachedFrames.clear();
                    }
                    synchronized (mClips) {
                        _seekTo(mGetPosition);
                    }
                    break;
                }
            }
        }

        @Override
        public void onTarget(SoftHandler handler) {
            synchronized (mLock) {
                if (addr != -1) {
                    // addr becomes -1 after the native release, so a repeated event skips both the
                    // native release and the detach.
                    SvAudioTrack.this.release(addr);
                    SvAudioTrack.this.detach();
                    SvAudioTrack.this.addr = -1;
                }
            }
            // _getNextFrame recreates the mixer on demand, so dropping it here does not stop later
            // mixing.
            if (mPcmMixer != null) {
                mPcmMixer.destroy();
                mPcmMixer = null;
            }

            synchronized (mCachedFrames) {
                mGetPosition = 0;
                for (SpeFrame frame : mCachedFrames) {
                    frame.release();
                }
                mCachedFrames.clear();
            }
        }
    };

    @SuppressWarnings("SynchronizationOnLocalVariableOrMethodParameter")
    public SvAudioTrack() {
        synchronized (mLock) {
            mHandler = new HandlerBridge2(handlerCallback);
            // addr is the native handle that createEmptyFrame and the final native release in
            // onEvent use.
            addr = nativeCreate();
        }
    }

    private native long nativeCreate();

    private IdRegister mRegister;

    private native long createEmptyFrame(long addr, long pts, int frameLength);

    private native void release(long addr);
}
