/*
 * Represents one clip on a video track and renders its frames. The constructor picks an image or a
 * video source from the file extension, wraps it in a PlaybackProxy and settles the trim range.
 * Effects sit in an ordered list guarded by the track's monitor: the public add and remove calls
 * run their work on the player's message handler and wait for it, while GL releases are posted to
 * the GL thread. Each draw can first paint a downscaled, two-pass Gaussian-blurred copy of the
 * frame as background, then draws the source either directly or through every effect in turn using
 * pooled framebuffers. Speed, trim and volume changes are mirrored onto the audio clip with the
 * same index in the track's audio track.
 */
package com.aldetro.svkit.edit;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.RectF;
import android.text.TextUtils;

import androidx.annotation.Keep;

import com.aldetro.svkit.basic.entity.ActionEntity;
import com.aldetro.svkit.basic.entity.BaseEffectEntity;
import com.aldetro.svkit.basic.entity.EffectsEntity;
import com.aldetro.svkit.basic.entity.FilterEntity;
import com.aldetro.svkit.middle.SvAudioClip;
import com.aldetro.svkit.middle.SvAudioTrack;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import app.media.ActionRunnable2;
import app.media.AddEffectTask;
import app.media.BufferConfig;
import app.media.ClipRunnable;
import app.media.DispatchRunnable;
import app.media.GaussPassFilter;
import app.media.HandlerBridge;
import app.media.ImageSource;
import app.media.ImageSourceConfig;
import app.media.ImageUtils;
import app.media.PlaybackProxy;
import app.media.RenderTarget2;
import app.media.ShaderFilter;
import app.media.TaskRunnable4;
import app.media.TextureCoords2;
import app.media.TransitionEffect;
import app.media.VideoDrawable;
import app.media.VolumeGain;

/**
 * Keeps this class from being removed or renamed when the app's code is shrunk.
 */
@Keep
public class SvVideoClip {
    /**
     * Solid mode skips all blur work; blur mode makes drawBlueBackground paint a blurred copy of
     * the frame under the clip.
     */
    public static final int BACKGROUND_MODE_COLOR_SOLID = 0;
    public static final int BACKGROUND_MODE_BLUR = 1;

    private PlayerContext playerContext;
    private SvTimeline svTimeline;
    private SvVideoTrack videoTrack;
    /**
     * Null when construction found no usable source; drawing, hasDraw and the size getters check
     * for this first.
     */
    private PlaybackProxy drawable;
    /**
     * Position of the clip in its track, used to find the audio clip with the same index and the
     * transition at index + 1.
     */
    private int index;
    /**
     * Trim times are in milliseconds of the source; the video default is derived from the duration
     * in microseconds divided by 1000.
     */
    long trimInTime = 0;
    long trimOutTime = 0;
    /**
     * Timeline span set by changeInOutPointInner and copied into each effect's start, end and
     * duration.
     */
    long inPoint = 0;
    long outPoint = 0;
    String filePath;

    // 片段的特效列表
    private ArrayList<SvVideoFx> svVideoFxs = new ArrayList<>();

    /**
     * Blur resources below are created by initBlurRes; mBlurBufferConfig stays null until then,
     * which drawBlueBackground uses to create them on first use.
     */
    private int mBackgroundMode = BACKGROUND_MODE_COLOR_SOLID;
    private GaussPassFilter mGaussFilterH = new GaussPassFilter(true);
    private GaussPassFilter mGaussFilterV = new GaussPassFilter(false);
    private ShaderFilter mGaussLastFilter = new ShaderFilter();
    private BufferConfig mBlurBufferConfig;
    private FloatBuffer mBlurGLCubeBuffer;
    private FloatBuffer mBlurGLTextureBuffer;

    /**
     * Playback rate applied to the proxy and mirrored onto the matching audio clip.
     */
    private float speed = 1.0f;


