/*
 * Renders one video clip as a timeline layer. It maps timeline time in milliseconds to source time
 * in microseconds, takes the decoded frame from its VideoDrawableDecoder, and draws it with a
 * ShaderFilter onto a quad fitted to the timeline frame. init must run before drawing, since it
 * creates the renderer and both coordinate buffers, and release undoes it. The decoder follows the
 * shared state counter: prepare and seekTo start or reposition decoding, while stop and release
 * post shutdown messages to the decoder's handler. Each state change here happens while holding
 * that counter's monitor, and convertTime maps the decoder's progress back into timeline time.
 */
package app.media;

import android.graphics.Matrix;
import android.graphics.RectF;
import android.os.Handler;
import android.util.Log;

import com.aldetro.svkit.edit.PlayerContext;
import com.aldetro.svkit.edit.SvTimeline;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

/**
 * 视频剪辑片段渲染器
 * 渲染层
 */
public final class VideoDrawable extends RenderLayer {

    /**
     * Adds the instance hash code so log lines from several clips can be told apart.
     */
    public final String logTag = "VideoDrawable-" + hashCode();

    /**
     * Null until init; every draw path returns early while it is null.
     */
    public ShaderFilter renderer;
    /**
     * Holds -1 until a seek or cache preparation records a timeline time. It is volatile because
     * convertTime reads it without holding the state lock.
     */
    public volatile long lastSeekToMs = -1;
    /**
     * Source milliseconds per timeline millisecond: at 2, 1000 ms of timeline covers 2000 ms of
     * source.
     */
    public float playbackSpeed = 1;
    /**
     * Source position in milliseconds that the clip start maps to; it is multiplied by 1000
     * wherever decoder times are set.
     */
    public long frameOffset;
    public final String path;
    public final VideoDrawableDecoder cache;

    /**
     * User rotation in degrees, used in updateVertices; values not a multiple of 180 turn the
     * quad, and the value also rotates the texture coordinates.
     */
    public int rotation = 0;
    public boolean flipVertical = false, flipHorizontal = false;

    @Deprecated
    public final Boolean looping = false;

    /**
     * Makes init and release do their work once each, and lets prepare do nothing before init.
     */
    public volatile boolean initialized = false;

    public VideoDrawable(PlayerContext context, SvTimeline mPlayer, String path) {
        super(context, mPlayer);
        this.path = path;
        this.cache = new VideoDrawableDecoder(PlayerContext.mContext, mPlayer, path);
        Logger4.log(Log.DEBUG, logTag, "new VideoDrawable：" + path);
        // Only bounds can be set here, because the coordinate buffers are not allocated until
        // init.
        updateDrawRect();
        this.cache.owner = new StateListener() {
        };
    }

    @Override
    public int getState() {
        return state.get();
    }

    @Override
    public void init() {
        Logger4.log(Log.DEBUG, logTag, "initDrawable：" + path + " mHasInit:" + initialized);
        if (initialized) {
            return;
        }
        initialized = true;
        renderer = new ShaderFilter();
        renderer.init();
        timeline.mResourcePrepare.regist(this);

        // Room for 8 four-byte floats, an x and y for each quad corner; native byte order is
        // needed because OpenGL reads the direct buffer as is.
        ByteBuffer byteBuffer = ByteBuffer.allocateDirect(4 * 8);
        byteBuffer.order(ByteOrder.nativeOrder());
        vertexBuffer = byteBuffer.asFloatBuffer();

        ByteBuffer byteBufferTexture = ByteBuffer.allocateDirect(4 * 8);
        byteBufferTexture.order(ByteOrder.nativeOrder());
        texCoordBuffer = byteBufferTexture.asFloatBuffer();

        //初始化坐标
        updateVertices();
    }

    @Override
    public void onSeek() {
        updateVertices();
    }

    public void updateVertices() {
        updateDrawRect();//重新调整窗口
        // Without a player context only bounds change, and the buffers keep their previous
        // coordinates.
        if (playerContext != null) {
            updateVertices(
                    vertexBuffer,
                    texCoordBuffer,
                    timeline.mDefaultFrameBuffer,
                    this.bounds,//预览窗口rect
                    this.rotation,//视频的user rotation
                    flipVertical,
                    flipHorizontal
            );
        }
    }

    @Override
    public void drawFrame(long time, RenderTarget2 framebuffer) {
        // Skips times that canSeek rejects, and any call made before init.
        if (!canSeek(time) || renderer == null) {
            return;
        }
        long realTime = toSourceTimeUs(time);
        SizeRecord bitmapTexture = cache.getFrameAtUs(realTime);
        // When the decoder returns null, nothing is drawn and only the time is logged.
        if (bitmapTexture != null) {
            framebuffer.bindFramebuffer();
            renderer.drawWithBuffersAndViewport(bitmapTexture.count, vertexBuffer, texCoordBuffer, framebuffer);
        } else {
            Logger4.error(logTag, "drawToFB get null time:" + time);
        }
    }

