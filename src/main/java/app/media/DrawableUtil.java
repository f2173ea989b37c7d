package app.media;

import android.graphics.drawable.Drawable;

/**
 * {@link Drawable} 静态工具类。<br>
 * {@link Drawable} static tool class.
 */
public final class DrawableUtil {

    /**
     * 根据源像素和透明度返回目标像素。<br>
     * Return target pixel according to source pixel and transparency.
     *
     * @param color 源像素。<br>Source pixel.
     * @param alpha 透明度。<br>Transparency, {@code 0 - 255}.
     * @return 目标像素，构建于源像素基础上。<br>The target pixel, built on top of the source pixel.
     */
    public static int blendAlpha(int color, int alpha) {
        // With alpha 255 the formula below would also return the color unchanged.
        if (alpha == 0xFF) {
            return color; // Optimization
        }
        if (alpha == 0) {
            return color & 0x00FFFFFF;
        }
        // Adding alpha >> 7 maps 0..255 onto 0..256, so >> 8 stands in for dividing by 255. For
        // example, source alpha 255 with alpha 128 gives 255 * 129 >> 8 = 128.
        return (color & 0x00FFFFFF) | (((((color >>> 24) * (alpha + (alpha >> 7))) >> 8) << 24));
    }

    /**
     * 为 {@link Drawable} 设置回调；若其为 {@link ResultListener2}，同时绑定监听器。<br>
     * Sets the callback on the {@link Drawable} and, if it is a {@link ResultListener2}, binds the listener too.
     *
     * @param drawable    {@link Drawable}.
     * @param callback    {@link Drawable.Callback}.
     * @param listener    {@link DrawableListener}.
     */
    public static void bindDrawable(final Drawable drawable, final Drawable.Callback callback,
                                    final DrawableListener listener) {
        // A null drawable is ignored, and the listener is bound only to a ListenableDrawable.
        if (drawable != null) {
            drawable.setCallback(callback);
            if (drawable instanceof ResultListener2) {
                ((ResultListener2) drawable).onEvent(listener);
            }
        }
    }
}
