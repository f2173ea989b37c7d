package app.media;

import android.graphics.Matrix;
import android.graphics.RectF;
import android.opengl.GLES20;

import com.aldetro.svkit.edit.PlayerContext;
import com.aldetro.svkit.edit.SvTimeline;
import com.aldetro.svkit.edit.SvVideoClip;

import java.nio.FloatBuffer;

/**
 * An image clip on the timeline. In full display the whole picture is fitted, centred, into the
 * frame; in ROI mode the frame shows a part of the picture that moves from startRect to endRect
 * (in 0..1 picture units) over the clip. SvVideoClip sets the fields when it makes the clip.
 */
public final class ImageSource extends RenderLayer {
    public TextureEntry sourceTexture;
    public ImageSourceConfig config;
    public int rotation;
    public boolean flipVertical, flipHorizontal;
    public boolean initialized;
    public boolean dirty;
    public int imageMotionMode;
    public float[] vertexCoords;
    public float[] texCoords;
    public RectF mappedRect;
    public RectF startRect;
    public RectF endRect;
    public ShaderFilter renderer;
    private long lastTime;

    public ImageSource(PlayerContext playerContext, SvTimeline timeline) {
        super(playerContext, timeline);
    }

    @Override
    public void init() {
        if (initialized) {
            return;
        }
        initialized = true;
        renderer = new ShaderFilter();
        renderer.init();
        sourceTexture = BitmapLoader.decodeBitmap(config, PlayerContext.mContext);
        timeline.mResourcePrepare.regist(this);
        state.set(-1);
        updateVertices();
    }

    /**
     * Refreshes the quad and the picture area for the last drawn time.
     */
    public void updateVertices() {
        if (vertexBuffer == null || texCoordBuffer == null || config == null) {
            return;
        }
        float frameWidth = timeline.getWidth(), frameHeight = timeline.getHeight();
        RectF area = new RectF(0f, 0f, 1f, 1f);
        RectF drawRect = new RectF(0f, 0f, frameWidth, frameHeight);
        if (imageMotionMode == SvVideoClip.IMAGE_MOTION_MODE_ROI && startRect != null && endRect != null) {
            float t = duration > 0 ? Math.max(0f, Math.min(1f, (lastTime - startTime) / (float) duration)) : 0f;
            area.set(startRect.left + (endRect.left - startRect.left) * t, startRect.top + (endRect.top - startRect.top) * t,
                    startRect.right + (endRect.right - startRect.right) * t, startRect.bottom + (endRect.bottom - startRect.bottom) * t);
        } else {
            boolean turned = rotation % 180 != 0;
            RectF picture = new RectF(0f, 0f, turned ? config.height : config.width, turned ? config.width : config.height);
            Matrix fit = new Matrix();
            fit.setRectToRect(picture, drawRect, Matrix.ScaleToFit.CENTER);
            fit.mapRect(picture);
            drawRect.set(picture);
        }
        // Frame pixels to GL's -1..1.
        Matrix toGl = new Matrix();
        toGl.setRectToRect(new RectF(0f, 0f, frameWidth, frameHeight), new RectF(-1f, -1f, 1f, 1f), Matrix.ScaleToFit.FILL);
        toGl.mapRect(mappedRect, drawRect);
        vertexCoords[0] = vertexCoords[4] = mappedRect.left;
        vertexCoords[2] = vertexCoords[6] = mappedRect.right;
        vertexCoords[1] = vertexCoords[3] = mappedRect.top;
        vertexCoords[5] = vertexCoords[7] = mappedRect.bottom;
        TextureCoords2.rotateCoordinates(texCoords, area, rotation);
        for (int i = 0; i < 8; i += 2) {
            if (flipHorizontal) texCoords[i] = area.left + area.right - texCoords[i];
            if (flipVertical) texCoords[i + 1] = area.top + area.bottom - texCoords[i + 1];
        }
        vertexBuffer.clear();
        vertexBuffer.put(vertexCoords).position(0);
        texCoordBuffer.clear();
        texCoordBuffer.put(texCoords).position(0);
        dirty = false;
    }

    private void at(long time) {
        if (dirty || (imageMotionMode == SvVideoClip.IMAGE_MOTION_MODE_ROI && time != lastTime)) {
            lastTime = time;
            updateVertices();
        }
    }

    @Override
    public void prepare(long time, RenderTarget2 target) {
        draw(time, vertexBuffer, texCoordBuffer, target);
    }

    @Override
    public void draw(long time, FloatBuffer vertices, FloatBuffer textureCoords, RenderTarget2 target) {
        if (!canSeek(time) || renderer == null || sourceTexture == null) {
            return;
        }
        at(time);
        renderer.drawWithBuffersAndViewport(sourceTexture.getTextureId(), vertices, textureCoords, target);
    }

    @Override
    public void drawFrame(long time, RenderTarget2 target) {
        if (!canSeek(time) || renderer == null || sourceTexture == null) {
            return;
        }
        renderer.drawWithViewport(sourceTexture.getTextureId(), target);
    }

    @Override
    public void onSeek() {
        dirty = true;
    }

    @Override
    public void release() {
        if (!initialized) {
            return;
        }
        initialized = false;
        timeline.mResourcePrepare.unRegist(this);
        renderer.destroy();
        if (sourceTexture != null && sourceTexture.textureIds[0] != -1) {
            GLES20.glDeleteTextures(1, sourceTexture.textureIds, 0);
        }
        sourceTexture = null;
        state.set(-3);
    }

    @Override
    public int getWidth2() {
        return config.width;
    }

    @Override
    public int getHeight() {
        return config.height;
    }

    @Override
    public int getTextureId() {
        return sourceTexture == null ? -1 : sourceTexture.getTextureId();
    }

    // A still needs no decoding: it is ready at any time of its range once initialised.

    @Override
    public void stop() {
    }

    @Override
    public void prepare(long timeMs) {
        state.compareAndSet(-3, initialized ? -1 : -3);
    }

    @Override
    public void seekTo(long timeMs) {
        lastTime = timeMs;
        dirty = true;
    }

    @Override
    public int getState() {
        return state.get();
    }

    @Override
    public long convertTime(long timeMs) {
        return timeMs;
    }
}