    /**
     * Works like drawFrame but uses the caller's buffers instead of this layer's, and skips a null
     * frame without logging.
     */
    @Override
    public void draw(long time, FloatBuffer vertexBuffer, FloatBuffer texCoordBuffer, RenderTarget2 prevFrameBuffer) {
        if (!canSeek(time) || renderer == null) {
            return;
        }
        long realTime = toSourceTimeUs(time);
        SizeRecord bitmapTexture = cache.getFrameAtUs(realTime);
        if (bitmapTexture != null) {
            prevFrameBuffer.bindFramebuffer();
            renderer.drawWithBuffersAndViewport(bitmapTexture.count, vertexBuffer, texCoordBuffer, prevFrameBuffer);
        }
    }

    /**
     * Draws exactly as drawFrame does, with this layer's own buffers, but without logging a
     * missing frame.
     */
    @Override
    public void prepare(long time, RenderTarget2 prevFrameBuffer) {
        if (!canSeek(time) || renderer == null) {
            return;
        }
        long realTime = toSourceTimeUs(time);
        SizeRecord bitmapTexture = cache.getFrameAtUs(realTime);
        if (bitmapTexture != null) {
            prevFrameBuffer.bindFramebuffer();
            renderer.drawWithBuffersAndViewport(bitmapTexture.count, vertexBuffer, texCoordBuffer, prevFrameBuffer);
        }
    }

    @Override
    public void setRange(long startMs, long endMs) {
        super.setRange(startMs, endMs);
        long clipEndMs;
        if (!looping) {
            // Source end is range length times speed plus offset: range 1000–5000 ms at speed 2
            // with offset 500 gives 8500 ms.
            clipEndMs = (long) ((endMs - startMs) * playbackSpeed + frameOffset);
            // Past the duration, or negative from an end before the start, it falls back to the
            // full duration: a 6,000,000 us clip cuts 8500 to 6000.
            if (clipEndMs > cache.durationUs / 1000 || clipEndMs < 0) {
                clipEndMs = cache.durationUs / 1000;
            }
        } else {
            // 循环播放时不限制结束点
            clipEndMs = 1073741823L;
        }
        // Both bounds go to the decoder in microseconds, e.g. 500000 and 6000000 for the example
        // above.
        cache.startTimeUs = frameOffset * 1000;
        cache.endTimeUs = clipEndMs * 1000;
    }

    @Override
    public int getTextureId() {
        return this.cache.width;
    }

    @Override
    public int getWidth2() {
        return this.cache.rotation;
    }

    @Override
    public int getHeight() {
        return this.cache.height;
    }

    /**
     * 预览框
     */
    public void updateDrawRect() {
        final int videoWidth, videoHeight;
        // At 90 or 270 degrees the stored frame is sideways, so width and height swap before
        // fitting.
        if (cache.rotation % 180 == 0) {
            videoWidth = cache.width;
            videoHeight = cache.height;
        } else {
            videoWidth = cache.height;
            videoHeight = cache.width;
        }
        // 窗口比例
        RectF srcRect = new RectF(0, 0, timeline.getWidth(), timeline.getHeight());
        RectF dstRect = new RectF(0, 0, videoWidth, videoHeight);
        Matrix transformMatrix = new Matrix();
        // Fits the video inside the timeline size at its own aspect ratio, centered: 1080x1920
        // into 1080x1080 scales by 0.5625 to 607.5x1080 at left 236.25.
        transformMatrix.setRectToRect(dstRect, srcRect, Matrix.ScaleToFit.CENTER);
        transformMatrix.mapRect(dstRect);
        this.bounds = new RectF(dstRect);

    }

    //实际解码时间
    public long toSourceTimeUs(long time) {
        // Times at or before the clip start map to the offset, the clip's first source frame.
        if (time <= startTime) {
            return frameOffset * 1000;
        } else {
            // The scaled elapsed time is truncated before the offset is added: startTime 2000,
            // time 3000, speed 1.5 and offset 400 give 1900 ms, then 1,900,000 us.
            long frameTime = (long) ((time - startTime) * playbackSpeed) + frameOffset;
            frameTime *= 1000;
            // A zero duration yields 0; otherwise past the duration the result is capped, e.g.
            // 1,900,000 becomes 1,800,000 for a 1,800,000 us clip.
            return (cache.durationUs == 0) ? 0 : (looping ? frameTime % cache.durationUs : (frameTime >= cache.durationUs) ? cache.durationUs : frameTime);
        }
    }

