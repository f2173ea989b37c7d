/*
 * Wraps one native audio clip object and feeds its decoded frames to a consumer through a small
 * cache. Public setters and seeks take milliseconds and post messages to a HandlerBridge2; its
 * callback converts them to microseconds and calls the native methods with mAddr. Getters read the
 * native object directly under mLock and divide by 1000. The callback's MSG_GET_NEXT_FRAME case
 * keeps adding frames to the head of mCachedFrames until MAX_CACHED_FRAME are held, while
 * _getNextFrame removes from the tail, so frames leave in the order they were fetched. attach
 * should run before equals or getIndex are relied on, since both depend on the id and track it
 * stores.
 */
package com.aldetro.svkit.middle;

import android.os.Message;
import android.util.Log;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.LinkedList;

import app.media.BufferWriter;
import app.media.EmptyListener;
import app.media.HandlerBridge2;
import app.media.Logger4;
import app.media.Marker8;
import app.media.SoftHandler;
import app.media.VolumeGain;

/**
 * Svaudio工程文件中对应的Track中的片段Clip
 */
@Keep
public class SvAudioClip implements Marker8 {
    static {
        // Runs once at class initialization, before any instance can call a native method declared
        // below.
        BufferWriter.loadNative();
    }

    private final String TAG = "SvAudioClip";
    /**
     * Assigned by nativeCreate in the constructor and set to -1 by the callback's onTarget after
     * the native release; most native calls first check that it is not -1.
     */
    private long mAddr; //C端对象的地址
    private int mClipIdentify = -1; // 片段在track中注册得到的标识，-1 表示未注册
    /**
     * The producer adds at the head and consumers take from the tail. It is guarded by its own
     * monitor rather than mLock, so the cache can be touched while another thread holds mLock.
     */
    private LinkedList<SpeFrame> mCachedFrames = new LinkedList<>(); // clip的音频数据帧
    /**
     * Guards mAddr, mMotherTrack and mHandler, and is also the monitor a blocking reader waits on
     * for the producer's notifyAll.
     */
    private Object mLock = new Object();
    private final int MAX_CACHED_FRAME = 6; //缓存的帧数
    /**
     * Holds a position in microseconds that is passed to getNextFrame2 for the next fetch. After
     * each fetch it becomes that frame's pts; seekTo sets it to the seek time times 1000.
     */
    private long mGetPts = 0; //准备要缓存的帧保证pts和上一帧的pts连续
    /**
     * Holds the pts of the last non-empty frame handed to a consumer, or the seek position in
     * microseconds; it stays -1 until either happens.
     */
    private long mPlayPts = -1;
    /**
     * Copied from the last fetched frame's isFlag(). While it is true, a blocking read with an
     * empty cache neither requests a fetch nor waits.
     */
    private boolean mFlag = false;
    private SvAudioTrack mMotherTrack;
    private HandlerBridge2 mHandler;

    /**
     * These are message codes for the callback's handleMessage; distinct values let removeMessages
     * drop pending work of one kind only.
     */
    private final int MSG_PREPARE = 0x01;
    private final int MSG_GET_NEXT_FRAME = 0x02;
    private final int MSG_SEEK_TO = 0x03;
    private final int MSG_SPEED_UP = 0x04;
    private final int MSG_CHANGE_TRIM_IN = 0x05;
    private final int MSG_CHANGE_TRIM_OUT = 0x06;
    private final int MSG_CHANGE_IN_POINT = 0x07;
    private final int MSG_CHANGE_OUT_POINT = 0x08;
    private final int MSG_REFRESH_PARENT = 0x09;


    private native long getClipDuration(long addr);
    private native String getFilePath(long addr);
    private native float getSpeed(long addr);

    private native int getFrameLength(long addr);
    private native void setFrameLength(long addr, int length);

    private native long getTrimIn(long addr);
    private native long getTrimOut(long addr);
    private native void setTrimIn(long addr, long pts, boolean affectSibling);
    private native void setTrimOut(long addr, long pts, boolean affectSibling);

