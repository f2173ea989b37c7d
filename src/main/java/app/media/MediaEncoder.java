/*
 * Runs a MediaCodec encoder on its own thread and writes its output into a shared
 * MediaMuxerWrapper. The constructor registers the encoder with the wrapper, starts the thread and
 * blocks until run() is up; onStart() enables capture, requestFrame() queues drain passes, and
 * requestStop() makes run() drain, queue end-of-stream, drain again and release. Each encoder adds
 * its track when the codec reports its output format, and the muxer starts only after every
 * registered encoder has done so; release() lowers that count and stops the muxer when it reaches
 * zero. Waiting and wake-ups on the encoder thread go through lock.
 */
package app.media;

import android.media.MediaCodec;
import android.media.MediaFormat;

import java.lang.ref.WeakReference;
import java.nio.Buffer;
import java.nio.ByteBuffer;

public abstract class MediaEncoder implements Runnable {
    /**
     * Peak 16-bit sample seen by feedInputBuffer, shared by every encoder instance; nothing here
     * resets it.
     */
    public static int maxAmplitude;
    public final EncoderListener listener;
    public final WeakReference<MediaMuxerWrapper> muxerRef;
    public final Object lock = new Object();
    public volatile boolean isCapturing;
    public volatile boolean mRequestStop;
    /**
     * Pending drain passes: requestFrame adds one and run consumes one per loop, both under lock.
     */
    public int requestDrain = 0;
    public MediaCodec mediaCodec = null;
    public int trackIndex;
    /**
     * True once this encoder has added its track; release uses it to decide whether to lower the
     * wrapper's started-track count.
     */
    public boolean mMuxerStarted = false;
    /**
     * Set when end-of-stream is queued; from then on drain keeps polling on empty results instead
     * of giving up.
     */
    public boolean eosReceived = false;
    public long lastPresentationTimeUs = 0;
    public MediaCodec.BufferInfo bufferInfo;

    public interface EncoderListener {
    }

    public MediaEncoder(MediaMuxerWrapper mediaMuxerWrapper, EncoderListener encoderListener) {
        if (encoderListener == null) {
            throw new NullPointerException("MediaEncoderListener is null");
        }
        if (mediaMuxerWrapper == null) {
            throw new NullPointerException("MediaMuxerWrapper is null");
        }
        this.muxerRef = new WeakReference<>(mediaMuxerWrapper);
        // Each encoder kind fills its own slot in the wrapper once; a second of the same kind, or
        // any other subclass, throws.
        if (this instanceof AvcVideoEncoder) {
            if (mediaMuxerWrapper.audioTrackSource != null) {
                throw new IllegalArgumentException("Video encoder already added.");
            }
            mediaMuxerWrapper.audioTrackSource = (AvcVideoEncoder) this;
        } else {
            if (!(this instanceof AudioRecorder4)) {
                throw new IllegalArgumentException("unsupported encoder");
            }
            if (mediaMuxerWrapper.videoTrackSource != null) {
                throw new IllegalArgumentException("Video encoder already added.");
            }
            mediaMuxerWrapper.videoTrackSource = (AudioRecorder4) this;
        }
        // Expected track count, 1 with one encoder registered and 2 with both; drain starts the
        // muxer only when videoTrackIndex reaches it.
        mediaMuxerWrapper.audioTrackIndex = (mediaMuxerWrapper.videoTrackSource != null ? 1 : 0) + (mediaMuxerWrapper.audioTrackSource != null ? 1 : 0);
        this.listener = encoderListener;
        // The thread starts while lock is held, so run() cannot reach its notify until wait()
        // releases lock; the constructor returns only after run() has reset its flags.
        synchronized (this.lock) {
            this.bufferInfo = new MediaCodec.BufferInfo();
            new Thread(this, getClass().getSimpleName()).start();
            try {
                this.lock.wait();
            } catch (InterruptedException e) {
            }
        }
    }

