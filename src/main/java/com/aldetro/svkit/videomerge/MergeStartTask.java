/*
 * Starts a merge job. It takes the clip readers, rounds the output dimensions to even values,
 * picks the lowest frame rate and the longest frame interval over all clips, sums the
 * speed-adjusted duration, and builds an H.264 encoder format from these values. Through the
 * merger's listener it creates and starts the encoder, hands the encoder's input surface to the
 * decoder-side merger, and renders the first frame of the first clip. Image clips go through
 * ImageLoader2 and FrameReadyCallback, while video clips are decoded here until a frame falls
 * inside the selected range.
 */
package com.aldetro.svkit.videomerge;

import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;
import android.opengl.EGL14;
import android.opengl.EGLDisplay;
import android.opengl.EGLSurface;
import android.text.TextUtils;
import android.view.Surface;

import com.aldetro.svkit.basic.entity.SpeedEntity;
import com.aldetro.svkit.basic.entity.VideoItem;

import java.io.IOException;
import java.util.List;

import app.media.FrameRenderer;
import app.media.FrameSourceBase;
import app.media.ImageLoader2;
import app.media.RenderTarget;
import app.media.TextureFrameRenderer;
import app.media.VideoTrackReader;

public final class MergeStartTask implements Runnable {

    public final VideoMerger2 merger;
    public final List items;
    public final int width;
    public final int height;

    public MergeStartTask(VideoMerger2 merger, List items, int width, int height) {
        this.merger = merger;
        this.items = items;
        this.width = width;
        this.height = height;
    }

