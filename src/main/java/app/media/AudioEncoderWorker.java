/*
 * Encodes raw audio bytes with a MediaCodec and writes the encoded output into a shared muxer.
 * feedInput queues one chunk per call and advances inputPtsUs by that chunk's duration.
 * drainOutput pulls encoded buffers, adds the track on the format change, waits for the muxer to
 * start, then writes samples with nondecreasing timestamps. Once stopRequested is set, stop
 * drains, queues an empty end-of-stream buffer, drains again, then finishes the muxer and stops
 * and releases the codec. The running flag is read by every loop and is cleared when the
 * end-of-stream buffer comes out, which ends further feeding and draining.
 */
package app.media;

import android.media.MediaCodec;
import android.media.MediaFormat;

import com.aldetro.svkit.videoprocessor.util.AudioUtil;

import java.nio.Buffer;
import java.nio.ByteBuffer;

public final class AudioEncoderWorker {
    /**
     * Always cast to MuxerWrapper where used; drainOutput returns early while it is null.
     */
    public Marker12 muxer;
    /**
     * Volatile so a stop from another thread is seen by the loops; running is cleared when the
     * end-of-stream output buffer is released.
     */
    public volatile boolean running, stopRequested;
    public int trackIndex;
    public MediaCodec codec;
    /**
     * Timestamp of the last written sample, used to lift any later sample that would go backwards.
     */
    public long lastPresentationTimeUs;
    /**
     * Presentation time for the next queued input buffer.
     */
    public long inputPtsUs;
    /**
     * Each stop call takes one off this count while it is positive.
     */
    public int pendingCount = 0;
    /**
     * Set when the end-of-stream buffer is queued; from then on drainOutput keeps polling instead
     * of giving up after empty polls.
     */
    public boolean inputEos = false;
    /**
     * Reused for every dequeue; if null, drainOutput stops at the first output buffer.
     */
    public MediaCodec.BufferInfo bufferInfo;

    public final void stop() {
        // Both values are read once, before pendingCount changes, and decide which path runs.
        boolean shouldStop = stopRequested;
        boolean isRunning = pendingCount > 0;
        if (isRunning) {
            pendingCount--;
        }
        if (shouldStop) {
            // Order matters: pending output first, then the null input queues end-of-stream, then
            // the last drain runs until that buffer comes out and clears running.
            drainOutput();
            feedInput(null);
            drainOutput();
            // The first failure is kept so the codec is still stopped and released even when
            // finishing the muxer throws; that failure is rethrown at the end.
            RuntimeException failure = null;
            if (muxer != null) {
                try {
                    ((MuxerWrapper) muxer).finish();
                } catch (Exception e) {
                    failure = new RuntimeException("muxer finish failed", e);
                }
            }
            if (codec != null) {
                try {
                    codec.stop();
                } catch (Exception e) {
                    if (failure == null) {
                        failure = new RuntimeException("codec stop failed", e);
                    }
                } finally {
                    codec.release();
                    codec = null;
                }
            }
            if (failure != null) {
                throw failure;
            }

            return;
        }
        // Without a stop request, a positive count only triggers one ordinary drain.
        if (isRunning) {
            drainOutput();
            return;
        }
    }