    @Override
    public long convertTime(long seekToMs) {
        // Decoder position in microseconds: the duration after end of stream, -1 while there is no
        // codec, else the last output frame's time.
        long decodeTimePst = cache.outputEos ? cache.durationUs : (cache.mediaCodec == null ? -1 : cache.lastOutputTimeUs);
        // Inverse of toSourceTimeUs: 3,000,000 us, offset 400, speed 2 and startTime 1000 give
        // 1000 + (3000 − 400) / 2 = 2300 ms; a -1 position stays -1.
        long videoFrame = (decodeTimePst == -1 ? -1 : startTime + (long) ((decodeTimePst / 1000 - frameOffset) / playbackSpeed));
        Logger4.log(Log.INFO, logTag, "getCacheFrame mLastSeekToMs:" + lastSeekToMs + " decodeTimePst:" + decodeTimePst + " videoFrame:" + videoFrame + " isEos:" + cache.outputEos);
        // After end of stream it returns lastSeekToMs if the decoded end lies before it, else the
        // requested time; otherwise it returns the decoded position, which can be -1.
        return cache.outputEos ? videoFrame < lastSeekToMs ? lastSeekToMs :seekToMs : videoFrame;
    }

    // state: -1 已准备, -2 准备中, -3 已释放
    @Override
    public void stop() {
        synchronized (state) {
            // Acts only on a prepared decoder, so a repeated stop does nothing.
            if (state.compareAndSet(-1, -3)) {
                Logger4.log(Log.INFO, cache.logTag, "releaseResource()");
                cache.released.set(true);
                cache.decodeHandler.obtainMessage(5, 0, 0, new VideoDrawableDecoder.SeekRequest()).sendToTarget();
                Logger4.log(Log.INFO, logTag, "releaseCache" + path);
            }
        }
    }

    @Override
    public void release() {
        Logger4.log(Log.DEBUG, logTag, "onRelease：" + path + " mHasInit:" + initialized);
        // Runs first so a prepared decoder is shut down even when init never ran.
        stop();
        if (!initialized) {
            return;
        }
        initialized = false;
        if (timeline != null && timeline.mResourcePrepare != null) {
            timeline.mResourcePrepare.unRegist(this);
        }
        Logger4.log(Log.INFO, cache.logTag, "destroy()");
        cache.released.set(true);
        VideoDrawableDecoder.SeekRequest request = new VideoDrawableDecoder.SeekRequest();
        Handler handler = cache.decodeHandler;
        if (handler != null) {
            // The destroy message goes only to an existing handler; without one, only a log line
            // is written.
            handler.obtainMessage(6, 0, 0, request).sendToTarget();
        } else {
            Logger4.log(Log.INFO, cache.logTag, "mDecoderHandler == null");
        }
        if (renderer != null) {
            renderer.destroy();
        }
    }

    @Override
    public void prepare(long seekToMs) {
        synchronized (state) {
            if (!initialized) {
                return;
            }

            // From released, the state passes through preparing to prepared inside this lock: the
            // decoder gets its resources, starts at the mapped source time, and lastSeekToMs
            // records the request.
            if (state.compareAndSet(-3, -2)) {

                //已经被释放
                cache.prepareResource(playerContext);
                long realTime = toSourceTimeUs(seekToMs);
                cache.start(realTime);
                lastSeekToMs = seekToMs;
                Logger4.log(Log.INFO, logTag, "prepareCache state is not prepare:" + realTime + " path:" + path);

                state.compareAndSet(-2, -1);
            } else if (state.compareAndSet(-1, -1)) {
                //建议seek的点和缓存的点差值超过维护的解码器的阈值才做seek操作
                long realTime = toSourceTimeUs(seekToMs);
                // Seeks only when the decoder's last output is past the target by more than
                // 600,000 us: output 5,000,000 with target 4,200,000 seeks, target 4,500,000 does
                // not, and targets ahead never seek here.
                if (cache.lastOutputTimeUs > realTime + 600000L) {
                    cache.seekTo(realTime);
                    lastSeekToMs = seekToMs;
                    Logger4.log(Log.INFO, logTag, "prepareCache state is prepare:" + realTime + " path:" + path);
                }
            }
        }
    }