    /**
     * 创建视频片段
     * @param videoTrack      轨道
     * @param filePath        媒体文件路径
     * @param trimInTime      裁剪入点
     * @param trimOutTime     裁剪出点
     */
    public SvVideoClip(PlayerContext playerContext, SvTimeline svTimeline, SvVideoTrack videoTrack, String filePath, long trimInTime, long trimOutTime) {
        // Runs in three steps: a provisional code from the extension, building the matching
        // source, then fixing the trim range on the final code (2 image, 1 video); any other
        // outcome leaves drawable null.
        this.playerContext = playerContext;
        this.svTimeline = svTimeline;
        this.videoTrack = videoTrack;
        this.filePath = filePath;
        this.trimInTime = trimInTime;
        this.trimOutTime = trimOutTime;

        PlaybackProxy proxy = new PlaybackProxy(playerContext, svTimeline);
        int trackIndex = -1;
        // An empty path leaves the code at -1, so no source is built and drawable ends up null.
        if (!TextUtils.isEmpty(filePath)) {
            // 按扩展名判断媒体类型
            String suffix = filePath.substring(filePath.length() - 4).toUpperCase();
            if (suffix.endsWith("JPG") || suffix.endsWith("JPEG") || suffix.endsWith("PNG") || suffix.endsWith("BMP")) {
                // 0 and 16 are only provisional and are replaced by 2 and 1 once the source has
                // been built.
                trackIndex = 0;
            } else if (suffix.endsWith("MP4") || suffix.endsWith("MOV")) {
                trackIndex = 16;
            }
        }
        proxy.trackIndex = trackIndex;

        if (trackIndex != -1) {
            switch (trackIndex) {
                case 0: { // 0是图片
                    // 建立ImageSource
                    ImageSourceConfig config = new ImageSourceConfig();
                    config.path = filePath;
                    config.maxSize = 1080;
                    // The whole image is used as the source area, expressed in normalised 0 to 1
                    // coordinates.
                    config.rect = new RectF(0f, 0f, 1f, 1f);
                    ImageSource imageSource = new ImageSource(playerContext, svTimeline);
                    imageSource.sourceTexture = null;
                    imageSource.rotation = 0;
                    imageSource.flipVertical = false;
                    imageSource.flipHorizontal = false;
                    imageSource.initialized = false;
                    imageSource.vertexCoords = new float[8];
                    imageSource.texCoords = new float[8];
                    imageSource.mappedRect = new RectF();
                    imageSource.startRect = null;
                    imageSource.endRect = null;
                    // New images start in full-display motion mode, using the start and end rects
                    // computed below.
                    imageSource.imageMotionMode = SvVideoClip.IMAGE_MOTION_MOED_FULL_DISPLAY;
                    imageSource.config = config;
                    imageSource.dirty = true;
                    // 读取图片尺寸
                    Context context = PlayerContext.mContext;
                    if (filePath.startsWith("asset://")) {
                        String assetPath = filePath.substring(8);
                        AssetManager assets = context.getResources().getAssets();
                        InputStream stream = null;
                        try {
                            stream = assets.open(assetPath);
                            BitmapFactory.Options options = new BitmapFactory.Options();
                            options.inJustDecodeBounds = true;
                            BitmapFactory.decodeStream(stream, null, options);
                            config.width = options.outWidth;
                            config.height = options.outHeight;
                        } catch (IOException e) {
                            e.printStackTrace();
                            // On a read failure the code is set to -1 and the break leaves the
                            // outer switch, so the final switch sets drawable to null.
                            proxy.trackIndex = -1;
                            break;
                        } finally {
                            // The stream is closed on both the success and the failure path.
                            if (stream != null) {
                                try {
                                    stream.close();
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    } else {
                        BitmapFactory.Options options = new BitmapFactory.Options();
                        options.inJustDecodeBounds = true;
                        BitmapFactory.decodeFile(filePath, options);
                        // For EXIF rotations of 90 or 270 degrees the sizes are swapped, so a
                        // 4000x3000 photo rotated by 90 is recorded as 3000 wide and 4000 high;
                        // the asset branch applies no EXIF rotation.
                        int degree = ImageUtils.getExifOrientation(filePath);
                        int outWidth = options.outWidth;
                        int outHeight = options.outHeight;
                        // 旋转90/270度时宽高互换
                        if (degree % 180 == 0) {
                            config.width = outWidth;
                            config.height = outHeight;
                        } else {
                            config.width = outHeight;
                            config.height = outWidth;
                        }
                    }

                    if (imageSource.vertexBuffer == null || imageSource.texCoordBuffer == null) {
                        // Each buffer holds eight floats, four vertices of x and y at four bytes
                        // each, in native order for GL.
                        ByteBuffer vbb = ByteBuffer.allocateDirect(8 * 4);
                        vbb.order(ByteOrder.nativeOrder());
                        imageSource.vertexBuffer = vbb.asFloatBuffer();

                        ByteBuffer tbb = ByteBuffer.allocateDirect(8 * 4);
                        tbb.order(ByteOrder.nativeOrder());
                        imageSource.texCoordBuffer = tbb.asFloatBuffer();
                    }

                    // 计算fitCenter区域
                    if (imageSource.startRect == null || imageSource.endRect == null) {
                        RectF srcRect = new RectF(0, 0, imageSource.config.width, imageSource.config.height);
                        RectF dstRect = new RectF(0, 0, imageSource.timeline.getWidth(), imageSource.timeline.getHeight());

                        Matrix matrix = new Matrix();
                        matrix.setRectToRect(dstRect, srcRect, Matrix.ScaleToFit.CENTER);
                        matrix.mapRect(dstRect);
                        imageSource.startRect = new RectF(
                                dstRect.left / srcRect.width(),
                                dstRect.top / srcRect.height(),
                                dstRect.right / srcRect.width(),
                                dstRect.bottom / srcRect.height());
                        matrix.reset();
                        // endRect is startRect shrunk to 90% about the centre; with the example
                        // above it becomes (0.275, 0.05, 0.725, 0.95).
                        matrix.setScale(0.9f, 0.9f, 0.5f, 0.5f);
                        imageSource.endRect = new RectF(imageSource.startRect);
                        matrix.mapRect(imageSource.endRect);
                    }

                    proxy.delegate = imageSource;
                    // Final code 2 marks an image; the trim switch below and the image motion
                    // methods key on it.
                    proxy.trackIndex = 2;

                    break;
                }

                case 16: { // mp4/mov是视频
                    VideoDrawable drawable = new VideoDrawable(playerContext, svTimeline, filePath);
                    proxy.delegate = drawable;
                    proxy.trackIndex = 1;
                    break;
                }
            }
        }
        drawable = proxy;

        // Keys on the final code, so a failed asset read that set -1 also falls through to the
        // default branch.
        switch (proxy.trackIndex) {
            case 1: { // 视频修正裁剪区间
                // Video trim in is clamped to 0; a non-positive trim out becomes the full
                // duration, so 12,500,000 microseconds gives 12500.
                if (trimInTime <= 0) {
                    this.trimInTime = 0;
                } else {
                    this.trimInTime = trimInTime;
                }
                if (trimOutTime <= 0) {
                    this.trimOutTime = ((VideoDrawable) proxy.delegate).cache.durationUs / 1000L; // 默认为视频时长（毫秒）
                } else {
                    this.trimOutTime = trimOutTime;
                }

                // 设置起始偏移
                VideoDrawable drawable = (VideoDrawable) proxy.delegate;
                // The video starts decoding at the trim-in offset.
                drawable.frameOffset = this.trimInTime;
                break;
            }
            case 2: { // 图片修正裁剪区间
                if (trimInTime < 0) {
                    this.trimInTime = 0;
                } else {
                    this.trimInTime = trimInTime;
                }
                // Images have no natural length, so a non-positive trim out becomes 4000 ms.
                if (trimOutTime <= 0) {
                    this.trimOutTime = 4000; // 默认4s
                } else {
                    this.trimOutTime = trimOutTime;
                }
                break;
            }
            default:
                // No usable source: the clip draws nothing and createDrawCorrect reports false.
                drawable = null;
                break;
        }
    }

    /**
     * Static forwarders that let other classes reach the private implementations below.
     */
    public static void dispatchSetBackgroundMode(SvVideoClip clip, int backgroundMode) {
        clip.setBackgroundModeInner(backgroundMode);
    }

    public static void dispatchReleaseFx(SvVideoFx fx) {
        releaseFxInner(fx);
    }

    public static void dispatchReleaseFxList(LinkedList<SvVideoFx> effects) {
        releaseFxListInner(effects);
    }

    public static void dispatchRemoveFx(SvVideoClip clip, int index) {
        clip.removeFxInner(index);
    }

    public static SvVideoFx dispatchAddVideoFx(SvVideoClip clip, BaseEffectEntity effectEntity) {
        return clip.addVideoFxInner(effectEntity);
    }

    public static void dispatchUpdateBackground(SvVideoClip clip) {
        clip.updateBackgroundInner();
    }

    /**
     * Unwraps an EffectsEntity to its inner entity, then builds a filter for type 4 or an action
     * for type 2; any other type returns null and adds nothing.
     */
    private SvVideoFx addFxInner(BaseEffectEntity effectEntity) {
        if (effectEntity instanceof EffectsEntity) {
            effectEntity = ((EffectsEntity) effectEntity).getEffectEntity();
        }

        int effectType = effectEntity.getType();
        switch (effectType) {
            case 4: {
                FilterEntity filterEntity = (FilterEntity) effectEntity;
                return addFilterInner(filterEntity);
            }
            case 2: {
                ActionEntity actionEntity = (ActionEntity) effectEntity;
                return addActionInner(actionEntity);
            }
        }
        return null;
    }

    /**
     * Like addFilterInner, the new effect spans the clip's current in and out points.
     */
    private SvVideoFx addActionInner(ActionEntity actionEntity) {
        SvVideoFx mFx = new SvVideoFx(playerContext, svTimeline, this, actionEntity);
        TransitionEffect fx = mFx.getFilter();
        fx.startTime = inPoint;
        fx.endTime = outPoint;
        fx.duration = outPoint - inPoint;
        // Added under the track monitor because draw walks this list under the same lock.
        synchronized (videoTrack) {
            svVideoFxs.add(mFx);
        }
        return mFx;
    }

    private SvVideoFx addFilterInner(FilterEntity filterEntity) {
        SvVideoFx mFx = new SvVideoFx(playerContext, svTimeline, this, filterEntity);
        TransitionEffect fx = mFx.getFilter();
        fx.startTime = inPoint;
        fx.endTime = outPoint;
        fx.duration = outPoint - inPoint;
        synchronized (videoTrack) {
            svVideoFxs.add(mFx);
        }
        return mFx;
    }

    /**
     * Playback is stopped before the effect list changes.
     */
    private SvVideoFx addVideoFxInner(BaseEffectEntity effectEntity) {
        playerContext.stopInner();
        return addFxInner(effectEntity);
    }

    /**
     * Destroys each effect's filter; the list itself is not modified.
     */
    private static void releaseFxListInner(List<SvVideoFx> effects) {
        for (SvVideoFx mFx : effects) {
            mFx.getFilter().destroy();
        }
    }

    private static void releaseFxInner(SvVideoFx mFx) {
        mFx.getFilter().destroy();
    }

    /**
     * The effect is removed under the lock, and its removed instance is handed to a runnable on
     * the GL thread; an out-of-range index is filtered earlier by removeFxByIndex.
     */
    private void removeFxInner(int index) {
        synchronized (videoTrack) {
            SvVideoFx mFx = svVideoFxs.remove(index);
            playerContext.mGLShareEnvironment.runOnGlThread(new TaskRunnable4(mFx, 3));
        }
    }

    // 根据背景模式释放或创建模糊资源
    private void updateBackgroundInner() {
        // Solid mode frees the three blur filters; blur mode rebuilds every blur resource.
        synchronized (videoTrack) {
            if (mBackgroundMode == BACKGROUND_MODE_COLOR_SOLID) {
                mGaussFilterH.release();
                mGaussFilterV.release();
                mGaussLastFilter.destroy();
            } else {
                initBlurRes();
            }
        }
    }

    /**
     * Only stores the mode here; the matching resource work is posted to the GL thread.
     */
    private void setBackgroundModeInner(int backgroundMode) {
        this.mBackgroundMode = backgroundMode;
        playerContext.mGLShareEnvironment.runOnGlThread(new DispatchRunnable(this, 6));
    }

    /**
     * Stores the timeline span and, when a source exists, applies it to the proxy and to every
     * effect; for in 1000 and out 5000 each effect gets duration 4000.
     */
    public void changeInOutPointInner(long inPoint, long outPoint) {
        this.inPoint = inPoint;
        this.outPoint = outPoint;
        if (drawable != null) {
            // 修改drawable
            drawable.setRange(inPoint, outPoint);

            // 修改特效接口
            synchronized (videoTrack) {
                // Effect spans are updated under the track lock so a concurrent draw sees either
                // the old or the new list state.
                for (SvVideoFx effect : this.svVideoFxs) {
                    TransitionEffect fx = effect.getFilter();
                    fx.startTime = inPoint;
                    fx.endTime = outPoint;
                    fx.duration = outPoint - inPoint;
                }
            }
        }
    }

    /**
     * Stops playback, then under the track lock sets the speed on the proxy and on the audio clip
     * at the same index before asking the track to refresh.
     */
    public void changeSpeed(double speed) {
        this.speed = (float) speed;
        // 停止播放
        playerContext.stop(null);

        synchronized (videoTrack) {
            // 更改速度
            this.speed = (float) speed;
            drawable.setSpeed(this.speed);

            if (videoTrack != null) {
                // 修改关联的音频媒体片段
                SvAudioClip clip = videoTrack.getAudioTrack().getClipByIndex(index);
                if (clip != null) {
                    clip.changeSpeed(this.speed);
                }
                videoTrack.refresh();
            }
        }
    }

    /**
     * Clamps a non-positive value to 0; only a video source has its frame offset moved, and the
     * audio clip at the same index receives the clamped value.
     */
    public long changeTrimInPoint(long inPoint, boolean updateTimeRange) {
        synchronized (videoTrack) {
            if (inPoint <= 0) {
                trimInTime = 0;
            } else {
                trimInTime = inPoint;
            }

            // 更改source
            switch (drawable.trackIndex) {
                // Image sources keep only the stored trim value; they have no frame offset.
                case 1: {
                    VideoDrawable source = (VideoDrawable) (drawable.delegate);
                    source.frameOffset = trimInTime;
                }
            }

            if (videoTrack != null) {
                // 修改关联的音频媒体片段
                SvAudioClip clip = videoTrack.getAudioTrack().getClipByIndex(index);
                if (clip != null) {
                    clip.changeTrimInPoint(trimInTime, updateTimeRange);
                }
                videoTrack.refresh();
            }
            // Always returns 0 whatever the new trim point is.
            return 0L;
        }
    }

    /**
     * A non-positive value resets trim out to the full video duration or to 4000 ms for images;
     * for any other code trimOutTime is left unchanged.
     */
    public long changeTrimOutPoint(long outPoint, boolean updateTimeRange) {
        synchronized (videoTrack) {
            switch (drawable.trackIndex) {
                case 1: {
                    if (outPoint <= 0) {
                        outPoint = ((VideoDrawable) drawable.delegate).cache.durationUs / 1000L;
                    }
                    trimOutTime = outPoint;
                    break;
                }
                case 2: {
                    if (outPoint <= 0) {
                        outPoint = 4000L;
                    }
                    trimOutTime = outPoint;
                    break;
                }
            }
            // The audio clip receives the stored trimOutTime, so it follows the same defaulting.
            if (videoTrack != null) {
                // 修改关联的音频媒体片段
                SvAudioClip clip = videoTrack.getAudioTrack().getClipByIndex(index);
                if (clip != null) {
                    clip.changeTrimOutPoint(trimOutTime, updateTimeRange);
                }
                videoTrack.refresh();
            }
            return 0L;
        }
    }

    /**
     * 绘制视频帧
     */
    public void draw(long time, RenderTarget2 displayTarget) {
        // Draws the blurred background first so the clip frame lands on top of it.
        if (drawable == null) {
            return;
        }
        // 绘制模糊背景
        drawBlueBackground(time, displayTarget);
        // 没有特效绘制普通帧
        if (svVideoFxs.size() <= 0) {
            // Without effects the proxy draws straight into the display target.
            drawable.prepare(time, displayTarget);
            return;
        }
        // 绘制特效处理后的帧
        // 获取纹理
        RenderTarget2 inputTarget = playerContext.mFrameBufferCache.obtain(svTimeline.mDefaultFrameBuffer.config);
        // The source frame is first drawn into a pooled buffer the size of the timeline's default
        // framebuffer so effects can read it as a texture.
        inputTarget.attachTexture();
        inputTarget.clear();
        // draw源
        drawable.drawFrame(time, inputTarget);

        synchronized (videoTrack) {
            // Checked again under the lock because the list may have been emptied since the
            // unlocked check; the pooled buffer is then returned and the frame drawn plainly.
            if (svVideoFxs.size() <= 0) {
                playerContext.mFrameBufferCache.recycle(inputTarget);
                drawable.prepare(time, displayTarget);
                return;
            }

            // Effects form a chain: with three effects the source goes to A, A writes buffer 1, B
            // reads it and writes buffer 2, and C reads buffer 2 and writes the display; each
            // buffer is recycled once read.
            int i = 0;
            while (i < svVideoFxs.size()) {
                SvVideoFx mFx = svVideoFxs.get(i);

                if (i == svVideoFxs.size() - 1) {
                    // 最后一个特效，绘制targetBuffer
                    displayTarget.attachTexture();
                    mFx.getFilter().frameIndex = inputTarget.texture[0];
                    // The last effect draws only when getState() returns 0xFFFFFFFF; it uses the
                    // proxy's own vertex and texture buffers so geometry matches a plain draw.
                    if (drawable.getState() == 0xFFFFFFFF) {
                        mFx.getFilter().drawFrameWithBuffers(time, drawable.getVertexBuffer(), drawable.getTexCoordBuffer(), displayTarget);
                    }
                    // The last input buffer goes back to the pool whether or not the final draw
                    // ran.
                    playerContext.mFrameBufferCache.recycle(inputTarget);
                } else {
                    // 非最后一个特效，绘制到frameBuffer
                    RenderTarget2 frameInputBuffer = playerContext.mFrameBufferCache.obtain(svTimeline.mDefaultFrameBuffer.config);
                    frameInputBuffer.attachTexture();
                    frameInputBuffer.clear();

                    mFx.getFilter().frameIndex = inputTarget.texture[0];
                    mFx.getFilter().drawFrame(time, frameInputBuffer);
                    playerContext.mFrameBufferCache.recycle(inputTarget);
                    // The new output becomes the next effect's input after the old input is
                    // recycled.
                    inputTarget = frameInputBuffer;
                }
                i++;
            }
        }
    }

    // 绘制模糊背景
    public void drawBlueBackground(long time, RenderTarget2 displayTarget) {
        // Only blur mode does any work; any other mode returns without drawing.
        synchronized (videoTrack) {
            switch (mBackgroundMode) {
                case BACKGROUND_MODE_BLUR:
                    // Creates the blur resources on first use if initDrawable or
                    // updateBackgroundInner has not.
                    if (mBlurBufferConfig == null) {
                        initBlurRes();
                    }
                    // 模糊
                    RenderTarget2 buffer11 = playerContext.mFrameBufferCache.obtain(mBlurBufferConfig);
                    // The frame is first drawn into a buffer one tenth of the timeline size, which
                    // keeps the blur cheap and already softens it when stretched back up.
                    buffer11.attachTexture();
                    buffer11.clear();
                    drawable.draw(time, mBlurGLCubeBuffer, mBlurGLTextureBuffer, buffer11);

                    RenderTarget2 buffer12 = playerContext.mFrameBufferCache.obtain(mBlurBufferConfig);
                    buffer12.attachTexture();
                    buffer12.clear();
                    // Each pass is given the output buffer's width and height before drawing into
                    // it.
                    mGaussFilterV.spareIntB = buffer12.config.width;
                    mGaussFilterV.spareIntA = buffer12.config.height;
                    mGaussFilterV.drawWithViewport(buffer11.texture[0], buffer12);
                    // Every intermediate buffer is recycled as soon as the next pass has read it,
                    // so at most two are held at once.
                    playerContext.mFrameBufferCache.recycle(buffer11);

                    RenderTarget2 buffer13 = playerContext.mFrameBufferCache.obtain(mBlurBufferConfig);
                    buffer13.attachTexture();
                    buffer13.clear();
                    mGaussFilterH.spareIntB = buffer13.config.width;
                    mGaussFilterH.spareIntA = buffer13.config.height;
                    mGaussFilterH.drawWithViewport(buffer12.texture[0], buffer13);
                    playerContext.mFrameBufferCache.recycle(buffer12);

                    // The final shader stretches the small blurred texture over the full display
                    // target.
                    mGaussLastFilter.drawWithViewport(buffer13.texture[0], displayTarget);
                    playerContext.mFrameBufferCache.recycle(buffer13);
                    return;
            }
        }
    }

    /**
     * A null entity returns null; otherwise the add runs on the message handler and the caller
     * waits for the created effect, which may be null for an unsupported type.
     */
    public SvVideoFx addVideoFx(BaseEffectEntity effectEntity) {
        if (effectEntity == null) {
            return null;
        }

        return (SvVideoFx) HandlerBridge.postAndWait(playerContext.mMsgHandler, new AddEffectTask(2, this, effectEntity));
    }

    public SvVideoFx addVideoFxPackage(String path, float flag) {
        if (TextUtils.isEmpty(path)) {
            return null;
        }

        // Runs on the message handler and blocks until it finishes, so the effect is in the list
        // when this returns.
        SvVideoFx result = HandlerBridge.postAndWait(playerContext.mMsgHandler, () -> {
            // 停止播放
            playerContext.stopInner();

            // Built from a package path and flag, then given the clip's current span like the
            // other add paths.
            SvVideoFx mFx = new SvVideoFx(playerContext, svTimeline, this, path, flag);
            TransitionEffect fx = mFx.getFilter();
            fx.startTime = inPoint;
            fx.endTime = outPoint;
            fx.duration = outPoint - inPoint;

            synchronized (videoTrack) {
                svVideoFxs.add(mFx);
                return mFx;
            }
        });
        return result;
    }

    /**
     * True only when the constructor found and built a source.
     */
    public boolean createDrawCorrect() {
        return drawable != null;
    }

    /**
     * These size getters return 0 when no source exists; otherwise they forward to the proxy.
     */
    public int getClipHeight() {
        return drawable == null ? 0 : drawable.getHeight();
    }

    public int getClipRotation() {
        return drawable == null ? 0 : drawable.getWidth2();
    }

    public int getClipWidth() {
        return drawable == null ? 0 : drawable.getTextureId();
    }

    public String getFilePath() {
        return filePath;
    }

    /**
     * Out-of-range indices return null rather than throwing.
     */
    public SvVideoFx getFxByIndex(int index) {
        if (index >= 0 && index < svVideoFxs.size()) {
            return svVideoFxs.get(index);
        }
        return null;
    }

    public int getFxCount() {
        return svVideoFxs.size();
    }

    public long getInPoint() {
        return inPoint;
    }

    public int getIndex() {
        return index;
    }

    /**
     * When the next clip starts with a non-overlapping transition, this clip's visible end is
     * pulled back by its duration: out 10000 with a 500 transition gives 9500.
     */
    public long getOutPoint() {
        SvVideoTransitionFx transition = videoTrack.getTransitionInner(index + 1);
        if (transition != null) {
            return transition.getOverlapVideo() ? outPoint : outPoint - transition.getDuration();
        }
        return outPoint;
    }

    public double getSpeed() {
        return speed;
    }

    public long getTrimIn() {
        return trimInTime;
    }

    public long getTrimOut() {
        return trimOutTime;
    }

    /**
     * 查看当前时间能否查找到帧
     * @param time 当前时间
     * @return 当前时间是否有帧可绘制
     */
    public boolean hasDraw(long time) {
        // False when no source exists; otherwise the proxy decides whether a frame is available at
        // that time.
        return drawable != null && drawable.canSeek(time);
    }

    /**
     * Prepares the source, every effect filter and, in blur mode, the blur resources.
     */
    public void initDrawable() {
        if (drawable != null) {
            drawable.init();
        }

        synchronized (videoTrack) {
            for (SvVideoFx mFx : svVideoFxs) {
                mFx.getFilter().init();
            }
        }

        if (mBackgroundMode == BACKGROUND_MODE_BLUR) {
            initBlurRes();
        }
    }

    /**
     * Rebuilds every blur resource from the current timeline size, replacing any earlier buffers.
     */
    private void initBlurRes() {
        synchronized (videoTrack) {
            // Integer division by ten: a 1080x1920 buffer gives 108x192, and 1085 also gives 108.
            mBlurBufferConfig = new BufferConfig(svTimeline.mBufferWidth / 10, svTimeline.mBufferHeight / 10);

            ByteBuffer vbb = ByteBuffer.allocateDirect(8 * 4);
            vbb.order(ByteOrder.nativeOrder());
            mBlurGLCubeBuffer = vbb.asFloatBuffer();

            ByteBuffer tbb = ByteBuffer.allocateDirect(8 * 4);
            tbb.order(ByteOrder.nativeOrder());
            mBlurGLTextureBuffer = tbb.asFloatBuffer();

            // Fits the source into the full frame so the blurred copy has the same framing as the
            // main draw.
            TextureCoords2.adjustCoordinates(mBlurGLCubeBuffer, mBlurGLTextureBuffer, new Rect(0, 0, svTimeline.mDefaultFrameBuffer.config.width, svTimeline.mDefaultFrameBuffer.config.height),
                    new RectF(0, 0, svTimeline.mDefaultFrameBuffer.config.width, svTimeline.mDefaultFrameBuffer.config.height), drawable.getTextureId(), drawable.getHeight(), drawable.getWidth2());
            mGaussFilterH.init();
            mGaussFilterV.init();
            mGaussLastFilter.init();
        }

    }

    /**
     * After a size change the proxy is notified through onSeek, and blur buffers are rebuilt for
     * the new size.
     */
    public void onVideoSizeChange() {
        if (drawable != null) {
            drawable.onSeek();
        }

        if (mBackgroundMode == BACKGROUND_MODE_BLUR) {
            initBlurRes();
        }
    }

    /**
     * Blur filters are released only in blur mode; in solid mode updateBackgroundInner has already
     * released them when the mode was switched.
     */
    public void releaseInner() {
        if (drawable != null) {
            drawable.release();
        }
        synchronized (videoTrack) {
            for (SvVideoFx mFx : svVideoFxs) {
                mFx.getFilter().destroy();
            }
            if (mBackgroundMode == BACKGROUND_MODE_BLUR) {
                mGaussFilterH.release();
                mGaussFilterV.release();
                mGaussLastFilter.destroy();
            }
        }
    }

    /**
     * Runs the removal on the message handler and waits for it.
     */
    public void removeAllFx() {
        HandlerBridge.runAndWait(playerContext.mMsgHandler, this::removeAllFxInner);
    }

    public void removeAllFxInner() {
        synchronized (videoTrack) {
            // The list is copied before clearing, so the GL-thread release gets every removed
            // effect while draw immediately sees an empty list.
            LinkedList<SvVideoFx> effects = new LinkedList<>(svVideoFxs);
            svVideoFxs.clear();
            playerContext.mGLShareEnvironment.runOnGlThread(new ActionRunnable2(effects, 5));
        }
    }

    /**
     * Invalid indices are ignored here, so removeFxInner is posted only for an index that was in
     * range when checked.
     */
    public void removeFxByIndex(int index) {
        if (index >= 0 && index < svVideoFxs.size()) {
            HandlerBridge.runAndWait(playerContext.mMsgHandler, new ClipRunnable(this, index, 1));
        }
    }

    /**
     * Forwards the time to the proxy; nothing happens when no source exists.
     */
    public void seekTo(long time, boolean isDrop) {
        if (drawable != null) {
            drawable.seekTo(time);
        }
    }

    /**
     * A request for the current mode returns at once without posting anything.
     */
    public void setBackgroundMode(int backgroundMode) {
        if (mBackgroundMode == backgroundMode) {
            return;
        }
        HandlerBridge.runAndWait(playerContext.mMsgHandler, new ClipRunnable(this, backgroundMode, 0));
    }

    /**
     * Runs on the message handler: a video source gets the flags directly, any other delegate is
     * treated as an ImageSource, and a render is requested so the change shows.
     */
    public void setFlip(boolean flipV, boolean flipH) {
        HandlerBridge.runAndWait(playerContext.mMsgHandler, () -> {
            if (drawable.delegate != null) {
                if (drawable.delegate instanceof VideoDrawable) {
                    VideoDrawable source = (VideoDrawable) (drawable.delegate);
                    source.flipVertical = flipV;
                    source.flipHorizontal = flipH;
                    source.updateVertices();
                } else {
                    ImageSource source = (ImageSource) (drawable.delegate);
                    source.flipVertical = flipV;
                    source.flipHorizontal = flipH;
                    source.updateVertices();
                }
            }

            playerContext.requestRender(svTimeline);
        });
    }

    public void setIndex(int index) {
        this.index = index;
    }

    /**
     * Same pattern as setFlip: sets the rotation on whichever source type is present, rebuilds its
     * vertices and requests a render.
     */
    public void setRotation(int dregee) {
        HandlerBridge.runAndWait(playerContext.mMsgHandler, () -> {
            if (drawable.delegate != null) {
                if (drawable.delegate instanceof VideoDrawable) {
                    VideoDrawable source = (VideoDrawable) (drawable.delegate);
                    source.rotation = dregee;
                    source.updateVertices();
                } else {
                    ImageSource source = (ImageSource) (drawable.delegate);
                    source.rotation = dregee;
                    source.updateVertices();
                }
            }

            playerContext.requestRender(svTimeline);
        });
    }

    /**
     * Volume lives on the audio clip with the same index; a missing track or clip makes this do
     * nothing.
     */
    public void setVolumeGain(float left, float right) {
        if (videoTrack != null) {
            SvAudioTrack audioTrack = videoTrack.getAudioTrack();
            if (audioTrack != null) {
                SvAudioClip clip = audioTrack.getClipByIndex(index);
                if (clip != null) {
                    clip.setVolumeGain(left, right);
                }
            }
        }
    }

    /**
     * Returns null when there is no audio track or no audio clip at this index.
     */
    public VolumeGain getVolumeGain() {
        if (videoTrack != null) {
            SvAudioTrack audioTrack = videoTrack.getAudioTrack();
            if (audioTrack != null) {
                SvAudioClip clip = audioTrack.getClipByIndex(index);
                if (clip != null) {
                    return clip.getVolumeGain();
                }
            }
        }
        return null;
    }

    /**
     * Returns the proxy's final code: 1 for video, 2 for image.
     */
    public int getType() {
        return drawable.trackIndex;
    }

    public static final int IMAGE_MOTION_MOED_FULL_DISPLAY = 1;
    public static final int IMAGE_MOTION_MODE_ROI = 2;

    /**
     * Only image sources take a motion mode; any value other than ROI falls back to full display,
     * and vertices are rebuilt only when the mode changes.
     */
    public void setImageMotionMode(int motionMode) {
        if (drawable.trackIndex != 2) {
            return;
        }
        ImageSource source = (ImageSource) (drawable.delegate);
        if (motionMode != source.imageMotionMode) {
            if (motionMode == IMAGE_MOTION_MODE_ROI) {
                source.imageMotionMode = IMAGE_MOTION_MODE_ROI;
            } else {
                source.imageMotionMode = IMAGE_MOTION_MOED_FULL_DISPLAY;
            }
            source.updateVertices();
        }
    }

    public int getImageMotionMode() {
        if (drawable.trackIndex != 2) {
            return IMAGE_MOTION_MOED_FULL_DISPLAY;
        }
        ImageSource source = (ImageSource) (drawable.delegate);
        return source.imageMotionMode;
    }

    public void setImageMotionROI(RectF startRioRectF, RectF endRioRectF) {
        if (drawable.trackIndex != 2) {
            return;
        }
        ImageSource source = (ImageSource) (drawable.delegate);
        // Copies into the source's existing rects with set, so the objects it holds stay the same.
        source.startRect.set(startRioRectF);
        source.endRect.set(endRioRectF);
    }

    /**
     * For images this returns the source's own rect, so changing it changes the source; other
     * sources get a fresh empty rect.
     */
    public RectF getStartRioRectF() {
        if (drawable.trackIndex != 2) {
            return new RectF();
        }
        ImageSource source = (ImageSource) (drawable.delegate);
        return source.startRect;
    }

    public RectF getEndRioRectF() {
        if (drawable.trackIndex != 2) {
            return new RectF();
        }
        ImageSource source = (ImageSource) (drawable.delegate);
        return source.endRect;
    }

    /**
     * Same as changeSpeed(double): stops playback, then updates the proxy and the audio clip at
     * the same index under the track lock and refreshes the track.
     */
    public void changeSpeed(double speed, boolean updateTimeRange) {
        // 停止播放
        playerContext.stop(null);

        synchronized (videoTrack) {
            // 更改速度
            this.speed = (float) speed;
            drawable.setSpeed(this.speed);
            if (videoTrack != null) {
                // 修改关联的音频媒体片段
                SvAudioClip clip = videoTrack.getAudioTrack().getClipByIndex(index);
                if (clip != null) {
                    clip.changeSpeed(this.speed);
                }
                videoTrack.refresh();
            }
        }
    }

}