    public final void drainOutput() {
        System.currentTimeMillis();
        if (codec == null) {
            return;
        }
        // Refreshed when the codec reports INFO_OUTPUT_BUFFERS_CHANGED, since indices refer to
        // this array.
        ByteBuffer[] outputBuffers = codec.getOutputBuffers();
        Marker12 mWrapper = muxer;
        if (mWrapper == null) {
            return;
        }
        // Counts consecutive empty 10 ms polls and resets after each written sample; before end of
        // input, six empty polls in a row end the drain.
        int noOutCount = 0;
        drainLoop:
        while (true) {
            if (!running) {
                break;
            }
            int status = codec.dequeueOutputBuffer(bufferInfo, 10000L);
            if (status == MediaCodec.INFO_TRY_AGAIN_LATER) {
                // after end of input keep waiting, otherwise give up after a few empty polls
                if (!inputEos && ++noOutCount > 5)
                    break;
            } else if (status == MediaCodec.INFO_OUTPUT_BUFFERS_CHANGED) {
                outputBuffers = codec.getOutputBuffers();
            } else if (status == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
                // The track can be added only once; a second format change after the muxer started
                // is an error.
                MuxerWrapper wrapper = (MuxerWrapper) mWrapper;
                if (wrapper.isStarted()) {
                    throw new RuntimeException("format changed twice");
                }
                MediaFormat audio = codec.getOutputFormat();
                AudioUtil.checkCsd(audio, 2, 44100, 1);
                trackIndex = wrapper.addTrack(audio);
                // If this call did not start the muxer, wait in 100 ms slices on its monitor until
                // it is started; an interrupt leaves the whole drain.
                if (!wrapper.tryStart()) {
                    while (!wrapper.isStarted()) {
                        synchronized (mWrapper) {
                            try {
                                mWrapper.wait(100L);
                            } catch (InterruptedException ignored) {
                                break drainLoop;
                            }
                        }

                    }
                }
            } else if (status >= 0) {
                if (bufferInfo == null)
                    break;
                ByteBuffer buf2 = outputBuffers[status];
                if (buf2 == null) {
                    throw new RuntimeException(ConfigurableHelper.joinNumber(status, "encoderOutputBuffer ", " was null"));
                } else {
                    MediaCodec.BufferInfo bufInfo = bufferInfo;
                    // Config buffers carry codec setup data, not samples, so zeroing the size
                    // skips the write while the buffer is still released.
                    if ((bufInfo.flags & MediaCodec.BUFFER_FLAG_CODEC_CONFIG) != 0)
                        bufInfo.size = 0;
                    if (bufInfo.size != 0) {
                        if (!((MuxerWrapper) muxer).isStarted()) {
                            throw new RuntimeException("drain:muxer hasn't started");
                        } else {
                            bufInfo = bufferInfo;
                            long presentationTimeUs = bufInfo.presentationTimeUs;
                            long lastPresentationTimeUs = this.lastPresentationTimeUs;
                            // Keeps muxer timestamps nondecreasing: last 1000 µs and new 900 µs
                            // gives 1001 µs.
                            if (presentationTimeUs < lastPresentationTimeUs) {
                                bufInfo.presentationTimeUs = lastPresentationTimeUs + 1;
                            }
                            int track = trackIndex;
                            MuxerWrapper wrapper = (MuxerWrapper) mWrapper;
                            // The wrapper's lock serializes this write with other writers of the
                            // same muxer.
                            synchronized (wrapper.sampleLock) {
                                // A sample is written only while startCount is positive.
                                // Otherwise it is dropped, but the buffer is still released below.
                                if (wrapper.startCount > 0) {
                                    wrapper.mediaMuxer.writeSampleData(track, buf2, bufInfo);
                                }
                            }
                            this.lastPresentationTimeUs = bufferInfo.presentationTimeUs;
                            noOutCount = 0;
                        }

                    }
                    // Released whether or not it was written, so the codec can reuse it.
                    codec.releaseOutputBuffer(status, false);
                    // After end of stream running is false, so feedInput and later drains return
                    // at once.
                    if ((bufferInfo.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) {
                        running = false;
                        break;
                    }
                }
            }
        }
        System.currentTimeMillis();
    }

    public final void feedInput(final byte[] input) {
        if (!running) {
            return;
        }
        final long ptsUs = inputPtsUs;


        System.currentTimeMillis();

        ByteBuffer[] codecInputBuffers = codec.getInputBuffers();
        while (true) {
            if (!running) {
                break;
            }
            // Polls in 10 ms waits until an input buffer frees up or running is cleared.
            int codecInputBufferIndex = codec.dequeueInputBuffer(10000L);
            if (codecInputBufferIndex < 0) {
                continue;
            }
            ByteBuffer buffer = codecInputBuffers[codecInputBufferIndex];
            ((Buffer) buffer).clear();
            if (input != null) {
                buffer.put(input);

            }

            // A null or empty input marks end of stream instead of queueing data.
            if (input != null && input.length > 0) {
                codec.queueInputBuffer(codecInputBufferIndex, 0, input.length, ptsUs, 0);
            } else {
                inputEos = true;
                // send empty frame with EOS flag
                codec.queueInputBuffer(codecInputBufferIndex, 0, 0, ptsUs, MediaCodec.BUFFER_FLAG_END_OF_STREAM);
            }
            break;
        }
        // The length is halved, times 1000, divided by 44100, times 1000, truncating at each step:
        // 4096 bytes gives 2048, 2048000, 46, then 46000 µs; end of stream adds 1.
        final long ptsUsAdd = input != null && input.length>0 ? (input.length / 2 * 1000) / 44100 * 1000
        : 1L;
        inputPtsUs += ptsUsAdd;
        System.currentTimeMillis();
    }


    /**
     * Takes effect only on the first call while running; the stop call then runs the finishing
     * path.
     */
    public final void requestStop() {
        if (running && !stopRequested) {
            stopRequested = true;
            stop();
        }
    }
}
