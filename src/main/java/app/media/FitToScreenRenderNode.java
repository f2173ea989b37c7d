/*
 * Renders this two-input node into a frame buffer borrowed from a shared cache, sized to a
 * rectangle that fits the render target's aspect into the display width. init and destroy run the
 * parent setup and teardown only when fitToScreen is set, and enabled stops either from running
 * twice. Both draw methods skip times outside the node's range, record progress, frame index and
 * texture id, and draw only when fitToScreen is true. Drawing and destroy synchronize on this
 * object; init does not.
 */
package app.media;

import android.graphics.Matrix;
import android.graphics.Point;
import android.graphics.RectF;

import com.aldetro.svkit.edit.PlayerContext;

import java.nio.FloatBuffer;

/**
 * 指示在屏幕上显示的类，继承自节点类，拟合屏幕就是如何显示的
 */
public final class FitToScreenRenderNode extends TwoInputFilter {

    /**
     * 上次目标的宽高
     **/
    public Point lastSize;

    /**
     * 是否按屏幕宽度适配绘制
     **/
    public boolean fitToScreen;


    /**
     * 显示的范围
     **/
    public RectF fitRect;

    /**
     * 当前的帧序号和纹理id
     **/
    public int[] position;

    /**
     * True once {@link #init()} has run and {@link #destroy()} has not.
     */
    public boolean enabled;

    /**
     * 初始化显示数据
     **/
    @Override
    public final void init() {
        // enabled becomes true even when fitToScreen is false, so a later destroy simply clears it
        // without parent teardown.
        if (!enabled) {
            if (fitToScreen) {
                super.init();
            }
            enabled = true;
        }
    }

    /**
     * 绘制当前时间对应的帧
     */
    @Override
    public final void drawFrameWithBuffers(long currentTimeUs, FloatBuffer fullRectangleBuffer, FloatBuffer fullTextureBuffer, RenderTarget2 rt) {
        if (!isInRange(currentTimeUs)) {
            return;
        }
        synchronized (this) {
            // This is the elapsed fraction of the duration. For example, startTime 1000000,
            // duration 2000000 and currentTimeUs 1500000 give 0.25. The float cast happens before
            // the division, so the fraction is not truncated to zero.
            progress = (float) (currentTimeUs - startTime) / duration;
            position[0] = frameIndex;
            position[1] = textureId;

            System.currentTimeMillis();
            if (fitToScreen) {
                updateFitRect(rt);
                BufferConfig config = new BufferConfig((int) fitRect.width(), (int) fitRect.height());
                // The buffer is used only for this draw and is recycled into the cache right after
                // drawWithViewport has drawn into its texture.
                RenderTarget2 frameBuffer = playerContext.mFrameBufferCache.obtain(config);
                frameBuffer.attachTexture();
                frameBuffer.clear();
                drawWithViewport(frameBuffer.texture[0], rt);
                playerContext.mFrameBufferCache.recycle(frameBuffer);
            }
        }
    }

    @Override
    public final void drawFrame(long currentTimeUs, RenderTarget2 rt) {
        if (!isInRange(currentTimeUs)) {
            return;
        }
        synchronized (this) {

            progress = (float) (currentTimeUs - startTime) / duration;
            position[0] = frameIndex;
            position[1] = textureId;
            System.currentTimeMillis();

            if (fitToScreen) {
                updateFitRect(rt);
                BufferConfig config = new BufferConfig((int) fitRect.width(), (int) fitRect.height());
                RenderTarget2 frameBuffer = playerContext.mFrameBufferCache.obtain(config);
                frameBuffer.attachTexture();
                frameBuffer.clear();
                drawWithViewport(frameBuffer.texture[0], rt);
                playerContext.mFrameBufferCache.recycle(frameBuffer);
            }
        }
    }

    /**
     * 执行销毁工作
     */
    @Override
    public final void destroy() {
        // Parent teardown runs only while enabled is set and fitToScreen is true. Clearing enabled
        // lets a later init run again.
        synchronized (this) {
            if (enabled) {
                if (fitToScreen) {
                    super.destroy();
                }
                enabled = false;
            }
        }
    }

    /**
     * 在缺省的情况下根据对应的的目标位置的大小来设置对应的位置
     *
     * @param rt 节点对应的目标效果
     */
    public final void updateFitRect(RenderTarget2 rt) {
        // fitRect is computed while it is null and again whenever either dimension differs from
        // lastSize, which must be non-null.
        if (fitToScreen) {
            if (fitRect == null || lastSize.x != rt.config.width || lastSize.y != rt.config.height) {
                RectF rect = new RectF(0, 0, rt.config.width, rt.config.height);
                // Width is capped at the display width and height keeps the target's aspect. For
                // example, a 1920x1080 target on a 1080-pixel-wide display gives 1080 by
                // 1080*1080/1920 = 607 after integer division.
                int width = PlayerContext.mContext.getResources().getDisplayMetrics().widthPixels;
                width = Math.min(rt.config.width, width);
                int height = rt.config.height * width / rt.config.width;
                RectF winSize = new RectF(0, 0, width, height);
                Matrix matrix = new Matrix();
                // CENTER scales uniformly and centers. Because winSize already has almost the
                // target's aspect, the mapped rect nearly fills 0,0,width,height.
                matrix.setRectToRect(rect, winSize, Matrix.ScaleToFit.CENTER);
                matrix.mapRect(rect);
                fitRect = rect;
                // Remembered so that frames at the same target size reuse fitRect instead of
                // recomputing it.
                lastSize.x = rt.config.width;
                lastSize.y = rt.config.height;
            }
        }
    }

}