    private native long getDuration(long addr);
    private native long getTrimStart(long addr);

    private native long nativeCreate(String path, long trim_in, long trim_out, float speed);
    private native long getNextFrame(long addr);
    private native long getNextFrame2(long addr, long need_pts);
    private native void seekTo(long addr, long pts);
    private native boolean isEof(long addr);
    private native boolean speedUp(long addr, float newSpeed);

    private native boolean initedSuccess(long addr);
    private native void prepare(long addr);
    private native void setInPoint(long addr, long pts);
    private native void setOutPoint(long addr, long pts);
    private native long getInPoint(long addr);
    private native long getOutPoint(long addr);
    private native void release(long addr);
    private native float getLeftVolume(long addr);
    private native float getRightVolume(long addr);
    private native void setVolume(long addr, float Lvol,float Rvol);
    private native boolean isLoop(long addr);
    private native void setLoop(long addr, boolean loop);

    /**
     * Handles work on the handler side: onTarget tears down the native object, and handleMessage
     * applies queued edits and fetches frames.
     */
    EmptyListener callback = new EmptyListener() {
        @Override
        public final void onTarget(SoftHandler carrier) {
            // Forgets the track and releases the native object together under mLock, so getters
            // running at the same time see either a live mAddr or -1 and return their defaults.
            synchronized (mLock) {
                mMotherTrack = null;
                if (mAddr != -1) {
                    release(mAddr);
                    mAddr = -1;
                }
            }
        }

        @Override
        public final void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_GET_NEXT_FRAME: {
                    int frameSize = 0;
                    synchronized (mCachedFrames) {
                        frameSize = mCachedFrames.size();
                    }

                    // Stops the producer loop when the native object is gone or 6 frames are
                    // already cached; a consumer restarts it by posting a new fetch after taking a
                    // frame.
                    if (mAddr == -1 || frameSize >= MAX_CACHED_FRAME) {
                        if (Logger4.currentLevel.ordinal() >= Logger4.Level.Detail.ordinal())
                            Logger4.log(Log.ERROR, TAG, "mAddr == -1，frameSize:" + frameSize);
                        return;
                    }
                    // Asks native code for the frame that continues from mGetPts; a return of -1
                    // means no frame was produced.
                    long pts = getNextFrame2(mAddr, mGetPts);
                    boolean retry = true;
                    SpeFrame outFrame = null;
                    if (pts == -1) {
                        // At end of stream retry becomes false, so the loop stops re-posting
                        // itself instead of repeatedly asking an exhausted clip.
                        retry = ((mAddr == -1) || !isEof(mAddr));
                        if (Logger4.currentLevel.ordinal() >= Logger4.Level.Detail.ordinal())
                            Logger4.log(Log.ERROR, TAG, "getNextFrame getNextFrame == -1");
                    } else {
                        synchronized (mCachedFrames) {
                            outFrame = new SpeFrame(pts);
                            // Frames of length 0 are released instead of cached, so consumers only
                            // get frames with data. The count is re-read afterwards to decide
                            // whether to keep fetching.
                            if (outFrame.getLength() > 0) {
                                // The newest frame goes to the head; removeLast on the consumer
                                // side makes the cache first in, first out.
                                mCachedFrames.addFirst(outFrame);
                                Logger4.logDebug(TAG, "getFrame frame.getPts:" + mGetPts + ";mClipIdentify:" + mClipIdentify);
                            } else {
                                outFrame.release();
                            }
                            frameSize = mCachedFrames.size();
                        }
                    }
                    // Also runs for a zero-length frame, since outFrame is assigned before the
                    // length check.
                    if (outFrame != null) {
                        synchronized (mLock) {
                            mFlag = outFrame.isFlag();
                            mGetPts = outFrame.getPts();
                        }
                    }
                    synchronized (mLock) {
                        // Wakes any reader blocked in _getNextFrame's 100 ms wait, whether or not
                        // a frame was added. Example: the cache went from 4 to 5 frames and retry
                        // is true, so one more fetch is queued; at 6 the loop stops.
                        mLock.notifyAll();
                        if (retry && frameSize < MAX_CACHED_FRAME && mHandler != null) {
                            mHandler.removeMessages(MSG_GET_NEXT_FRAME);
                            mHandler.sendMessage(MSG_GET_NEXT_FRAME);
                        }
                    }
                    break;
                }
                case MSG_PREPARE: {
                    synchronized (mLock) {
                        if (mAddr != -1) {
                            prepare(mAddr);
                        }
                    }
                    break;
                }
                case MSG_SEEK_TO: { //移动到指定时间戳
                    long seekPts = 0;
                    // The seek time arrives in milliseconds and is scaled to microseconds; a null
                    // obj seeks to 0.
                    if (msg.obj != null) {
                        seekPts = (Long) msg.obj * 1000;
                    }
                    seekTo(mAddr, seekPts);
                    break;
                }
                case MSG_SPEED_UP: {
                    float newSpeed = 1.0f;
                    // Speed stays 1.0 if no value was attached to the message.
                    if (msg.obj != null) {
                        newSpeed = (Float) msg.obj;
                    }
                    speedUp(mAddr, newSpeed);
                    break;
                }
                case MSG_CHANGE_TRIM_IN: {
                    if (msg.obj != null) {
                        // arg1 carries affectSibling as 1 or 0, as packed by changeTrimInPoint.
                        boolean affectSibling = (msg.arg1 > 0);
                        if (mAddr == -1) {
                            return;
                        }
                        // For example, 1500 ms becomes 1,500,000 µs for the native setter.
                        long newTrimIn = (Long) msg.obj * 1000;
                        setTrimIn(mAddr, newTrimIn, affectSibling);
                    }
                    break;
                }
                case MSG_CHANGE_TRIM_OUT: {
                    if (msg.obj != null) {
                        boolean affectSibling = (msg.arg1 > 0);
                        if (mAddr == -1) {
                            return;
                        }
                        long newOutPoint = (Long) msg.obj * 1000;
                        setTrimOut(mAddr, newOutPoint, affectSibling);
                    }
                    break;
                }
                case MSG_CHANGE_IN_POINT: {
                    if (msg.obj != null) {
                        if (mAddr == -1) {
                            return;
                        }
                        long newInPoint = (Long) msg.obj * 1000;
                        setInPoint(mAddr, newInPoint);
                        // While mGetPts is still 0, the next fetch is moved to start at the new in
                        // point rather than at 0.
                        if (mGetPts == 0) {
                            mGetPts = newInPoint;
                        }
                    }
                    break;
                }
                case MSG_CHANGE_OUT_POINT: {
                    if (msg.obj != null) {
                        if (mAddr == -1) {
                            return;
                        }
                        long newOutPoint = (Long) msg.obj * 1000;
                        setOutPoint(mAddr, newOutPoint);
                    }
                    break;
                }
                // Lets the owning track mark its timeline changed and re-seek after an in or out
                // point change; it does nothing once the clip is detached.
                case MSG_REFRESH_PARENT: {
                    synchronized (mLock) {
                        if (mMotherTrack != null) {
                            mMotherTrack.setTimelineChanged();
                            mMotherTrack.seekCurrent();
                        }
                    }
                    break;
                }
            }
        }

        @NonNull
        @Override
        public final String toString() {
            // Uses the outer clip's hash so log lines identify the clip, not the anonymous
            // callback.
            return TAG + "@" + Integer.toHexString(SvAudioClip.this.hashCode());
        }
    };

    // 入参的单位是毫秒, C端的单位是微秒
    public SvAudioClip(final String filePath, final long trim_in, final long trim_out, final float speed) {
        // Creates the handler first, then builds the native object inside the runnable given to
        // runAndWait. Trim points are converted from milliseconds, so trim_in 2000 becomes
        // 2,000,000 µs. Callers can use isInited afterwards to check the native object.
        synchronized (mLock) {
            mHandler = new HandlerBridge2(callback);
            mHandler.runAndWait(new Runnable() {
                @Override
                public void run() { // 传给C端的单位是微秒
                    long t9 = System.currentTimeMillis();
                    mAddr = nativeCreate(filePath, trim_in * 1000, trim_out * 1000, speed);
                    Logger4.logInfo(TAG, filePath + ";nativeCreate,cost:" + (System.currentTimeMillis() - t9));
                }
            });

        }
    }

    public void attach(SvAudioTrack track) {
        // Registers with the track and keeps the id it returns; passing null leaves any earlier id
        // in place.
        synchronized (mLock) {
            mMotherTrack = track;
            if (mMotherTrack != null) {
                mClipIdentify = mMotherTrack.registerClip();
                Logger4.logInfo(TAG,"attach:" + mClipIdentify);
            }
        }
    }

    //获取全片的时长，单位是毫秒
    public long getClipDuration() {
        synchronized (mLock) {
            if(mAddr != -1){
                // Native time is in microseconds and integer division truncates, so 2,345,678 µs
                // returns 2345 ms.
                return getClipDuration(mAddr) / 1000;
            }
            return 0;
        }
    }

    //获取剪切过后有效的时长，单位是毫秒
    public long getDuration() {
        synchronized (mLock) {
            if(mAddr != -1){
                return getDuration(mAddr) / 1000;
            }
            return 0;
        }
    }

    public long getInPoint() {
        synchronized (mLock) {
            // Returns 0 once released, the same value as a real in point at 0.
            if(mAddr != -1){
                return getInPoint(mAddr) / 1000;
            }
            return 0;
        }
    }

    public long getOutPoint() {
        synchronized (mLock) {
            if(mAddr != -1){
                return getOutPoint(mAddr) / 1000;
            }
            return 0;
        }
    }

    @Override
    public boolean equals(@Nullable Object obj) {
        // Clips match by registered id only, so a clip whose id is still -1 equals nothing, not
        // even itself.
        if(obj != null && obj instanceof SvAudioClip){
            SvAudioClip testObj = (SvAudioClip)obj;
            return  (mClipIdentify >= 0 && testObj.getIdentify() == mClipIdentify);
        }
        return false;
    }

    /**
     * 改变片段从media文件截取的入点
     * @param in_point : 单位是毫秒
     */
    public long changeTrimInPoint(final long in_point, boolean affectSibling) {
        Logger4.logInfo(TAG, "changeTrimInPoint:" + in_point + ";affectSibling:" + affectSibling);
        // Drops pending fetch and trim-in messages, then queues the trim change followed by a
        // fresh fetch, so the next frame is read after the new trim is applied. The return is
        // always 0 because the change happens later on the handler.
        synchronized (mLock) {
            if (mHandler != null) {
                mHandler.removeMessages(MSG_GET_NEXT_FRAME);
                mHandler.removeMessages(MSG_CHANGE_TRIM_IN);
                Message msg = mHandler.obtainMessage(MSG_CHANGE_TRIM_IN);
                msg.obj = in_point;
                msg.arg1 = affectSibling ? 1 : 0;
                msg.sendToTarget();
                mHandler.sendMessage(MSG_GET_NEXT_FRAME);
            }
        }
        return 0;
    }

    /**
     * 改变片段从media文件截取的出点
     * @param out_point : 单位是毫秒
     */
    public long changeTrimOutPoint(final long out_point, boolean affectSibling) {
        Logger4.logInfo(TAG, "changeTrimOutPoint:" + out_point + ";affectSibling:" + affectSibling);
        // Uses the same queueing as changeTrimInPoint, applied to the trim out point.
        synchronized (mLock) {
            if (mHandler != null) {
                mHandler.removeMessages(MSG_GET_NEXT_FRAME);
                mHandler.removeMessages(MSG_CHANGE_TRIM_OUT);
                Message msg = mHandler.obtainMessage(MSG_CHANGE_TRIM_OUT);
                msg.obj = out_point;
                msg.arg1 = affectSibling ? 1 : 0;
                msg.sendToTarget();
                mHandler.sendMessage(MSG_GET_NEXT_FRAME);
            }
        }
        return 0;
    }

    public void detach() {
        // Only the track reference is cleared; the id stays, so equals still matches by it while
        // getIndex returns -1.
        synchronized (mLock) {
            Logger4.logInfo(TAG,"detach:" + mClipIdentify);
            this.mMotherTrack = null;
        }
    }

    public int getIdentify() {
        synchronized (mLock) {
            return mClipIdentify;
        }
    }

    public int getIndex() {
        synchronized (mLock) {
            // Returns -1 when no track is attached; otherwise the track supplies the position.
            if (mMotherTrack != null) {
                return mMotherTrack.getClipIndex(this);
            }
        }
        return -1;
    }

    /**
     * Takes the oldest cached frame. If there is none and block is set, it requests a fetch, waits
     * up to 100 ms for the producer's notifyAll, then tries the cache once more, so even a
     * blocking call can return null.
     */
    private SpeFrame _getNextFrame(Long need_pts, boolean block) {
        int frameSize = 0;
        SpeFrame outFrame = null;
        synchronized (mCachedFrames) {
            frameSize = mCachedFrames.size();
            if (frameSize > 0) {
                outFrame = mCachedFrames.removeLast();
            }
        }
        if (block) {
            synchronized (mLock) {
                // Skipped while mFlag is set, so a blocking call returns at once in that state.
                if (outFrame == null && mHandler != null && !mFlag) {
                    mHandler.removeMessages(MSG_GET_NEXT_FRAME);
                    Message msg = mHandler.obtainMessage(MSG_GET_NEXT_FRAME);
                    if (need_pts != null) {
                        msg.obj = need_pts; // 记录要获取的数据的pts
                    }
                    msg.sendToTarget();
                    try {
                        // Waiting releases mLock, which lets the handler enter its own
                        // synchronized block and call notifyAll.
                        mLock.wait(100);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }

            // 如果代码执行到这里还是没有获取到数据，需要再去取一遍
            if (outFrame == null) {
                synchronized (mCachedFrames) {
                    frameSize = mCachedFrames.size();
                    if (frameSize > 0) {
                        outFrame = mCachedFrames.removeLast();
                    }
                }
            }
        }
        // Every call re-arms the producer: a fetch is queued when a frame was taken or the cache
        // is below 6, which restarts a loop that stopped at a full cache.
        synchronized (mLock) {
            if (mHandler != null) {
                mHandler.removeMessages(MSG_GET_NEXT_FRAME);
                if (outFrame != null || frameSize < MAX_CACHED_FRAME) {
                    Message msg = mHandler.obtainMessage(MSG_GET_NEXT_FRAME);
                    if (need_pts != null) {
                        msg.obj = need_pts; // 记录要获取的数据的pts
                    }
                    msg.sendToTarget();
                }
            }
        }
        // Only frames with data move the play position.
        if (outFrame != null && outFrame.getLength() > 0) {
            mPlayPts = outFrame.getPts();
        }

        return outFrame;
    }

    public SpeFrame getNextFrame(boolean block) {
        // Passes no target pts, unlike getNextFrame2, which attaches one to the fetch message.
        return _getNextFrame(null, block);
    }

    public SpeFrame getNextFrame2(long need_pts, boolean block) {
        return _getNextFrame(need_pts, block);
    }

    //当前clip的播放速度，默认是1
    public float getSpeed() {
        synchronized (mLock) {
            // Returns 1.0 once released, matching the default speed.
            if(mAddr != -1){
                return getSpeed(mAddr);
            }
            return 1.0f;
        }
    }

    public long getTrimIn() {
        synchronized (mLock) {
            if(mAddr != -1){
                return getTrimIn(mAddr) / 1000;
            }
            return 0;
        }
    }

    public long getTrimOut() {
        synchronized (mLock) {
            if(mAddr != -1){
                return getTrimOut(mAddr) / 1000;
            }
            return 0;
        }
    }

    //素材在整个Media文件中原始的开始的位置
    public long getTrimStart() {
        synchronized (mLock) {
            if(mAddr != -1){
                return getTrimStart(mAddr) / 1000;
            }
            return 0;
        }
    }

    public String getFilePath() {
        synchronized (mLock) {
            if(mAddr != -1){
                return getFilePath(mAddr);
            }
            return null;
        }
    }

    public int getFrameLength() {
        synchronized (mLock) {
            if(mAddr != -1){
                return getFrameLength(mAddr);
            }
            return 0;
        }
    }

    public void setFrameLength(int length) {
        synchronized (mLock) {
            // Applied directly under mLock rather than queued through the handler.
            if(mAddr != -1){
                Logger4.logInfo(TAG, "setFrameLength:" + length + ";mClipIdentify:" + mClipIdentify);
                setFrameLength(mAddr, length);
            }
        }
    }

    public void changeSpeed(final float newSpeed) {
        // The change is queued rather than applied at once, and nothing is sent after release.
        // Earlier speed messages are not removed, so several changes run in order.
        synchronized (mLock) {
            if (mHandler != null && mAddr != -1) {
                Message msg = mHandler.obtainMessage(MSG_SPEED_UP);
                msg.obj = newSpeed;
                msg.sendToTarget();
                Logger4.logInfo(TAG, "changeSpeed2:" + newSpeed);
            }
        }
    }

    public void prepare() {
        synchronized (mLock) {
            // Repeated calls collapse into one pending MSG_PREPARE.
            if (mHandler != null) {
                mHandler.removeMessages(MSG_PREPARE);
                mHandler.sendMessage(MSG_PREPARE);
            }
        }
    }

    public void seekTo(long time) {
        // Cached frames belong to the old position, so they are released and dropped before the
        // native seek is queued, and mGetPts and mPlayPts jump to the target at once. For example,
        // time 3000 sets both to 3,000,000 µs.
        long new_seek_pts = time * 1000;
        synchronized (mCachedFrames) {
            Logger4.log(Log.INFO, TAG, "seekTo:" + time +",mPlayPts:" + mPlayPts + ";" + mClipIdentify);
            mGetPts = new_seek_pts;
            mPlayPts = new_seek_pts;
            for (SpeFrame frame : mCachedFrames) {
                frame.release();
            }
            mCachedFrames.clear();
        }
        synchronized (mLock) {
            if (mHandler != null) {
                // Older seeks and fetches are dropped, so only the latest seek runs, followed by
                // one fetch from the new position.
                mHandler.removeMessages(MSG_SEEK_TO);
                mHandler.removeMessages(MSG_GET_NEXT_FRAME);
                Message msg = mHandler.obtainMessage(MSG_SEEK_TO);
                msg.obj = time;
                msg.sendToTarget();
                mHandler.sendMessage(MSG_GET_NEXT_FRAME);
            }
        }
    }

    public boolean isInited() {
        synchronized (mLock) {
            // Returns false once the native object is released.
            if(mAddr != -1){
                return initedSuccess(mAddr);
            }
            return  false;
        }
    }

    public void setInPoint(long in_point) {
        Logger4.logInfo(TAG,"setInPoint:" + in_point + ";mAddr:" + mAddr);
        // This overload always asks the parent track to refresh.
        setInPoint(in_point, true);
    }

    public void setOutPoint(long out_point) {
        Logger4.logInfo(TAG,"setOutPoint:" + out_point);
        setOutPoint(out_point, true);
    }

    /**
     *
     * @param in_point :单位是毫秒
     * @param updateParent :是否通知所在的track刷新时间线
     */
    public void setInPoint(final long in_point, boolean updateParent) {
        Logger4.logInfo(TAG,"setInPoint:" + in_point + ";mAddr:" + mAddr);
        // Queues the in-point change, then an optional parent refresh, then a fetch, and the
        // handler runs them in that order. Earlier pending messages of each kind are removed
        // first.
        synchronized (mLock) {
            if (mHandler != null) {
                mHandler.removeMessages(MSG_GET_NEXT_FRAME);
                mHandler.removeMessages(MSG_CHANGE_IN_POINT);
                Message msg = mHandler.obtainMessage(MSG_CHANGE_IN_POINT);
                msg.obj = in_point;
                msg.sendToTarget();
                if(updateParent) {
                    mHandler.removeMessages(MSG_REFRESH_PARENT);
                    mHandler.sendMessage(MSG_REFRESH_PARENT);
                }
                mHandler.sendMessage(MSG_GET_NEXT_FRAME);
            }
        }
    }

    public void setOutPoint(final long out_point, boolean updateParent) {
        synchronized (mLock) {
            // Follows the same order as setInPoint for the out point, but leaves mGetPts
            // untouched.
            if (mHandler != null) {
                mHandler.removeMessages(MSG_GET_NEXT_FRAME);
                mHandler.removeMessages(MSG_CHANGE_OUT_POINT);
                Message msg = mHandler.obtainMessage(MSG_CHANGE_OUT_POINT);
                msg.obj = out_point;
                msg.sendToTarget();
                if(updateParent) {
                    mHandler.removeMessages(MSG_REFRESH_PARENT);
                    mHandler.sendMessage(MSG_REFRESH_PARENT);
                }
                mHandler.sendMessage(MSG_GET_NEXT_FRAME);
            }
        }
    }

    public void release() {
        // Only fetch, seek and prepare messages are removed before the handler is detached.
        // Afterwards every method that checks mHandler does nothing, while getters keep using
        // mAddr as long as it is not -1.
        synchronized (mLock) {
            if (mHandler != null) {
                mHandler.removeMessages(MSG_GET_NEXT_FRAME);
                mHandler.removeMessages(MSG_SEEK_TO);
                mHandler.removeMessages(MSG_PREPARE);

                mHandler.detach();
                mHandler = null;
            }
        }
    }

    public void pause() {
        // Stops production by dropping pending seek and fetch messages; cached frames stay, and
        // the next read queues a fetch again.
        synchronized (mLock) {
            if (mHandler != null) {
                Logger4.log(Log.INFO, TAG, "pause:" + mClipIdentify);
                mHandler.removeMessages(MSG_SEEK_TO);
                mHandler.removeMessages(MSG_GET_NEXT_FRAME);
            }
        }
    }

    @Nullable
    public VolumeGain getVolumeGain() {
        synchronized (mLock) {
            // Returns null once released; otherwise a new VolumeGain built from separate left and
            // right reads.
            if(mAddr != -1){
                float leftVolume = getLeftVolume(mAddr);
                float rightVolume = getRightVolume(mAddr);
                VolumeGain gain = new VolumeGain();
                gain.left = leftVolume;
                gain.right = rightVolume;
                return gain;
            }
            return null;
        }
    }

    public void setVolumeGain(float leftVolume, float rightVolume) {
        synchronized (mLock) {
            // Ignored once released.
            if(mAddr != -1){
                setVolume(mAddr, leftVolume, rightVolume);
            }
        }
    }
    public boolean isLoop() {
        synchronized (mLock) {
            // Returns false once released.
            if(mAddr != -1){
               return isLoop(mAddr);
            }
        }
        return false;
    }
    public void setLoop(boolean isLoop) {
        synchronized (mLock) {
            // Applied directly to the native object, not through the handler.
            if(mAddr != -1){
                setLoop(mAddr,isLoop);
            }
        }
    }
}