    @Override
    public void seekTo(long timeInMs) {
        if (!canSeek(timeInMs)) {
            // Outside the accepted range, the only action is early preparation in the 1500 ms
            // before the start: with startTime 10000, 8600 prepares and 8500 does not.
            if (timeInMs <= startTime && timeInMs > startTime - 1500L) {
                prepare(timeInMs);//即将进入片段时提前准备缓存
            }
            return;
        }
        synchronized (state) {
            // Recorded under the lock before either branch, so convertTime sees the latest
            // request.
            lastSeekToMs = timeInMs;
            Logger4.log(Log.DEBUG, logTag, "seekTo mLastSeekToMs:" + lastSeekToMs + " hashcode" + hashCode());
            if (state.get() == -3) {
                // prepare locks the same monitor. Java monitors are reentrant, so this call
                // does not block.
                prepare(timeInMs);
                Logger4.log(Log.DEBUG, logTag, "seekTo prepareCache:" + timeInMs + " path:" + path);
            } else {
                // Unlike prepare, this seeks a running decoder with no 600 ms threshold.
                long realTime = toSourceTimeUs(timeInMs);
                cache.seekTo(realTime);
                Logger4.log(Log.DEBUG, logTag, "seekTo:" + timeInMs + " videoTimeUs:" + realTime + " path:" + path);
            }
        }
    }

    private void updateVertices(final FloatBuffer vertexBuffer, final FloatBuffer textureCoordsBuffer, final RenderTarget2 framebuffer, final RectF drawRect, final int userRotation, final boolean flipVertical, final boolean flipHorizontal) {
        // The arrays, rects and matrix are shared scratch objects from TextureCoords2, overwritten
        // on each call; the array named textureCoords ends up in vertexBuffer and vertexCoords in
        // textureCoordsBuffer.
        final float[] vertexCoords = TextureCoords2.tempVertexCoords;
        if (vertexBuffer != null && textureCoordsBuffer != null) {
            // Configure vertex and texture coordinates buffers.
            // The vertex coordinates are given in OpenGL scene coordinates, ranging
            // from (-1, -1) at the bottom left of the scene to (1, 1) at the top
            // right, with (0, 0) at the center of the scene.
            final float[] textureCoords = TextureCoords2.tempTexCoords;

            final RectF textureRect = new RectF(drawRect);
            final Matrix transformMatrix = TextureCoords2.transformMatrix;

            // Rotate the viewport rectangle by the user rotation.
            if (userRotation % 180 != 0) {
                // The rect is turned about its own center, moved back to the origin, then fitted
                // centered into the framebuffer so the rotated quad keeps its shape.
                transformMatrix.setTranslate(-textureRect.centerX(), -textureRect.centerY());
                transformMatrix.postRotate(userRotation);
                transformMatrix.mapRect(textureRect);
                transformMatrix.setTranslate(-textureRect.left, -textureRect.top);
                transformMatrix.mapRect(textureRect);

                // Take dimensions of the buffer into account
                transformMatrix.setRectToRect(textureRect, new RectF(0, 0, framebuffer.config.width, framebuffer.config.height), Matrix.ScaleToFit.CENTER);
                transformMatrix.mapRect(textureRect);
            }
            //reset
            transformMatrix.reset();


            final RectF srcRect = TextureCoords2.viewRect;
            srcRect.set(0, 0, framebuffer.config.width, framebuffer.config.height);
            final RectF dstRect = TextureCoords2.imageRect;
            dstRect.set(-1, -1, 1, 1);
            // Map viewport coordinates to the scene coordinates.
            transformMatrix.setRectToRect(srcRect, dstRect, Matrix.ScaleToFit.FILL);// FILL the scene
            RectF mappedRect = TextureCoords2.mappedRect;

            // With a 1080x1920 framebuffer and draw rect 0,420,1080,1500, the mapped rect is
            // -1,-0.5625,1,0.5625.
            transformMatrix.mapRect(mappedRect, textureRect);


            final float textureRectLeft = mappedRect.left;
            // The eight floats hold corners in the order (left,top), (right,top), (left,bottom),
            // (right,bottom).
            textureCoords[4] = textureCoords[0] = textureRectLeft;

            textureCoords[5] = textureCoords[7] = mappedRect.bottom;
            final float textureRectRight = mappedRect.right;
            textureCoords[6] = textureCoords[2] = textureRectRight;

            final float textureRectTop = mappedRect.top;
            textureCoords[1] = textureCoords[3] = textureRectTop;

            // Write vertex coordinates to gles buffer.
            vertexBuffer.clear();
            vertexBuffer.put(textureCoords);
            vertexBuffer.position(0);
            // Write texture coordinates to gles buffer.
            srcRect.set(0, 0, 1, 1);
            // Rotate texture coordinates by the user rotation.
            TextureCoords2.rotateCoordinates(vertexCoords, srcRect, userRotation);
            // This flip runs on every update; the optional user flips follow it, each given the
            // rotation.
            CoordUtils.flipCoordinates(vertexCoords, true);
            if (flipHorizontal) {
                CoordUtils.flip(vertexCoords, true, userRotation);
            }
            if (flipVertical) {
                CoordUtils.flip(vertexCoords, false, userRotation);
            }
            textureCoordsBuffer.clear();
            textureCoordsBuffer.put(vertexCoords);
            textureCoordsBuffer.position(0);
        }
    }

}