    /**
     * Pulls encoded output until capture ends, end-of-stream arrives or, before end-of-stream, six
     * consecutive 10 ms polls return nothing; a written sample resets that count. Returns at once
     * while mediaCodec is null or the wrapper has been collected.
     */
    public final void drain() {
        MediaCodec mediaCodec = this.mediaCodec;
        if (mediaCodec == null) {
            return;
        }
        ByteBuffer[] outputBuffers = mediaCodec.getOutputBuffers();
        int length = outputBuffers.length;
        MediaMuxerWrapper mediaMuxerWrapper = this.muxerRef.get();
        if (mediaMuxerWrapper == null) {
            return;
        }
        int i = 0;
        while (this.isCapturing) {
            int dequeueOutputBuffer = this.mediaCodec.dequeueOutputBuffer(this.bufferInfo, 10000L);
            if (dequeueOutputBuffer == -1) {
                // before end of stream, give up after a few empty polls
                if (!this.eosReceived) {
                    i++;
                    if (i > 5) {
                        break;
                    }
                }
            } else if (dequeueOutputBuffer == -3) {
                // INFO_OUTPUT_BUFFERS_CHANGED: refetch the array, since later indexes refer to the
                // new buffers.
                outputBuffers = this.mediaCodec.getOutputBuffers();
            } else if (dequeueOutputBuffer == -2) {
                // INFO_OUTPUT_FORMAT_CHANGED adds the track; this may happen once per encoder and
                // only before the muxer starts, because MediaMuxer takes no tracks after start.
                if (this.mMuxerStarted) {
                    throw new RuntimeException("format changed twice");
                }
                MediaFormat outputFormat = this.mediaCodec.getOutputFormat();
                int addedTrack;
                synchronized (mediaMuxerWrapper) {
                    if (mediaMuxerWrapper.muxerStarted) {
                        throw new IllegalStateException("muxer already started");
                    }
                    addedTrack = mediaMuxerWrapper.muxer.addTrack(outputFormat);
                }
                this.trackIndex = addedTrack;
                this.mMuxerStarted = true;
                boolean muxerStarted;
                synchronized (mediaMuxerWrapper) {
                    // videoTrackIndex counts added tracks; the encoder that brings it to the
                    // expected count starts the muxer and wakes the others. With two encoders, the
                    // first raises it to 1 and waits, the second raises it to 2 and starts.
                    mediaMuxerWrapper.videoTrackIndex++;
                    if (mediaMuxerWrapper.audioTrackIndex > 0 && mediaMuxerWrapper.videoTrackIndex == mediaMuxerWrapper.audioTrackIndex) {
                        mediaMuxerWrapper.muxer.start();
                        mediaMuxerWrapper.muxerStarted = true;
                        mediaMuxerWrapper.notifyAll();
                    }
                    muxerStarted = mediaMuxerWrapper.muxerStarted;
                }
                // Waits in 100 ms steps until another encoder starts the muxer; an interrupt
                // abandons this drain pass.
                if (!muxerStarted) {
                    synchronized (mediaMuxerWrapper) {
                        while (true) {
                            synchronized (mediaMuxerWrapper) {
                                if (mediaMuxerWrapper.muxerStarted) {
                                    break;
                                }
                            }
                            try {
                                mediaMuxerWrapper.wait(100L);
                            } catch (InterruptedException e) {
                                return;
                            }
                        }
                    }
                }
            } else if (dequeueOutputBuffer >= 0) {
                ByteBuffer byteBuffer = outputBuffers[dequeueOutputBuffer];
                if (byteBuffer == null) {
                    throw new RuntimeException("encoderOutputBuffer " + dequeueOutputBuffer + " was null");
                }
                // BUFFER_FLAG_CODEC_CONFIG data gets size 0, so the buffer is released without
                // being written.
                if ((this.bufferInfo.flags & 2) != 0) {
                    this.bufferInfo.size = 0;
                }
                if (this.bufferInfo.size != 0) {
                    if (!this.mMuxerStarted) {
                        throw new RuntimeException("drain:muxer hasn't started");
                    }
                    // Timestamps come from the clock rather than the codec, clamped so they never
                    // go backwards.
                    this.bufferInfo.presentationTimeUs = getPtsUs();
                    synchronized (mediaMuxerWrapper) {
                        if (mediaMuxerWrapper.videoTrackIndex > 0) {
                            mediaMuxerWrapper.muxer.writeSampleData(this.trackIndex, byteBuffer, this.bufferInfo);
                        }
                    }
                    this.lastPresentationTimeUs = this.bufferInfo.presentationTimeUs;
                    i = 0;
                }
                this.mediaCodec.releaseOutputBuffer(dequeueOutputBuffer, false);
                if ((this.bufferInfo.flags & 4) != 0) {
                    this.isCapturing = false;
                    break;
                }
            }
        }
    }

    /**
     * Copies one chunk into a codec input buffer, retrying the 10 ms dequeue until one frees or
     * capture stops. A length of zero or less queues end-of-stream instead; a non-null byteBuffer
     * must be array-backed, since array() feeds the amplitude scan.
     */
    public final void feedInputBuffer(int length, ByteBuffer byteBuffer, long presentationTimeUs) {
        if (!this.isCapturing) {
            return;
        }
        ByteBuffer[] inputBuffers = this.mediaCodec.getInputBuffers();
        while (this.isCapturing) {
            int dequeueInputBuffer = this.mediaCodec.dequeueInputBuffer(10000L);
            if (dequeueInputBuffer < 0) {
                continue;
            }
            ByteBuffer byteBuffer2 = inputBuffers[dequeueInputBuffer];
            ((Buffer) byteBuffer2).clear();
            if (byteBuffer != null) {
                byte[] array = byteBuffer.array();
                byteBuffer2.put(byteBuffer);
                // track the peak of the little-endian 16-bit samples
                for (int i = 0; i < length / 2; i++) {
                    // Low byte first: bytes 0x34 then 0x12 give 0x1234, which is 4660.
                    short sample = (short) ((array[(i * 2) + 1] << 8) | (array[i * 2] & 0xFF));
                    if (sample > maxAmplitude) {
                        maxAmplitude = sample;
                    }
                }
            }
            if (length <= 0) {
                this.eosReceived = true;
                this.mediaCodec.queueInputBuffer(dequeueInputBuffer, 0, 0, presentationTimeUs, 4);
            } else {
                this.mediaCodec.queueInputBuffer(dequeueInputBuffer, 0, length, presentationTimeUs, 0);
            }
            return;
        }
    }

