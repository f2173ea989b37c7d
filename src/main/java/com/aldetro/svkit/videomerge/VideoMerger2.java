/*
 * Merges clips by decoding them into a shared SurfaceTexture and redrawing each frame through EGL
 * onto an output Surface at a fixed frame interval. prepare must run first. It creates the EGL
 * display, context and window surface, builds the FrameRenderer with its filters, effects and
 * overlay, and wraps the renderer's OES texture in surfaceTexture. processClip then handles one
 * clip. Images go to ImageLoader2 with a callback. Videos are decoded from the selected start to
 * the selected end, and each in-range frame goes through drawFrame. drawFrame draws, swaps,
 * reports the timestamp and advances the shared output clock currentTimeUs. clipOffsetUs marks
 * where the current clip begins on that clock.
 */
package com.aldetro.svkit.videomerge;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.SurfaceTexture;
import android.media.MediaCodec;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.opengl.EGL14;
import android.opengl.EGLConfig;
import android.opengl.EGLContext;
import android.opengl.EGLDisplay;
import android.opengl.EGLExt;
import android.opengl.EGLSurface;
import android.opengl.GLES20;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Surface;

import com.aldetro.svkit.basic.entity.BaseEffectEntity;
import com.aldetro.svkit.basic.entity.EffectsEntity;
import com.aldetro.svkit.basic.entity.FrameEffectEntity;
import com.aldetro.svkit.basic.entity.SpeedEntity;
import com.aldetro.svkit.basic.entity.StickerEntity;
import com.aldetro.svkit.basic.entity.SubTitleEntity;
import com.aldetro.svkit.basic.entity.VideoItem;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.LinkedBlockingQueue;

import app.media.BufferWriter;
import app.media.FilterSetting;
import app.media.FlipGlProgram;
import app.media.FrameRenderer;
import app.media.FrameSourceBase;
import app.media.GlImageFilter;
import app.media.GlUtils;
import app.media.ImageLoader2;
import app.media.RenderFilter;
import app.media.RenderTarget;
import app.media.StickerFilter;
import app.media.TextureFrameRenderer;
import app.media.TransformTexture;
import app.media.VideoBitmapCallback;
import app.media.VideoTrackReader;

public final class VideoMerger2 {

    /**
     * Created in prepare; it draws the OES texture fed by surfaceTexture through the configured
     * filters.
     */
    public FrameRenderer renderer;
    /**
     * Bound to renderer.oesTextureId in prepare. Every clip's decoder outputs into it, directly or
     * through a Surface that wraps it.
     */
    public SurfaceTexture surfaceTexture;
    /**
     * Holds the EGL display, context and window surface made in prepare. drawFrame swaps buffers
     * on these.
     */
    public FrameSourceBase eglState;
    /**
     * width and height must be set before prepare. They size the viewport, the filters, the output
     * size and the SurfaceTexture buffer.
     */
    public int width;
    public int height;
    /**
     * The step added to currentTimeUs per drawn frame. For example, 40000 gives 25 output frames
     * per second.
     */
    public long frameIntervalUs;
    /**
     * Divisor for the progress value in drawFrame, so it must be non-zero before any frame is
     * drawn.
     */
    public long totalDurationUs;
    /**
     * The output clock. Only drawFrame advances it, by frameIntervalUs per frame.
     */
    public long currentTimeUs;
    /**
     * The output-clock time at which the current clip starts. Frame timestamps are compared
     * against currentTimeUs minus this value.
     */
    public long clipOffsetUs;
    /**
     * Any non-null listener must also implement VideoEncode2.EncodeFrameListener, because
     * drawFrame casts it to that type.
     */
    public FrameListener listener;
    public Context context;
    /**
     * Used as is for the clip at index 0, with no configure or start here. processClip stops and
     * releases it after that clip.
     */
    public MediaCodec decoder;
    public HandlerThread handlerThread;

    public Handler handler;

    /**
     * Declares no methods; drawFrame reaches the callback through a cast.
     */
    public interface FrameListener {

    }

