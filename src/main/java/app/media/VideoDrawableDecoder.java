/*
 * Decodes the video track of a file or asset into a pool of textures on its own handler thread,
 * and lets a render side pick the decoded frame nearest a requested time. The constructor opens a
 * MediaExtractor and reads size, rotation and duration, then prepareResource starts the thread and
 * blocks while message 1 creates the codec, output surface and TextureQueue. seekTo sends a
 * blocking seek message and then queues a decode message, whose loop feeds samples to the codec,
 * parks decoded output in two parallel pending queues, renders each one to the surface and hands a
 * filled record to the pool. getFrameAtUs runs on the caller's thread and takes frames from the
 * pool's bufferedQueue, returning consumed ones to freeQueue. The two threads coordinate through
 * those queue monitors, the volatile fields and the atomic flags; release and destroy also run as
 * messages on the decode thread.
 */
package app.media;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.MediaCodec;
import android.media.MediaCodec.BufferInfo;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.os.Process;
import android.util.Log;

import com.aldetro.svkit.edit.PlayerContext;
import com.aldetro.svkit.edit.SvTimeline;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.LinkedList;
import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 视频解码器
 */
public final class VideoDrawableDecoder {

    /**
     * The hash code is appended so that logs from several decoder instances can be told apart.
     */
    public final String logTag = "VideoDrawableDecoder" + hashCode();

    // 视频基本属性
    public int width;
    public int height;
    /**
     * Taken from KEY_ROTATION in the constructor, and 0 when the track format has no such key.
     */
    public int rotation;

    // 视频解码 主线程和子线程互斥
    public final Object decodeLock = new Object();
    /**
     * Both are created once per instance here; the codec is created on the decode thread in
     * initDecoder and set back to null by release and destroy.
     */
    public MediaExtractor extractor;
    public MediaCodec mediaCodec;

    public StateListener owner;

    // 播放控制 seek、start、resume
    public boolean initOk = true;
    /**
     * initOk starts true and is cleared when the constructor or initDecoder fails; getFrameAtUs
     * and start return early while it is false. durationUs starts as the container value and may
     * be replaced by end-of-stream timestamps during decoding.
     */
    public long durationUs;
    /**
     * Output before startTimeUs is dropped in dequeueOutputFrame, and output at or after endTimeUs
     * marks the end of decoding.
     */
    public long startTimeUs = 0;
    public long endTimeUs = 0;
    /**
     * inputEos stops feeding the codec, outputEos ends the decode loop, and seeking (set by
     * seekToInner) stops the wait for a free texture record.
     */
    public boolean inputEos = false;
    public boolean outputEos = false;
    public boolean seeking = false;

    /**
     * Checked by seekTo, start, seekToInner and the decode loop; initDecoder clears it.
     */
    public final AtomicBoolean released = new AtomicBoolean(false);
    /**
     * Stays true until start() is first called; while true, the decode loop tries only once to get
     * a free record for each frame.
     */
    public final AtomicBoolean startPending = new AtomicBoolean(true);

    /**
     * Parallel queues: the n-th BufferInfo describes the codec output buffer at the n-th index, so
     * they are always offered and polled as a pair.
     */
    public final LinkedBlockingDeque<MediaCodec.BufferInfo> pendingBuffers = new LinkedBlockingDeque<>();
    public final LinkedBlockingQueue<Integer> pendingIndices = new LinkedBlockingQueue<>();

    // Mime格式
    public String mime;
    // 解码线程
    public volatile HandlerThread decodeThread;
    /**
     * Created in prepareResource; seekTo, start and shouldInterruptPlay dereference it, so
     * prepareResource has to run first.
     */
    public Handler decodeHandler;
    /**
     * Target of the last completed seek message, used to drop frames decoded before it and to
     * decide whether lastFrame is still valid.
     */
    public long lastSeekTimeUs;
    public boolean flushOnSeek = true;
    /**
     * Reused for every dequeueOutputBuffer call, so frames kept for later are copied into their
     * own BufferInfo.
     */
    public BufferInfo bufferInfo;
    /**
     * Buffer array from getInputBuffers, indexed by the result of dequeueInputBuffer.
     */
    public ByteBuffer[] inputBuffers;
    /**
     * True while the codec has had no input since it was started or flushed; the decode loop
     * clears it after an input step, so seekToInner only flushes a codec that has actually been
     * fed.
     */
    public boolean needFlush = true;
    public final MediaFormat format;
    /**
     * Timestamp of the frame last returned by getFrameAtUs; -1 after codec start or a real seek, 0
     * after release or destroy.
     */
    public long lastOutputTimeUs = 0;
    /**
     * Frame last handed out by getFrameAtUs; it is returned again when no newer frame is picked
     * and is dropped on a seek to a new time.
     */
    public SizeRecord lastFrame;
    /**
     * Volatile because both are created on the decode thread but read by getFrameAtUs on the
     * caller's thread.
     */
    public volatile TextureQueue frameBufferPool;
    public volatile DecoderSurface surfaceRenderer;
    /**
     * The what of the message now being handled, 0 when idle; start reads it from another thread
     * to tell whether a decode pass is running.
     */
    public volatile int currentMessage = 0;
    public long decodeStartMs = 0;
    /**
     * Timestamp of the last output buffer that reached the accepted branch, used to correct
     * durationUs when the stream ends.
     */
    public long lastDecodedTimeUs = 0;
    public final SvTimeline timeline;