    /**
     * Asks the encoder thread for one more drain pass; returns false and queues nothing while
     * capture is off or a stop is pending.
     */
    public final boolean requestFrame() {
        synchronized (this.lock) {
            if (this.isCapturing && !this.mRequestStop) {
                this.requestDrain++;
                this.lock.notifyAll();
                return true;
            }
            return false;
        }
    }

    /**
     * Current monotonic time in microseconds, raised to lastPresentationTimeUs when behind it: now
     * 900 and last 1000 give 1000, so muxer timestamps never decrease.
     */
    public final long getPtsUs() {
        long nanoTime = System.nanoTime() / 1000;
        long j = this.lastPresentationTimeUs;
        return nanoTime < j ? nanoTime + (j - nanoTime) : nanoTime;
    }

    public void signalEndOfInputStream() {
        feedInputBuffer(0, null, getPtsUs());
    }

    /**
     * Detaches from the owner where possible, stops and releases the codec, and, if this encoder
     * added a track, lowers the started count; the encoder that brings it to zero stops and
     * releases the muxer. Each step swallows its own exceptions so later steps still run.
     */
    public void release() {
        try {
            // A listener of another type makes this cast throw, which skips only this step.
            CameraVideoCapture.AvcEncoderListener encoderListener = (CameraVideoCapture.AvcEncoderListener) this.listener;
            if (this instanceof AvcVideoEncoder) {
                encoderListener.owner.setVideoEncoder(null);
            }
        } catch (Exception e) {
        }
        this.isCapturing = false;
        MediaCodec mediaCodec = this.mediaCodec;
        if (mediaCodec != null) {
            try {
                try {
                    mediaCodec.stop();
                } catch (Exception e) {
                }
                this.mediaCodec.release();
                this.mediaCodec = null;
            } catch (Exception e) {
            }
        }
        if (this.mMuxerStarted) {
            MediaMuxerWrapper mediaMuxerWrapper = this.muxerRef != null ? this.muxerRef.get() : null;
            if (mediaMuxerWrapper != null) {
                try {
                    synchronized (mediaMuxerWrapper) {
                        mediaMuxerWrapper.videoTrackIndex--;
                        if (mediaMuxerWrapper.audioTrackIndex > 0 && mediaMuxerWrapper.videoTrackIndex <= 0) {
                            try {
                                mediaMuxerWrapper.muxer.stop();
                            } catch (Exception e) {
                            }
                            mediaMuxerWrapper.muxer.release();
                            mediaMuxerWrapper.muxerStarted = false;
                        }
                    }
                } catch (Exception e) {
                }
            }
        }
        this.bufferInfo = null;
    }

    /**
     * Turns capture on; before this, requestFrame and requestStop do nothing and the drain and
     * feed loops exit at once.
     */
    public void onStart() {
        synchronized (this.lock) {
            this.isCapturing = true;
            this.mRequestStop = false;
            this.lock.notifyAll();
        }
    }

    /**
     * Only the first call during capture sets the flag; run() acts on it in its next loop.
     */
    public final void requestStop() {
        synchronized (this.lock) {
            if (this.isCapturing && !this.mRequestStop) {
                this.mRequestStop = true;
                this.lock.notifyAll();
            }
        }
    }

    /**
     * Reads and consumes one request under lock, then acts outside it so drain never runs while
     * holding lock.
     */
    @Override // java.lang.Runnable
    public final void run() {
        boolean stopRequested;
        boolean drainRequested;
        synchronized (this.lock) {
            this.mRequestStop = false;
            this.requestDrain = 0;
            this.lock.notify();
        }
        while (true) {
            synchronized (this.lock) {
                stopRequested = this.mRequestStop;
                int i = this.requestDrain;
                if (i > 0) {
                    drainRequested = true;
                    this.requestDrain = i - 1;
                } else {
                    drainRequested = false;
                }
            }
            // The first drain flushes pending output, the end-of-stream marker follows, and the
            // second drain writes the rest up to the end-of-stream buffer before release.
            if (stopRequested) {
                drain();
                signalEndOfInputStream();
                drain();
                release();
                break;
            }
            if (drainRequested) {
                drain();
            } else {
                synchronized (this.lock) {
                    try {
                        // Re-checked under lock because a request made between the two
                        // synchronized blocks would otherwise be missed and the thread would sleep
                        // through it.
                        if (!this.mRequestStop && this.requestDrain <= 0) {
                            this.lock.wait();
                        }
                    } catch (InterruptedException e) {
                        break;
                    }
                }
            }
        }
        synchronized (this.lock) {
            this.mRequestStop = true;
            this.isCapturing = false;
        }
    }
}