    /**
     * Feeds one sample into the decoder. It returns 1 when a sample was queued and 0 when no input
     * buffer freed up within 50 ms. It returns -1 only when the extractor cannot advance and read
     * nothing. In that case an empty input buffer flagged as end of stream is queued first.
     */
    public static int feedDecoderInput(MediaExtractor extractor, MediaCodec decoder) {
        int inputBufferIndex = decoder.dequeueInputBuffer(50000);
        if (inputBufferIndex >= 0) {
            ByteBuffer inputBuffer = decoder.getInputBuffer(inputBufferIndex);
            long presentationTimeUs = extractor.getSampleTime();
            int sampleSize = extractor.readSampleData(inputBuffer, 0);
            // advance() runs for every dequeued buffer. The stream is ended only when advance
            // fails and nothing was read. A last sample that was read while advance failed is
            // still queued normally.
            if (!extractor.advance() && sampleSize <= 0) {
                decoder.queueInputBuffer(inputBufferIndex, 0, 0, 0, MediaCodec.BUFFER_FLAG_END_OF_STREAM);
                return -1;
            }

            decoder.queueInputBuffer(inputBufferIndex, 0, sampleSize, presentationTimeUs, 0);
            return 1;
        } else {
            return 0;
        }
    }
    /**
     * For a video clip, the loop feeds input until end of stream, then only drains output. Each
     * in-range frame is drawn as many times as needed for the output clock to pass the frame's
     * clip-relative time. The codec is then released, and clipOffsetUs moves forward by the clip's
     * selected duration. Image clips return right after starting the load.
     */
    public static void processClip(VideoMerger2 self, VideoTrackReader reader, int index) {
        VideoItem item = reader.item;
        // The first clip keeps whatever offset the caller left. Each later clip starts where the
        // output clock currently is.
        if (index != 0) {
            self.clipOffsetUs = self.currentTimeUs;
        }
        long clipDurationMs = item.getSelectedDurationMs();
        String path = item.getFilePath();
        // Image clips decode nothing here and return before clipOffsetUs is advanced; the callback
        // receives self, reader and item.
        if (reader.isImage) {
            clipDurationMs = item.getSelectedDurationMs();
            path = item.getFilePath();
            RenderTarget target = new RenderTarget();
            target.visible = false;
            target.target = null;
            target.text = path;
            target.enabled = false;
            ImageLoader2.getInstance(self.context).load(target, new VideoBitmapCallback(self, reader, item));
            return;
        } else {
            // Mode 0 is SEEK_TO_PREVIOUS_SYNC, so decoding may begin before the selected start.
            // Those early frames are filtered out below.
            reader.extractor.seekTo(reader.item.getSelectedStartMs() * 1000, 0);
            long clipStartUs = reader.item.getSelectedStartMs() * 1000;
            VideoItem item1 = reader.item;
            // For example, a start of 2000 ms and a duration of 3000 ms give clipStartUs 2,000,000
            // and clipEndUs 5,000,000.
            long clipEndUs = (item1.getSelectedStartMs() + item1.getSelectedDurationMs()) * 1000;
            // Without a speed entity, the clip plays at 1.0.
            float speed = 1.0f;
            SpeedEntity speedEntity = item.getSpeedEntity();
            if (speedEntity != null) {
                speed = speedEntity.getSpeed();
            }
            MediaCodec decoder;
            Surface surface = null;
            // Clips after the first get a new decoder for the track's MIME type. It renders into a
            // new Surface over the shared surfaceTexture, so every clip ends up in the same OES
            // texture.
            if (index == 0) {
                decoder = self.decoder;
            } else {
                decoder = null;
                String mime = null;
                try {
                    MediaFormat format = reader.format;
                    if (format != null) {
                        mime = format.getString("mime");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // With no format or MIME the clip is skipped silently, and clipOffsetUs keeps the
                // value set above.
                if (TextUtils.isEmpty(mime)) {
                    return;
                }
                try {
                    decoder = MediaCodec.createDecoderByType(mime);
                } catch (IOException e) {
                    e.printStackTrace();
                    return;
                }
                surface = new Surface(self.surfaceTexture);
                decoder.configure(reader.format, surface, null, 0);
                decoder.start();
            }

            MediaCodec.BufferInfo bufferInfo = new MediaCodec.BufferInfo();
            int result = 0;
            boolean inputDone = false;
            while (true) {
                // Once end of stream has been queued, no more input is fed and the loop only
                // drains output.
                result = inputDone ? 1 : feedDecoderInput(reader.extractor, decoder);
                // -1 is turned into 1 so the output path keeps draining the frames still inside
                // the codec.
                if (result == -1) {
                    inputDone = true;
                    result = 1;
                }
                if (result == 1) {
                    // Any negative index, such as a timeout or a format change notice, just
                    // retries the loop.
                    int outputBufferIndex = decoder.dequeueOutputBuffer(bufferInfo, 50000);
                    if (outputBufferIndex < 0) {
                        continue;
                    }
                    // Releasing with render set to true sends the frame to the Surface backed by
                    // surfaceTexture. The renderer gets surfaceTexture before any draw uses it.
                    decoder.releaseOutputBuffer(outputBufferIndex, true);
                    self.renderer.updateTexture(self.surfaceTexture);
                    long presentationTimeUs = bufferInfo.presentationTimeUs;
                    // Frames outside [clipStartUs, clipEndUs) are decoded but never drawn.
                    if (presentationTimeUs >= clipStartUs && presentationTimeUs < clipEndUs) {
                        if (speed != 1.0f) {
                            // Repeat the frame until the encoder time catches up with the speed-scaled clip time
                            while (true) {
                                // Example: at speed 2.0, a frame 1,000,000 µs into the clip maps
                                // to 500,000. With a 40000 interval and a clip offset of 400,000,
                                // it is drawn at 400k, 440k and 480k, then the loop stops at 520k.
                                // If the clock has already passed that point, the frame is
                                // dropped.
                                float adjustedTime = (presentationTimeUs - clipStartUs) / speed;
                                if (!(adjustedTime >= self.currentTimeUs - self.clipOffsetUs)) {
                                    break;
                                }
                                self.drawFrame(item);
                            }
                        } else {
                            while (true) {
                                // The same loop without scaling. Each source frame is drawn zero
                                // or more times, so the output keeps a constant rate whatever the
                                // source frame rate is.
                                long relativeTime = presentationTimeUs - clipStartUs;
                                if (relativeTime < self.currentTimeUs - self.clipOffsetUs) {
                                    break;
                                }
                                self.drawFrame(item);
                            }
                        }
                    }
                    // Decoding continues until a frame reaches clipEndUs or end of stream
                    // is seen.
                    if (presentationTimeUs < clipEndUs && (bufferInfo.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) == 0) {
                        continue;
                    }
                } else {
                    // No input buffer available yet
                    try {
                        // Back off 30 ms before retrying.
                        Thread.sleep(30L);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    continue;
                }
                break;
            }
            // This also releases the codec from the decoder field when index is 0.
            decoder.stop();
            decoder.release();
            if (surface != null) {
                surface.release();
            }
            // The advance uses the unscaled selected duration. For a later clip, the next call
            // replaces it with currentTimeUs anyway.
            self.clipOffsetUs = self.clipOffsetUs + reader.item.getSelectedDurationMs() * 1000;
        }

    }
    /**
     * Needs the EGL context made current in prepare on the calling thread. The reported timestamp
     * is the clock value before this frame's advance, so consecutive frames report times one
     * frameIntervalUs apart.
     */
    public final void drawFrame(VideoItem item) {
        // Converts microseconds to milliseconds; for example, 1,234,567 µs becomes 1234 after the
        // int cast.
        float rate = (currentTimeUs * 1.0F) / 1000;
        // The renderer keeps the previous and current frame times in milliseconds.
        renderer.previousFrameTimeMs = renderer.currentFrameTimeMs;
        renderer.currentFrameTimeMs = (int) rate;
        renderer.drawFrame(surfaceTexture);
        EGL14.eglSwapBuffers((EGLDisplay) eglState.eglDisplay, (EGLSurface) eglState.eglSurface);
        // For example, 5,000,000 of 10,000,000 µs gives 50. The clamp keeps the value at 99 or
        // below even at or past the total.
        int progress = (int) ((currentTimeUs * 100L) / totalDurationUs);
        progress = Math.min(progress, 99);
        long encodeTimeUs = currentTimeUs;
        if (listener != null) {
            ((VideoEncode2.EncodeFrameListener) listener).onEncodeFrame(encodeTimeUs);
        }

        // The clock advances last, so the next call draws the next output slot.
        currentTimeUs += frameIntervalUs;
    }

    /**
     * width, height and context must be set before this call. The EGL context is made current on
     * the calling thread, so processClip and drawFrame have to run on that same thread.
     */
    public final void prepare(List<VideoItem> data, Surface surface, List<? extends BaseEffectEntity> effects, List<SubTitleEntity> subTitleEntities, List<FrameEffectEntity> frameEffectEntities, Bitmap extraBitmap) {

        {
            String source = data == null ? "null" : String.valueOf(data.size());
            String surfaceText = surface == null ? "null" : String.valueOf(surface.hashCode());
            String effectsText = effects == null ? "null" : String.valueOf(effects.size());
            String subtitlesText = subTitleEntities == null ? "null" : String.valueOf(subTitleEntities.size());
            String frameEffectsText = frameEffectEntities == null ? "null" : String.valueOf(frameEffectEntities.size());
            String bitmapText = extraBitmap == null ? "null" : String.valueOf(extraBitmap.hashCode());
        }

        {
            // The handles start as EGL "no" values, so none of the fields is null before creation.
            eglState = new FrameSourceBase();
            eglState.eglSurface = EGL14.EGL_NO_SURFACE;
            eglState.eglContext = EGL14.EGL_NO_CONTEXT;
            eglState.eglDisplay = EGL14.EGL_NO_DISPLAY;
            EGLDisplay eglDisplay = EGL14.eglGetDisplay(EGL14.EGL_DEFAULT_DISPLAY);
            eglState.eglDisplay = eglDisplay;
            int[] version = new int[2];
            // The major and minor EGL versions are written into version[0] and version[1].
            EGL14.eglInitialize(eglDisplay, version, 0, version, 1);
            // Asks for 8-bit RGBA with OpenGL ES 2 support and 4x multisampling.
            // EGL_RECORDABLE_ANDROID requests a config whose output can be recorded.
            int[] configAttributes = new int[]{
                    EGL14.EGL_RED_SIZE, 8,
                    EGL14.EGL_GREEN_SIZE, 8,
                    EGL14.EGL_BLUE_SIZE, 8,
                    EGL14.EGL_ALPHA_SIZE, 8,
                    EGL14.EGL_RENDERABLE_TYPE, EGL14.EGL_OPENGL_ES2_BIT,
                    EGLExt.EGL_RECORDABLE_ANDROID, 1,
                    EGL14.EGL_SAMPLE_BUFFERS, 1,
                    EGL14.EGL_SAMPLES, 4,
                    EGL14.EGL_NONE
            };
            EGLConfig[] configs = new EGLConfig[1];
            int[] numConfigs = new int[1];
            // Only one matching config is asked for, and configs[0] is used for both the context
            // and the window surface.
            EGL14.eglChooseConfig((EGLDisplay) eglState.eglDisplay, configAttributes, 0, configs, 0, configs.length, numConfigs, 0);

            int[] contextAttributes = new int[]{
                    EGL14.EGL_CONTEXT_CLIENT_VERSION, 2,
                    EGL14.EGL_NONE
            };
            // No sharing context is given, so GL objects created here belong only to this context.
            eglState.eglContext = EGL14.eglCreateContext((EGLDisplay) eglState.eglDisplay, configs[0], EGL14.EGL_NO_CONTEXT, contextAttributes, 0);

            int[] surfaceAttributes = new int[]{
                    EGL14.EGL_NONE
            };
            // The Surface passed in is the target that eglSwapBuffers in drawFrame posts frames
            // to.
            EGLSurface eglSurface = EGL14.eglCreateWindowSurface((EGLDisplay) eglState.eglDisplay, configs[0], surface, surfaceAttributes, 0);
            eglState.eglSurface = eglSurface;
            EGL14.eglMakeCurrent((EGLDisplay) eglState.eglDisplay, eglSurface, eglSurface, (EGLContext) eglState.eglContext);

            {
                FrameRenderer frameRenderer = new FrameRenderer(context);
                frameRenderer.pendingQueue = new LinkedBlockingQueue<>();
                frameRenderer.extraBitmap = null;
                FilterSetting filterSetting = new FilterSetting();
                filterSetting.filterEntity = null;
                frameRenderer.filterSetting = filterSetting;
                frameRenderer.filterMap = new HashMap<>();
                frameRenderer.frameIndex = 0;
                frameRenderer.pendingCount = 0;
                frameRenderer.needsUpdate = false;
                frameRenderer.effectEntity = null;
                ArrayList<VideoItem> videoItems = new ArrayList<>();
                frameRenderer.videoItems = videoItems;
                // -10086 marks a viewport size that has not been set yet
                frameRenderer.viewportWidth = -10086;
                frameRenderer.viewportHeight = -10086;
                renderer = frameRenderer;
                // The renderer gets its own copy of the clip list; null data leaves it empty.
                videoItems.clear();
                if (data != null) {
                    videoItems.addAll(data);
                }

                {
                    // If a filter already exists, its program is re-initialised. Otherwise a
                    // TransformTexture is created as the primary filter and a plain GlImageFilter
                    // as the secondary one.
                    TextureFrameRenderer textureFrameRenderer = renderer;
                    GlImageFilter instance = textureFrameRenderer.primaryListener;

                    {
                        if (instance == null) {
                            instance = new TransformTexture(textureFrameRenderer.context);
                        } else {
                            instance.initProgram();
                        }
                    }


                    textureFrameRenderer.primaryListener = instance;
                    textureFrameRenderer.primaryListener = textureFrameRenderer.primaryListener;
                    GlImageFilter instance1 = textureFrameRenderer.secondaryListener;
                    GlImageFilter local = instance1;
                    {
                        if (instance1 == null) {
                            local = new GlImageFilter(textureFrameRenderer.context);
                        } else {
                            local.initProgram();
                        }
                    }
                    textureFrameRenderer.secondaryListener = local;


                    textureFrameRenderer.secondaryListener = textureFrameRenderer.secondaryListener;
                    // Quad vertex and texture coordinates, plus the OES texture that
                    // surfaceTexture wraps further down.
                    textureFrameRenderer.vertexBuffer = GlUtils.createFloatBuffer(BufferWriter.VERTEX_COORDS);
                    textureFrameRenderer.textureCoordBuffer = GlUtils.createFloatBuffer(BufferWriter.TEXTURE_COORDS);
                    textureFrameRenderer.oesTextureId = GlUtils.createTexture();
                }
            }

            {
                int screenWidth = width;
                int screenHeight = height;

                FrameRenderer frameRenderer2 = renderer;

                // The viewport, both filters and every queued filter are sized to width by height.
                GLES20.glViewport(0, 0, screenWidth, screenHeight);
                synchronized (frameRenderer2.sizeLock) {
                }
                frameRenderer2.surfaceWidth = screenWidth;
                frameRenderer2.surfaceHeight = screenHeight;
                GlImageFilter instanceTwo = frameRenderer2.secondaryListener;
                if (instanceTwo != null) {
                    instanceTwo.setOutputSize(screenWidth, screenHeight);
                }

                GlImageFilter instance = frameRenderer2.primaryListener;
                if (instance != null) {
                    instance.setOutputSize(screenWidth, screenHeight);
                }

                for (GlImageFilter localImageFilter : frameRenderer2.pendingQueue) {
                    localImageFilter.setOutputSize(screenWidth, screenHeight);
                }

                GlImageFilter localImageFilterTwo = frameRenderer2.imageFilter;
                if (localImageFilterTwo != null) {
                    localImageFilterTwo.renderWidth = screenWidth;
                    localImageFilterTwo.renderHeight = screenHeight;
                }

                frameRenderer2.drawPendingFrame();
            }

            {

                int outputWidth = width;
                int outputHeight = height;

                FrameRenderer frameRenderer3 = renderer;
                // The pending flag and output size are set together under sizeLock, so code that
                // locks it sees them as one update.
                synchronized (frameRenderer3.sizeLock) {
                    frameRenderer3.pendingFrame = true;
                    frameRenderer3.outputWidth = outputWidth;
                    frameRenderer3.outputHeight = outputHeight;
                }

                GlImageFilter localImageFilterTwo = frameRenderer3.imageFilter;
                if (localImageFilterTwo != null) {
                    localImageFilterTwo.setRenderSize(outputWidth, outputHeight);
                }

                // Every render filter in filterMap is resized to the new output size.
                if (!frameRenderer3.filterMap.isEmpty()) {
                    for (Map.Entry<String, RenderFilter> localEntry : frameRenderer3.filterMap.entrySet()) {
                        localEntry.getValue().setRenderSize(frameRenderer3.outputWidth, frameRenderer3.outputHeight);
                    }
                }
                FlipGlProgram flipGLProgram = frameRenderer3.flipProgram;
                if (flipGLProgram != null) {
                    int flipWidth = frameRenderer3.outputWidth;
                    // The flip program is resized only when both dimensions are positive; a width
                    // of 0, for example, skips it.
                    if (flipWidth > 0) {
                        int flipHeight = frameRenderer3.outputHeight;
                        if (flipHeight > 0) {
                            flipGLProgram.setRenderSize(flipWidth, flipHeight);
                        }
                    }
                }
            }

            {
                FrameRenderer frameRenderer = renderer;
                // Subtitles are stored on the renderer and, when a sticker filter exists, passed
                // to it.
                frameRenderer.frameEffects = frameEffectEntities;
                frameRenderer.subTitles = subTitleEntities;
                StickerFilter stickerFilter = frameRenderer.imageFilter;
                if (stickerFilter != null) {
                    stickerFilter.setSubTitles(subTitleEntities);
                }
            }

            {
                List<? extends BaseEffectEntity> effectList = effects;
                FrameRenderer frameRenderer = renderer;
                // Effects are appended to whatever the list already holds rather than replacing
                // it.
                if (frameRenderer.effectEntities == null) {
                    frameRenderer.effectEntities = new ArrayList<>();
                }

                if (effectList != null && effectList.size() > 0) {
                    frameRenderer.effectEntities.addAll(effectList);
                    List<BaseEffectEntity> tmpEffectList = frameRenderer.effectEntities;
                    if (tmpEffectList != null && tmpEffectList.size() > 0) {
                        if (frameRenderer.stickers != null) {
                            // The sticker list is rebuilt from the whole effect list.
                            // EffectsEntity wrappers are unwrapped first.
                            frameRenderer.stickers.clear();
                        }
                        for (BaseEffectEntity localEffectEntityTwo : tmpEffectList) {
                            localEffectEntityTwo = localEffectEntityTwo instanceof EffectsEntity ? ((EffectsEntity) localEffectEntityTwo).getEffectEntity() : localEffectEntityTwo;
                            // Type 1 entries are cast to StickerEntity. Other types stay only in
                            // effectEntities.
                            if (localEffectEntityTwo.getType() == 1) {
                                if (frameRenderer.stickers == null) {
                                    frameRenderer.stickers = new ArrayList<>();
                                }

                                frameRenderer.stickers.add((StickerEntity) localEffectEntityTwo);
                            }
                        }

                        StickerFilter localStickerFilter = frameRenderer.imageFilter;
                        if (localStickerFilter != null) {
                            localStickerFilter.setStickers(frameRenderer.stickers);
                        }
                    }
                } else {
                    // Null or empty effects clear both the sticker and effect lists.
                    if (frameRenderer.stickers != null) {
                        frameRenderer.stickers.clear();
                    }
                    frameRenderer.effectEntities.clear();
                }
            }

            {
                Bitmap tmpBit = extraBitmap;
                FrameRenderer frameRenderer = renderer;
                frameRenderer.needsUpdate = false;
                frameRenderer.extraBitmap = tmpBit;

                {
                    // bitmapChanged is set only when a different Bitmap object arrives; passing
                    // the same one again leaves the flag untouched.
                    if (tmpBit != frameRenderer.overlayBitmap) {
                        frameRenderer.overlayBitmap = tmpBit;
                        frameRenderer.bitmapChanged = true;
                    }
                }

            }

            // Decoded frames land here, and default buffer size is width by height.
            surfaceTexture = new SurfaceTexture(renderer.oesTextureId);
            surfaceTexture.setDefaultBufferSize(width, height);
            // Frame-available callbacks go to the renderer on the main looper.
            Handler handlerThread = new Handler(Looper.getMainLooper());
            surfaceTexture.setOnFrameAvailableListener(renderer, handlerThread);
        }
    }

}