    /**
     * Carries a target time and a private monitor: sendMessageAndWait waits on the lock, and the
     * handler notifies it once a message with arg1 == 1 has been processed.
     */
    public static final class SeekRequest {

        public final Object lock;
        public long timeUs;

        public SeekRequest() {
            lock = new Object();
        }

        public SeekRequest(long timeUs) {
            this();
            this.timeUs = timeUs;
        }
    }

    /**
     * 初始化视频基本信息
     */
    public VideoDrawableDecoder(final Context context, final SvTimeline timeline, final String dataSource) {
        this.timeline = timeline;
        // Start time taken only so that the extractor setup time can be logged.
        long startInitExtractorTime = System.currentTimeMillis();
        try {
            extractor = new MediaExtractor();
            if (dataSource.startsWith("asset://")) {
                String path = dataSource.substring(8);
                AssetFileDescriptor fileDescriptor = context.getAssets().openFd(path);
                try {
                    extractor.setDataSource(fileDescriptor.getFileDescriptor(), fileDescriptor.getStartOffset(),
                            fileDescriptor.getDeclaredLength());
                } finally {
                    fileDescriptor.close();
                }
            } else {
                extractor.setDataSource(dataSource);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        mime = "";
        MediaFormat mediaFormat = null;
        // Selects the first track whose MIME starts with "video/", so readSampleData yields
        // samples of that track only; mime then holds the type used by createDecoderByType.
        for (int i = 0; i < extractor.getTrackCount(); i++) {
            MediaFormat trackFormat = extractor.getTrackFormat(i);
            mime = trackFormat.getString(MediaFormat.KEY_MIME);
            if (mime.startsWith("video/")) {
                extractor.selectTrack(i);
                mediaFormat = trackFormat;
                break;
            }
        }
        // Stays null when no video track exists; the getInteger call below then throws, the catch
        // clears initOk, and the decoder refuses to start.
        format = mediaFormat;

        try {
            width = format.getInteger(android.media.MediaFormat.KEY_WIDTH);
            height = format.getInteger(android.media.MediaFormat.KEY_HEIGHT);
            // Container duration in microseconds; the decode path may later replace it with real
            // end timestamps.
            durationUs = format.getLong(MediaFormat.KEY_DURATION);
            Logger4.log(Log.INFO, logTag, "videoDuration" + durationUs);
            // 旋转角度
            if (format.containsKey(MediaFormat.KEY_ROTATION)) {
                rotation = format.getInteger(MediaFormat.KEY_ROTATION);
            } else {
                rotation = 0;
            }
            // 帧率
            if (format.containsKey(MediaFormat.KEY_FRAME_RATE)) {
                format.getInteger(MediaFormat.KEY_FRAME_RATE);
            }
        } catch (Exception e) {
            e.printStackTrace();
            initOk = false;
        }

        long initExtractorTime = System.currentTimeMillis() - startInitExtractorTime;
        Logger4.log(Log.INFO, logTag, "init Extractor Time  : " + initExtractorTime);
        flushOnSeek = true;
    }

    /**
     * Returns lastFrame, possibly unchanged or null. positionMs is compared directly with record
     * timestamps, which handleDecode fills from presentationTimeUs, so callers pass a value on
     * that same scale. It picks the last buffered frame not later than the target, moves the
     * frames before it to freeQueue and leaves the picked frame at the head. For example, with
     * buffered 0, 33000, 66000 and target 50000, index is 1, the 0 record is freed and the 33000
     * record is returned.
     */
    @SuppressWarnings("unchecked")
    public final SizeRecord getFrameAtUs(long positionMs) {
        SizeRecord frame = null;
        if (!initOk) {
            Logger4.warn(logTag, "decode on Us errror mIsInitOk：" + initOk);
            return null;
        }
        if (frameBufferPool != null) {
            TextureQueue pool = frameBufferPool;
            SizeRecord tmpPosition = lastFrame;
            // Waiting happens only when the player's inner state is 3 or 6, output has not ended,
            // and there is no earlier frame to fall back on.
            boolean needWait = (timeline.playerContext.getInnerState() == 3
                    || timeline.playerContext.getInnerState() == 6)
                    && !outputEos;
            LinkedList<SizeRecord> bufferedQueue = pool.bufferedQueue;
            LinkedList<SizeRecord> freeQueue = pool.freeQueue;
            // The scan and the removals happen under bufferedQueue's monitor, which is also the
            // monitor waited on below.
            synchronized (bufferedQueue) {
                int count = 0;
                // 播放中且没有可用帧时最多等待几次
                while (bufferedQueue.isEmpty() && tmpPosition == null && needWait) {
                    try {
                        bufferedQueue.wait(1000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    // count reaches 3 after the third wait, so this gives up after about three
                    // one-second waits unless bufferedQueue is notified sooner.
                    if (++count > 2) {
                        break;
                    }
                    Logger4.warn((String) pool.tag, "dequeue bufferQueue null: freeQueue size" + freeQueue.size());
                }
                if (bufferedQueue.isEmpty()) {
                    Logger4.warn((String) pool.tag,
                            "dequeue bufferedQueue.isEmpty(): freeQueue size" + freeQueue.size());
                } else {
                    // 找到时间不晚于目标位置的最后一帧
                    int index = -1;
                    for (int i = 0; i < bufferedQueue.size() && bufferedQueue.get(i).timestampMillis <= positionMs;
                            i++) {
                        index = i;
                    }
                    boolean keepLastFrame = false;
                    // Every buffered frame is later than the target. With lastFrame at 0, target
                    // 10000 and head 33000, the distances are 10000 against 23000, so the old
                    // frame is kept and the queue is left untouched.
                    if (index == -1) {
                        // 上一帧更接近目标位置时继续使用上一帧
                        if (tmpPosition != null && Math.abs(tmpPosition.timestampMillis - positionMs)
                                < Math.abs(bufferedQueue.get(0).timestampMillis - positionMs)) {
                            keepLastFrame = true;
                        } else {
                            index = 0;
                        }
                    }
                    if (!keepLastFrame) {
                        frame = bufferedQueue.get(index);
                        // 之前的帧归还到空闲队列
                        synchronized (freeQueue) {
                            for (int i = 0; i < index; i++) {
                                SizeRecord record = bufferedQueue.remove(0);
                                freeQueue.offer(record);
                            }
                            freeQueue.notifyAll();
                        }
                    }
                }
            }
            // lastFrame and lastOutputTimeUs move only when a new frame was picked; otherwise the
            // previous frame is returned again.
            if (frame != null) {
                lastFrame = frame;
                lastOutputTimeUs = frame.timestampMillis;
            }
        }
        return lastFrame;
    }

    /**
     * Builds the decode thread and its handler under this object's monitor, the same one seekTo
     * holds, and does so only when there is no live thread. It then blocks until message 1 has run
     * initDecoder.
     */
    public final void prepareResource(PlayerContext playerContext) {
        Logger4.log(Log.INFO, logTag, "prepareResouce() ");
        synchronized (VideoDrawableDecoder.this) {

            /**
             * 解码子线程
             */
            if (decodeThread == null || !decodeThread.isAlive()) {
                decodeThread = new HandlerThread("VideoDecodeThread-" + this.hashCode());
                decodeThread.start();
                while (!decodeThread.isAlive()) {
                }
                // getLooper waits until the started thread has prepared its looper, so the handler
                // is bound to that thread.
                decodeHandler = new Handler(decodeThread.getLooper()) {

                    @Override
                    public void handleMessage(Message msg) {
                        // Published before the work starts, so start() can see that a decode pass
                        // (message 2) is in progress.
                        currentMessage = msg.what;
                        Logger4.log(Log.INFO, logTag, "handleMessage start:" + currentMessage);
                        switch (msg.what) {

                            case 1: // 初始化解码器
                                long initDecodeTime = System.currentTimeMillis();
                                initDecoder(playerContext);
                                long time = System.currentTimeMillis() - initDecodeTime;
                                Logger4.log(Log.INFO, logTag, "handler initDecodeTime : " + time);
                                break;
                            case 2: // 解码
                                Logger4.log(Log.INFO, logTag, "mDecoderHandler start()");
                                // Decoding runs at video priority; initDecoder had lowered the
                                // thread to background priority.
                                Process.setThreadPriority(Process.THREAD_PRIORITY_VIDEO);
                                // 开始解码
                                handleDecode();
                                break;
                            case 3: // seek
                                long seekToStart = System.currentTimeMillis();
                                long timeUs = ((SeekRequest) msg.obj).timeUs;
                                seekToInner(timeUs);
                                // Recorded after seekToInner, so inside seekToInner lastSeekTimeUs
                                // still holds the previous target.
                                lastSeekTimeUs = timeUs;
                                long seekToTime = System.currentTimeMillis() - seekToStart;
                                Logger4.log(Log.INFO, logTag, "handler seekToInner : " + seekToTime);
                                break;

                            case 5: // 释放资源
                                releaseResourceInner();
                                break;

                            case 6: // 销毁
                                destroyInner();
                                break;
                        }
                        currentMessage = 0;
                        // arg1 == 1 marks messages sent by sendMessageAndWait; notifying the
                        // request's lock releases the waiting caller. The decode message posted by
                        // seekTo uses arg1 0 and is not waited on.
                        if (msg.arg1 == 1) {
                            synchronized (((SeekRequest) msg.obj).lock) {
                                ((SeekRequest) msg.obj).lock.notifyAll();
                            }
                        }
                        Logger4.log(Log.INFO, logTag, "handleMessage end");
                    }


                };
            }

        }

        // On return, the codec, surfaceRenderer and frameBufferPool exist if init succeeded.
        sendMessageAndWait(1, new SeekRequest());
    }

    /**
     * The message is sent while the lock is held, and the handler needs that lock to notify, so
     * the notify cannot come before this wait starts. This must not be called on the decode
     * thread, since the message would never run while it waits.
     */
    public final void sendMessageAndWait(int messageType, SeekRequest seekRequest) {
        Message msg = decodeHandler.obtainMessage(messageType, 1, 0, seekRequest);

        synchronized (seekRequest.lock) {
            msg.sendToTarget();

            try {
                seekRequest.lock.wait();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Drops any queued seek and decode messages so only the newest target is handled. It waits for
     * the seek to finish, then posts a decode pass without waiting for it.
     */
    public final void seekTo(long posUs) {
        synchronized (VideoDrawableDecoder.this) {
            if (!released.get()) {
                Logger4.debug(logTag, "VideoDrawableDecoder seekTo:" + posUs);
                decodeHandler.removeMessages(3);
                decodeHandler.removeMessages(2);
                sendMessageAndWait(3, new SeekRequest(posUs));
                SeekRequest decodeRequest = new SeekRequest(posUs);
                Handler handler = decodeHandler;
                if (handler != null) {
                    handler.obtainMessage(2, 0, 0, decodeRequest).sendToTarget();
                } else {
                    Logger4.log(Log.INFO, logTag, "mDecoderHandler == null");
                }
            }
        }
    }

    /**
     * If a decode pass is running or queued, start only notifies decodeLock. Otherwise it seeks to
     * the later of presentationTimeUs and startTimeUs, which queues a new decode pass. For
     * example, startTimeUs 2000000 and presentationTimeUs 500000 lead to seekTo(2000000).
     */
    public final void start(long presentationTimeUs) {
        Logger4.log(Log.INFO, logTag, "start()");
        if (!initOk || released.get()) {
            return;
        }
        startPending.set(false);
        if (currentMessage == 2
                || decodeHandler.hasMessages(2)) {
            synchronized (decodeLock) {
                decodeLock.notify();
            }
        } else {
            if (presentationTimeUs > startTimeUs) {
                seekTo(presentationTimeUs);
            } else {
                seekTo(startTimeUs);
            }
        }

    }

    // 初始化视频解码器
    private void initDecoder(PlayerContext playerContext) {
        // Runs on the decode thread as message 1. Any failure leaves initOk false and outputEos
        // true, and releases the codec.
        Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
        Logger4.log(Log.INFO, logTag, "initDecoder() start");
        initOk = true;
        //创建解码器
        if (mediaCodec == null) {
            try {
                mediaCodec = MediaCodec.createDecoderByType(mime);
            } catch (Exception e) {
                e.printStackTrace();
                initOk = false;
            }
        }
        try {
            int width = this.width;
            int height = this.height;
            // Scales the frame down so its longer side fits the timeline's longer side. For a
            // 1920x1080 video on a 1280x720 timeline, height becomes 1080*1280/1920 = 720 and
            // width 1280. For a 1080x1920 video, width becomes 720 and height 1280; the integer
            // division truncates.
            int maxTexture = Math.max(timeline.getWidth(), timeline.getHeight());
            // 超出最大尺寸时按比例缩小
            if (maxTexture < width || maxTexture < height) {
                if (width >= height) {
                    height = height * maxTexture / width;
                    width = maxTexture;
                } else {
                    width = width * maxTexture / height;
                    height = maxTexture;
                }
            }
            // The renderer is built on the EGL context from the player's shared environment, and
            // the frame pool uses the same scaled size.
            this.surfaceRenderer = new DecoderSurface(playerContext.mGLShareEnvironment.eglContext,
                    width, height);
            this.frameBufferPool = new TextureQueue(width, height);

            this.bufferInfo = new MediaCodec.BufferInfo();

            // 配置解码属性
            if (mediaCodec != null && initOk) {
                // Configured with the renderer's surface, so decoded frames go to that surface
                // rather than to readable buffers; handleDecode then renders each frame and
                // latches it with updateTexImage.
                mediaCodec.configure(format, surfaceRenderer.surface, null, 0);
            }
        } catch (Exception e) {
            Logger4.logException(VideoDrawableDecoder.this.logTag, e);
            e.printStackTrace();
            initOk = false;
        }

        // 开启解码
        try {
            if (initOk) {
                mediaCodec.start();
                // queueInputBuffer indexes this array. The output array is fetched but not kept,
                // because frames leave the codec through the surface.
                inputBuffers = mediaCodec.getInputBuffers();
                mediaCodec.getOutputBuffers();
                lastOutputTimeUs = -1;
            }
        } catch (Exception e) {
            Logger4.logException(VideoDrawableDecoder.this.logTag, e);
            e.printStackTrace();
            initOk = false;
        }
        if (!initOk) {
            // 初始化失败了，释放该解码器
            outputEos = true;
            try {
                if (mediaCodec != null) {
                    mediaCodec.release();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
        // Cleared so that seeks, start and decode passes are accepted again.
        released.set(false);

        Logger4.log(Log.INFO, logTag, "initDecoder() end");
    }

    // seek逻辑
    private void seekToInner(long timeUs) {
        // Runs on the decode thread as message 3 and does nothing once released or before a codec
        // exists.
        Logger4.log(Log.INFO, logTag, "seekToInner() " + timeUs + " isRelease:" + released + " isLoopSeek "
                + false);
        if (released.get()) {
            return;
        }
        try {
            if (mediaCodec != null) {
                long head = frameBufferPool.getFirstTimestamp();
                long end = frameBufferPool.getLastTimestamp();
                // Fast path when the target lies within 100000 µs of the buffered range: the pool
                // handles it and the codec keeps decoding forward. With buffered frames from
                // 1000000 to 1400000, a target of 1450000 is inside the range (up to 1500000),
                // while 1600000 forces a real seek.
                if (end + 100000 >= timeUs && head - 100000 <= timeUs) {
                    frameBufferPool.dequeueForSeek(timeUs);
                    Logger4.log(Log.INFO, logTag,
                            "seekToInner() return 1 " + timeUs + " head end" + head + ":" + end);
                    return;
                }

                if (lastSeekTimeUs != timeUs) {
                    // seek 到别的位置,丢弃上次帧
                    lastFrame = null;
                }
                // Output buffers still held by the codec are given back unrendered, each index
                // polled together with its BufferInfo.
                while (!pendingIndices.isEmpty()) {
                    int bufferIndex = pendingIndices.poll();
                    BufferInfo bufferInfo = pendingBuffers.poll();
                    try {
                        Logger4.debug(VideoDrawableDecoder.this.logTag,
                                "seekToInner release buffer.presentationTimeUs:"
                                        + bufferInfo.presentationTimeUs);
                        mediaCodec.releaseOutputBuffer(bufferIndex, false);
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }
                }

                // SEEK_TO_PREVIOUS_SYNC lands on a key frame at or before the target, so decoding
                // can start there; dequeueOutputFrame then drops frames that are too early.
                extractor.seekTo(timeUs, MediaExtractor.SEEK_TO_PREVIOUS_SYNC);
                long sampleTime = extractor.getSampleTime();
                int count = 10;
                long oldposition = timeUs;
                // When no sample is found, the target steps back 1000 µs at a time for at most 9
                // retries. A target of 5000000 tries 4999000 down to 4991000.
                while (sampleTime < 0 && --count > 0) {
                    oldposition -= 1000;
                    extractor.seekTo(oldposition, MediaExtractor.SEEK_TO_PREVIOUS_SYNC);
                    sampleTime = extractor.getSampleTime();
                }
                // Flushes only when flushOnSeek is set and the codec has been fed since the last
                // flush; needFlush then stays true until the next decode pass feeds input.
                if (flushOnSeek) {
                    if (!needFlush) {
                        try {
                            mediaCodec.flush();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        needFlush = true;
                    }
                }
                pendingIndices.clear();
                pendingBuffers.clear();

                // Resets the end flags so the next decode pass reads input again from the new
                // position.
                inputEos = false;
                outputEos = false;
                seeking = true;
                lastOutputTimeUs = -1;
                Logger4.log(Log.INFO, logTag,
                        "seekToInner() real seek " + timeUs + " head end" + head + ":" + end);
                // Buffered frames belong to the old position, so they go back to the pool.
                frameBufferPool.recycleBuffered();
            }

        } catch (Exception e) {
            e.printStackTrace();

        }
    }

    // 释放视频解码器
    private void releaseResourceInner() {
        // Runs on the decode thread as message 5. It frees the codec, pending buffers, textures
        // and surface but keeps the extractor and the thread, so a later message 1 can create a
        // new codec because mediaCodec is null.
        Logger4.log(Log.INFO, logTag, "releaseResource Inner()");

        lastOutputTimeUs = 0;
        if (mediaCodec != null) {
            while (!pendingIndices.isEmpty()) {
                int bufferIndex = pendingIndices.poll();
                BufferInfo bufferInfo = pendingBuffers.poll();
                try {
                    Logger4.debug(VideoDrawableDecoder.this.logTag,
                            "releaseResourceInner release buffer.presentationTimeUs:"
                                    + bufferInfo.presentationTimeUs);
                    mediaCodec.releaseOutputBuffer(bufferIndex, false);
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
            if (flushOnSeek) {
                try {
                    mediaCodec.flush();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                needFlush = true;
            }
            mediaCodec.release();
            mediaCodec = null;
        }
        if (pendingIndices != null) {
            pendingIndices.clear();
        }
        if (pendingBuffers != null) {
            pendingBuffers.clear();
        }
        if (frameBufferPool != null) {
            frameBufferPool.deleteTextures();
        }
        if (surfaceRenderer != null) {
            surfaceRenderer.release();
            surfaceRenderer = null;
        }
    }

    // 视频解码线程销毁
    private void destroyInner() {
        // Runs on the decode thread as message 6. It does the same teardown as release, also
        // releases the extractor, drops every queued message and quits the looper, so the thread
        // ends after this message.
        Logger4.log(Log.INFO, logTag, "destroyInner()");

        lastOutputTimeUs = 0;
        if (frameBufferPool != null) {
            frameBufferPool.deleteTextures();
        }
        if (mediaCodec != null) {
            while (!pendingIndices.isEmpty()) {
                int bufferIndex = pendingIndices.poll();
                BufferInfo bufferInfo = pendingBuffers.poll();
                try {
                    Logger4.debug(VideoDrawableDecoder.this.logTag,
                            "destroyInner release buffer.presentationTimeUs:"
                                    + bufferInfo.presentationTimeUs);
                    mediaCodec.releaseOutputBuffer(bufferIndex, false);
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
            if (flushOnSeek) {
                try {
                    mediaCodec.flush();
                } catch (Exception e) {
                }
                needFlush = true;
            }
            mediaCodec.release();
            mediaCodec = null;
        }
        if (pendingIndices != null) {
            pendingIndices.clear();
        }
        if (pendingBuffers != null) {
            pendingBuffers.clear();
        }
        if (surfaceRenderer != null) {
            surfaceRenderer.release();
            surfaceRenderer = null;
        }

        if (extractor != null) {
            extractor.release();
        }
        // Clears every pending message so nothing else runs on this thread after the teardown.
        decodeHandler.removeCallbacksAndMessages(null);
        decodeThread.quit();
    }

    // 视频解码逻辑
    private void handleDecode() {
        // Runs on the decode thread as message 2. Each round queues at most one sample, drains
        // output until a frame is kept or none is ready, then moves the kept frames into the pool.
        // The loop ends on release, a pending seek or release message, end of output, or an
        // exception; an exception ends the pass without setting outputEos.
        long now = System.currentTimeMillis();
        this.decodeStartMs = now;
        Logger4.log(Log.INFO, logTag, "handleDecode() isEOS:" + outputEos);
        while (!released.get() && !shouldInterruptPlay()) {
            // 输入 input
            if (!inputEos && !shouldInterruptPlay()) {
                try {
                    queueInputBuffer();
                } catch (Exception e) {
                    e.printStackTrace();
                    return;
                }
            }

            // The codec has now been fed, so the next seek has to flush it.
            needFlush = false;
            if (shouldInterruptPlay()) {
                break;
            }
            // 输出 output，直到取到一帧或暂无输出
            try {
                // dequeueOutputFrame returns true to keep draining (dropped frames, config data,
                // format or buffer changes) and false when nothing arrived within 1000 µs or a
                // frame was parked.
                while (dequeueOutputFrame()) {
                    if (shouldInterruptPlay()) {
                        break;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                return;
            }

            if (shouldInterruptPlay()) {
                break;
            }

            // Peeks first and polls only once a free record is found, so a frame with no record
            // stays pending for the next round.
            while (!pendingBuffers.isEmpty() && !shouldInterruptPlay()) {
                BufferInfo bufferInfo = pendingBuffers.peek();
                int bufferIndex = pendingIndices.peek();

                if (frameBufferPool != null) {
                    if (bufferInfo.size > 0) {
                        try {
                            if ((bufferInfo.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0
                                    || bufferInfo.presentationTimeUs >= endTimeUs) {
                                Logger4.log(Log.DEBUG, logTag, "processBuffer: reach end, "
                                        + ((bufferInfo.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) + ", "
                                        + (bufferInfo.presentationTimeUs >= endTimeUs));
                                // 已到结尾
                                outputEos = true;
                            }
                            SizeRecord record;
                            // 等待空闲的帧缓冲
                            do {
                                record = frameBufferPool.dequeue();
                            } while (record == null && !startPending.get() && !shouldInterruptPlay() && !seeking);
                            if (record != null) {
                                pendingBuffers.poll();
                                pendingIndices.poll();
                                // Rendering with true sends the frame to the decoder surface, and
                                // updateTexImage latches it. The record then takes the
                                // presentation time and is queued for getFrameAtUs.
                                mediaCodec.releaseOutputBuffer(bufferIndex, true);
                                surfaceRenderer.updateTexImage();
                                surfaceRenderer.setFrameIndex(record.count);
                                record.timestampMillis = bufferInfo.presentationTimeUs;
                                frameBufferPool.queueBuffered(record);
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        // A buffer with no data is treated as end of stream and returned to the
                        // codec unrendered.
                        Logger4.log(Log.INFO, logTag, "OutputBuffer BUFFER_FLAG_END_OF_STREAM");
                        try {
                            pendingBuffers.poll();
                            pendingIndices.poll();
                            mediaCodec.releaseOutputBuffer(bufferIndex, false);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        bufferInfo.flags = 0;
                        outputEos = true;
                    }
                    // At end of output, durationUs becomes the pool's last buffered timestamp when
                    // that is positive.
                    if (outputEos) {
                        long videoDuration = frameBufferPool.getLastTimestamp();
                        if (videoDuration > 0) {
                            durationUs = videoDuration;
                            Logger4.log(Log.INFO, logTag, "isEOS videoDuration" + durationUs);
                        }
                    }
                }
                if (outputEos) {
                    break;
                }
            }

            if (outputEos) {
                break;
            }
        }
        Logger4.log(Log.INFO, logTag, "handleDecode end() isEOS:" + outputEos);
    }

    /**
     * True when released or when a seek (3) or release (5) message is queued, so a long decode
     * pass yields to them; destroy (6) is not checked here.
     */
    public final boolean shouldInterruptPlay() {
        boolean hasSeekMsg = decodeHandler.hasMessages(3);
        boolean hasReleaseMsg = decodeHandler.hasMessages(5);
        boolean interrupt = released.get() || hasSeekMsg || hasReleaseMsg;
        if (interrupt) {
            String log = "shouldInterruptPlay: " + startPending.get()
                    + ", " + seeking + ", " + released + "," + hasSeekMsg + ", " + hasReleaseMsg;
            Logger4.log(Log.DEBUG, logTag, log);
        }
        return interrupt;
    }

    // 解码逻辑，ouput部分
    public final boolean dequeueOutputFrame() {
        // Waits up to 1000 µs for output.
        int result = mediaCodec.dequeueOutputBuffer(bufferInfo, 1000);
        if (result == MediaCodec.INFO_OUTPUT_BUFFERS_CHANGED) {
            Logger4.log(Log.INFO, logTag, "INFO_OUTPUT_BUFFERS_CHANGED");
        } else if (result == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
            Logger4.log(Log.INFO, logTag,
                    "INFO_OUTPUT_FORMAT_CHANGED" + " format : " + mediaCodec.getOutputFormat());
        } else if (result == MediaCodec.INFO_TRY_AGAIN_LATER) {
            return false;
        } else {
            boolean endOfStream = (bufferInfo.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0;

            // Output before startTimeUs is released unless it carries the end-of-stream flag.
            if (bufferInfo.presentationTimeUs >= startTimeUs || endOfStream) {
                if (endOfStream) {
                    // An end buffer with a positive timestamp sets the duration directly.
                    // Otherwise the last decoded time is used only within ±500000 µs of
                    // durationUs, so 10033000 replaces 10000000 but 11000000 does not.
                    if (bufferInfo.presentationTimeUs > 0) {
                        durationUs = bufferInfo.presentationTimeUs;
                    } else if (lastDecodedTimeUs > 0
                            && lastDecodedTimeUs < durationUs + 500000
                            && lastDecodedTimeUs > durationUs - 500000) {
                        // 本地视频解码出来多一帧
                        durationUs = lastDecodedTimeUs;
                    }
                }
                lastDecodedTimeUs = bufferInfo.presentationTimeUs;
                // Unless the inner state is 3, frames more than 40000 µs before the seek target
                // (clamped to 0..durationUs) are dropped. With a target of 2000000, a frame at
                // 1950000 is dropped and one at 1970000 is kept. When a start-play message is
                // pending and the pool is empty, the frame is kept so that something can be shown.
                if (timeline.playerContext.getInnerState() != 3) {
                    long maxPos = Math.min(Math.max(0, lastSeekTimeUs), durationUs);
                    boolean noBufferedFrame = false;
                    if (timeline.playerContext.hasStartPlayMsg()) {
                        TextureQueue pool = frameBufferPool;
                        int bufferedSize;
                        synchronized (pool.bufferedQueue) {
                            bufferedSize = ((LinkedList<?>) pool.bufferedQueue).size();
                        }
                        noBufferedFrame = bufferedSize == 0;
                    }
                    // 丢弃早于 seek 位置的帧
                    if (!noBufferedFrame && bufferInfo.presentationTimeUs + 40000 < maxPos && !endOfStream) {
                        mediaCodec.releaseOutputBuffer(result, false);
                        return true;
                    }
                }
                if ((bufferInfo.flags & MediaCodec.BUFFER_FLAG_CODEC_CONFIG) != 0) {
                    // 编解码配置数据，不需要渲染
                    mediaCodec.releaseOutputBuffer(result, false);
                } else {
                    // Copied because bufferInfo is overwritten by the next dequeue.
                    final BufferInfo info = new BufferInfo();
                    info.set(bufferInfo.offset, bufferInfo.size, bufferInfo.presentationTimeUs, bufferInfo.flags);

                    // Frames past endTimeUs are flagged as end of stream so the decode loop stops
                    // after this one.
                    if (bufferInfo.presentationTimeUs > endTimeUs) {
                        info.flags |= MediaCodec.BUFFER_FLAG_END_OF_STREAM;
                    }

                    pendingBuffers.offer(info);
                    pendingIndices.offer(result);
                    // Returns false so the caller stops draining and processes the parked frame:
                    // at most one frame is kept per drain.
                    return false; // keep pending until released.
                }
            } else {
                mediaCodec.releaseOutputBuffer(result, false);
                Logger4.log(Log.INFO, logTag, "decodeFrame releaseOutputBuffer " + startTimeUs
                        + " presentationTimeUs" + bufferInfo.presentationTimeUs + " mLastSeekTimeUs"
                        + lastSeekTimeUs + " :" + ((lastSeekTimeUs - bufferInfo.presentationTimeUs) / 1000)
                        + "decodeTime:" + (System.currentTimeMillis() - decodeStartMs));
            }
        }
        // True for format or buffer changes and for dropped buffers, so the caller keeps draining.
        return true;
    }

    // 解码逻辑，input部分
    public final void queueInputBuffer() {
        int inputBufIndex = mediaCodec.dequeueInputBuffer(1000);
        if (inputBufIndex >= 0) {
            ByteBuffer inputBuf = inputBuffers[inputBufIndex];
            int chunkSize = extractor.readSampleData(inputBuf, 0);
            long presentationTimeUs = extractor.getSampleTime();
            if (chunkSize > 0) {

                mediaCodec.queueInputBuffer(inputBufIndex, 0, chunkSize, presentationTimeUs, 0 /*flags*/);
                extractor.advance();
            } else {
                Logger4.log(Log.INFO, logTag, "InputBuffer BUFFER_FLAG_END_OF_STREAM");
                inputEos = true;
                mediaCodec.queueInputBuffer(inputBufIndex, 0, 0, 0, MediaCodec.BUFFER_FLAG_END_OF_STREAM);
            }
        }
    }

    /**
     * Releases the extractor when the object is collected, if the field is still set.
     */
    @Override
    public final void finalize() {
        if (extractor != null) {
            extractor.release();
            extractor = null;
        }
    }

}