    @Override
    public final void run() {
        VideoMerger2 merger = this.merger;
        // Resets the output clock so the first frame is stamped at zero.
        merger.currentTimeUs = 0L;
        List items = this.items;
        Object nullText = "null";
        (items == null ? "null" : Integer.valueOf(items.size())).toString();
        System.currentTimeMillis();
        merger.width = this.width;
        // Round an odd width down to an even one
        if (this.width % 2 != 0) {
            merger.width = this.width - 1;
        }
        int height = this.height;
        merger.height = height;
        // Round an odd height down to an even one
        if (height % 2 != 0) {
            merger.height = height - 1;
        }
        // The first reader seeds the frame rate and the frame interval. items must hold at least
        // one reader, or get(0) throws.
        VideoTrackReader firstReader = (VideoTrackReader) items.get(0);
        int frameRate;
        // A missing format and a failed getInteger both fall back to 25 frames per second.
        try {
            MediaFormat trackFormat = firstReader.format;
            if (trackFormat != null) {
                frameRate = trackFormat.getInteger("frame-rate");
            } else {
                frameRate = 25;
            }
        } catch (Exception e) {
            e.printStackTrace();
            frameRate = 25;
        }
        merger.frameIntervalUs = ((VideoTrackReader) items.get(0)).item.getFrameTime();
        merger.totalDurationUs = 0L;
        // With several clips, every reader, the first one included, lowers frameRate to the
        // smallest rate and raises frameIntervalUs to the largest frame time.
        if (items.size() != 1) {
            for (VideoTrackReader reader : (List<VideoTrackReader>) items) {
                int readerFrameRate;
                try {
                    MediaFormat trackFormat = reader.format;
                    if (trackFormat != null) {
                        readerFrameRate = trackFormat.getInteger("frame-rate");
                    } else {
                        readerFrameRate = 25;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    readerFrameRate = 25;
                }
                frameRate = Math.min(frameRate, readerFrameRate);
                long frameIntervalUs = merger.frameIntervalUs;
                VideoItem item = reader.item;
                merger.frameIntervalUs = Math.max(frameIntervalUs, item.getFrameTime());
                SpeedEntity speedEntity = item.getSpeedEntity();
                // A clip with no speed entity counts at normal speed.
                float speed = speedEntity != null ? speedEntity.getSpeed() : 1.0F;
                // Speed scales the selected length. For example, 3000 ms at speed 2.0 gives
                // 3,000,000 / 2 = 1,500,000 µs.
                merger.totalDurationUs += (long) ((long) (reader.item.getSelectedDurationMs() * 1000) / speed);
            }
        } else {
            // A single clip adds its selected length divided by its speed.
            VideoItem singleItem = ((VideoTrackReader) items.get(0)).item;
            SpeedEntity singleSpeedEntity = singleItem.getSpeedEntity();
            float singleSpeed = singleSpeedEntity != null ? singleSpeedEntity.getSpeed() : 1.0F;
            merger.totalDurationUs = (long) ((long) (singleItem.getSelectedDurationMs() * 1000) / singleSpeed);
        }
        // A rate below 1 is rebuilt from the frame interval. For example, 40,000 µs is 40 ms, so
        // the rate is 1000 / 40 = 25 fps.
        if (frameRate < 1) {
            frameRate = (int) (1000L / (merger.frameIntervalUs / 1000L));
        }
        // The bitrate is frame rate times 0.4 times the pixel count. For example, 25 fps at
        // 1280x720 gives 10 × 921,600 = 9,216,000.
        float bitsPerPixel = frameRate * 0.4F;
        int outputWidth = merger.width;
        int outputHeight = merger.height;
        MediaFormat format = MediaFormat.createVideoFormat("video/avc", outputWidth, outputHeight);
        format.setInteger("bitrate", (int) (bitsPerPixel * outputWidth * outputHeight));
        format.setInteger("frame-rate", frameRate);
        // COLOR_FormatSurface makes the encoder take its frames from an input Surface rather than
        // from byte buffers.
        format.setInteger("color-format", MediaCodecInfo.CodecCapabilities.COLOR_FormatSurface);
        // Requests one key frame per second.
        format.setInteger("i-frame-interval", 1);
        System.currentTimeMillis();
        // Without a listener nothing is encoded, and the task ends once the format is built.
        VideoMerger2.FrameListener listener = merger.listener;
        if (listener != null) {
            VideoEncode2.EncodeListener encodeListener = (VideoEncode2.EncodeListener) listener;
            VideoEncode2 videoEncode = encodeListener.this$0;
            System.currentTimeMillis();
            try {
                // If creation fails, the task calls VideoEncode2.access$100 and returns without
                // starting.
                videoEncode.videoEncode = MediaCodec.createEncoderByType("video/avc");
            } catch (IOException e) {
                e.printStackTrace();
                VideoEncode2.access$100(videoEncode);
                return;
            }
            try {
                // createInputSurface must come after configure
                // and before start.
                videoEncode.videoEncode.configure(format, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
                Surface inputSurface = videoEncode.videoEncode.createInputSurface();
                videoEncode.videoEncode.start();
                System.currentTimeMillis();
                System.currentTimeMillis();
                // prepare receives the clip items, the encoder's input surface, and the effects,
                // frame effects, subtitles and thumbnail held by the listener.
                videoEncode.videoDecoder.prepare(videoEncode.videoItems, inputSurface, encodeListener.val$effects,
                        encodeListener.val$frameEffects, encodeListener.val$subTitles, encodeListener.val$thumb);
                System.currentTimeMillis();
            } catch (Throwable e) {
                e.printStackTrace();
                VideoEncode2.access$100(videoEncode);
                return;
            }
            VideoMerger2 decoderMerger = videoEncode.videoDecoder;
            List extractors = videoEncode.videoExtractors;
            (extractors != null ? Integer.valueOf(extractors.size()) : nullText).toString();
            System.currentTimeMillis();
            // Only the first extractor is started here, so the list must be non-null and
            // non-empty.
            VideoTrackReader reader = (VideoTrackReader) extractors.get(0);
            decoderMerger.clipOffsetUs = 0L;
            boolean isImage = reader.isImage;
            VideoItem item = reader.item;
            item.getFilePath();
            // Skips the codec path entirely for image clips.
            if (isImage) {
                // Image clips are loaded as a bitmap and drawn in FrameReadyCallback
                String filePath = item.getFilePath();
                RenderTarget request = new RenderTarget();
                request.skipMemoryCache = false;
                request.placeholder = null;
                request.path = filePath;
                request.centerCrop = false;
                // The bitmap arrives through FrameReadyCallback, which draws it on the merger's
                // handler, so this task returns without drawing.
                ImageLoader2.with(decoderMerger.context).load(request, new FrameReadyCallback(decoderMerger, reader));
                return;
            }
            String mime;
            // A missing format or an unreadable mime gives null. An empty mime then ends the task
            // without decoding and without calling access$100.
            try {
                MediaFormat trackFormat = reader.format;
                if (trackFormat != null) {
                    mime = trackFormat.getString("mime");
                } else {
                    mime = null;
                }
            } catch (Exception e) {
                e.printStackTrace();
                mime = null;
            }
            if (TextUtils.isEmpty(mime)) {
                return;
            }
            try {
                decoderMerger.decoder = MediaCodec.createDecoderByType(mime);
            } catch (IOException e) {
                e.printStackTrace();
                VideoEncode2.access$100(videoEncode);
                return;
            }
            MediaCodec decoder = decoderMerger.decoder;
            // The decoder writes into a Surface built on the merger's SurfaceTexture, so decoded
            // frames reach the renderer as a texture.
            Surface surface = new Surface(decoderMerger.surfaceTexture);
            decoder.configure(reader.format, surface, null, 0);
            decoderMerger.decoder.start();
            MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
            // Decode until the first frame inside the selected range, or until the input ends
            while (true) {
                MediaCodec codec = decoderMerger.decoder;
                // A result of 1 goes on to drain one output buffer, -1 breaks out of the loop, and
                // any other value queues input again.
                int inputResult = VideoMerger2.queueInputSample(reader.extractor, codec);
                if (inputResult == 1) {
                    // Waits up to 50,000 µs (50 ms) for output. A negative index loops back to
                    // feed more input.
                    int outputIndex = decoderMerger.decoder.dequeueOutputBuffer(info, 50000L);
                    if (outputIndex < 0) {
                        continue;
                    }
                    // Releasing with render set to true sends the frame to the SurfaceTexture, and
                    // updateTexImage latches it so it can be drawn.
                    decoderMerger.decoder.releaseOutputBuffer(outputIndex, true);
                    decoderMerger.renderer.updateTexImage(decoderMerger.surfaceTexture);
                    long presentationTimeUs = info.presentationTimeUs;
                    // Frames outside the selected range are dropped. For example, with a start of
                    // 2000 ms and a duration of 3000 ms, only timestamps from 2,000,000 to
                    // 5,000,000 µs are kept.
                    if (presentationTimeUs < reader.item.getSelectedStartMs() * 1000) {
                        continue;
                    }
                    VideoItem readerItem = reader.item;
                    int selectedStartMs = readerItem.getSelectedStartMs();
                    if (presentationTimeUs > (readerItem.getSelectedDurationMs() + selectedStartMs) * 1000) {
                        continue;
                    }
                } else if (inputResult != -1) {
                    continue;
                }
                break;
            }
            TextureFrameRenderer renderer = decoderMerger.renderer;
            // The output clock goes to the renderer in ms, with the old value kept as
            // previousTimeMs. For example, 0 µs on the first frame gives 0.
            int timeMs = (int) (decoderMerger.currentTimeUs * 1.0F / 1000.0F);
            renderer.previousTimeMs = renderer.currentTimeMs;
            renderer.currentTimeMs = timeMs;
            renderer.drawFrame(decoderMerger.surfaceTexture);
            FrameSourceBase eglState = decoderMerger.eglState;
            // Swapping buffers publishes the drawn frame to the EGL surface before the listener is
            // told a frame is available.
            EGL14.eglSwapBuffers((EGLDisplay) eglState.eglDisplay, (EGLSurface) eglState.eglSurface);
            System.currentTimeMillis();
            VideoMerger2.FrameListener frameListener = decoderMerger.listener;
            if (frameListener != null) {
                ((VideoEncode2.EncodeListener) frameListener).onFrameAvailable();
            }
            VideoMerger2.FrameListener progressListener = decoderMerger.listener;
            if (progressListener != null) {
                long position = decoderMerger.currentTimeUs;
                ((VideoEncode2.EncodeListener) progressListener).onProgress(position);
            }
            // After the frame, the renderer time is reset to zero and the clock advances by one
            // frame interval, ready for the next frame.
            FrameRenderer frameRenderer = decoderMerger.renderer;
            frameRenderer.previousTimeMs = frameRenderer.currentTimeMs;
            frameRenderer.currentTimeMs = 0;
            decoderMerger.currentTimeUs += decoderMerger.frameIntervalUs;
        }
    }
}
