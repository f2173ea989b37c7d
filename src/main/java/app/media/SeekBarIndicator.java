/*
 * Draws one thumb of a RangeSeekBar together with an optional value bubble above it, and hit-tests
 * touches against that thumb. The constructor reads styling from XML attributes once. layoutAt
 * then fixes the thumb bounds in view coordinates. draw shifts the canvas by the thumb's share of
 * the progress width, so the thumb bitmap and the bubble are painted relative to the thumb's left
 * edge. The owning bar sets progressRatio through setProgressRatio and switches the bubble with
 * updateIndicatorVisibility.
 */
package app.media;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;

import androidx.annotation.DrawableRes;
import androidx.core.content.ContextCompat;

import com.jaygoo.widget.R;
import com.jaygoo.widget.RangeSeekBar;

import java.text.DecimalFormat;

public class SeekBarIndicator {
    public final RangeSeekBar seekBar;
    public final boolean isLeftThumb;
    public float progressRatio;
    public int indicatorShowMode;
    public boolean visible;
    public Bitmap indicatorBackground;
    public int indicatorDrawableRes;
    /**
     * Both hold -1 when the attribute is absent. recalculateSize replaces a -1 height with a
     * measured height, and drawIndicator uses both only as minimum sizes.
     */
    public int indicatorWidth;
    public int indicatorHeight;
    public int indicatorMargin;
    public String textFormat;
    public int indicatorTextSize;
    public int indicatorTextColor;
    public int indicatorBackgroundColor;
    public int thumbWidth;
    public int thumbHeight;
    public int thumbDrawableRes;
    public int thumbInactivatedRes;
    public int indicatorPaddingLeft;
    public int indicatorPaddingRight;
    public int indicatorPaddingTop;
    public int indicatorPaddingBottom;
    public int indicatorArrowSize;
    public float thumbScaleRatio;
    public DecimalFormat decimalFormat;
    public boolean useActiveBitmap = false;
    public float indicatorRadius;
    public String customText;
    /**
     * Copies of thumbWidth and thumbHeight taken by recalculateSize; drawIndicator and draw use
     * these copies.
     */
    public int thumbWidthPx;
    public int thumbHeightPx;
    public Bitmap inactiveThumb;
    public Bitmap activeThumb;
    public final Path arrowPath = new Path();
    public final Rect textBounds = new Rect();
    public final Rect indicatorRect = new Rect();
    public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Thumb bounds set by layoutAt before any progress shift; isTouchInside and draw add the
     * progress offset themselves.
     */
    public int leftX;
    public int rightX;
    public int topY;
    public int bottomY;
    public boolean drawEnabled = true;
    public ValueAnimator animator;
    public float animationOffset = 0f;

    public SeekBarIndicator(RangeSeekBar seekBar, AttributeSet attrs, boolean isLeftThumb) {
        this.seekBar = seekBar;
        this.isLeftThumb = isLeftThumb;

        // Defaults apply only to missing attributes: 14dp text, white text on the accent colour, a
        // 26dp by 26dp thumb using the library default drawable, scale ratio 1, and show mode 1,
        // which updateIndicatorVisibility treats as hidden.
        TypedArray a = seekBar.getContext().obtainStyledAttributes(attrs, R.styleable.RangeSeekBar);
        if (a != null) {
            indicatorMargin = (int) a.getDimension(R.styleable.RangeSeekBar_rsb_indicator_margin, 0f);
            indicatorDrawableRes = a.getResourceId(R.styleable.RangeSeekBar_rsb_indicator_drawable, 0);
            indicatorShowMode = a.getInt(R.styleable.RangeSeekBar_rsb_indicator_show_mode, 1);
            indicatorHeight = a.getLayoutDimension(R.styleable.RangeSeekBar_rsb_indicator_height, -1);
            indicatorWidth = a.getLayoutDimension(R.styleable.RangeSeekBar_rsb_indicator_width, -1);
            indicatorTextSize = (int) a.getDimension(R.styleable.RangeSeekBar_rsb_indicator_text_size, SeekBarUtils.dp2px(seekBar.getContext(), 14f));
            indicatorTextColor = a.getColor(R.styleable.RangeSeekBar_rsb_indicator_text_color, Color.WHITE);
            indicatorBackgroundColor = a.getColor(R.styleable.RangeSeekBar_rsb_indicator_background_color, ContextCompat.getColor(seekBar.getContext(), R.color.colorAccent));
            indicatorPaddingLeft = (int) a.getDimension(R.styleable.RangeSeekBar_rsb_indicator_padding_left, 0);
            indicatorPaddingRight = (int) a.getDimension(R.styleable.RangeSeekBar_rsb_indicator_padding_right, 0);
            indicatorPaddingTop = (int) a.getDimension(R.styleable.RangeSeekBar_rsb_indicator_padding_top, 0);
            indicatorPaddingBottom = (int) a.getDimension(R.styleable.RangeSeekBar_rsb_indicator_padding_bottom, 0);
            indicatorArrowSize = (int) a.getDimension(R.styleable.RangeSeekBar_rsb_indicator_arrow_size, 0f);
            thumbDrawableRes = a.getResourceId(R.styleable.RangeSeekBar_rsb_thumb_drawable, R.drawable.rsb_default_thumb);
            thumbInactivatedRes = a.getResourceId(R.styleable.RangeSeekBar_rsb_thumb_inactivated_drawable, 0);
            thumbWidth = (int) a.getDimension(R.styleable.RangeSeekBar_rsb_thumb_width, SeekBarUtils.dp2px(seekBar.getContext(), 26f));
            thumbHeight = (int) a.getDimension(R.styleable.RangeSeekBar_rsb_thumb_height, SeekBarUtils.dp2px(seekBar.getContext(), 26f));
            thumbScaleRatio = a.getFloat(R.styleable.RangeSeekBar_rsb_thumb_scale_ratio, 1.0f);
            indicatorRadius = a.getDimension(R.styleable.RangeSeekBar_rsb_indicator_radius, 0f);
            a.recycle();
        }

        // loadBitmaps must come after the attribute reads, because it sizes bitmaps from
        // thumbWidth and thumbHeight and skips resource ids left at 0.
        loadBitmaps();
        recalculateSize();
    }

    /**
     * A missing bubble height becomes the measured height of "8" plus the vertical padding. A
     * non-positive arrow size becomes a quarter of the thumb width, so a 52px thumb gives a 13px
     * arrow. Once the -1 is overwritten, later calls keep the first measured height.
     */
    public final void recalculateSize() {
        thumbWidthPx = thumbWidth;
        thumbHeightPx = thumbHeight;
        if (indicatorHeight == -1) {
            indicatorHeight = SeekBarUtils.measureText("8", indicatorTextSize).height()
                    + indicatorPaddingTop + indicatorPaddingBottom;
        }
        if (indicatorArrowSize <= 0) {
            indicatorArrowSize = thumbWidth / 4;
        }
    }

    /**
     * Tests against the thumb rectangle shifted right by the progress offset, excluding the edges.
     * With a progress width of 400 and a ratio of 0.5 the shift is 200, so bounds 10..62 accept x
     * strictly between 210 and 262.
     */
    public final boolean isTouchInside(float x, float y) {
        int progressLeft = (int) (seekBar.getProgressWidth() * progressRatio);
        return x > leftX + progressLeft
                && x < rightX + progressLeft
                && y > topY
                && y < bottomY;
    }

    public final void draw(Canvas canvas) {
        if (!drawEnabled) return;

        RangeSeekBar bar = seekBar;
        int progressWidth = (int) (bar.getProgressWidth() * progressRatio);
        // The two translations put x = 0 at the thumb's left edge, while y stays in view
        // coordinates; restore undoes both.
        canvas.save();
        canvas.translate(progressWidth, 0);

        float dx = leftX;
        canvas.translate(dx, 0);

        if (visible) {
            Paint paintRef = paint;
            String text = customText;
            IndicatorState[] states = bar.getRangeSeekBarState();

            // A non-empty customText wins. Otherwise the left thumb reads state 0 and the right
            // thumb reads state 1, using DecimalFormat on the position when one is set and the
            // state's text when it is not.
            if (TextUtils.isEmpty(text)) {
                if (isLeftThumb) {
                    text = (decimalFormat == null)
                            ? states[0].indicatorText
                            : decimalFormat.format(states[0].position);
                } else {
                    text = (decimalFormat == null)
                            ? states[1].indicatorText
                            : decimalFormat.format(states[1].position);
                }
            }

            if (textFormat != null) {
                text = String.format(String.valueOf(textFormat), text);
            }
            drawIndicator(canvas, paintRef, text);
        }

        // The inactive bitmap is used only when one was loaded and useActiveBitmap is false.
        Bitmap drawable = (inactiveThumb != null && !useActiveBitmap)
                ? inactiveThumb
                : activeThumb;
        if (drawable != null) {
            float top = bar.getProgressTop();
            // Centres the thumb vertically on the track: with track top 40, track height 10 and
            // thumb height 52, thumbTop = (10 - 52) / 2 + 40 = 19.
            float thumbTop = (bar.getProgressHeight() - thumbHeightPx) / 2F + top;
            canvas.drawBitmap(drawable, 0, thumbTop, null);
        }
        canvas.restore();
    }

    /**
     * Returns the vertical space the bubble needs. That is an explicit positive height plus the
     * margin, or else the measured height of "8" with the vertical padding and margin. The arrow
     * is added only when there is no background bitmap, because a bitmap bubble draws no arrow.
     */
    public final int getIndicatorTotalHeight() {
        int height = 0;
        if (indicatorHeight > 0) {
            if (indicatorBackground == null) {
                height += indicatorArrowSize;
            }
            return indicatorHeight + height + indicatorMargin;
        }
        if (indicatorBackground == null) {
            Rect rect = SeekBarUtils.measureText("8", indicatorTextSize);
            height += rect.height() + indicatorPaddingTop + indicatorPaddingBottom + indicatorMargin;
            height += indicatorArrowSize;
            return height;
        } else {
            Rect rect = SeekBarUtils.measureText("8", indicatorTextSize);
            height += rect.height() + indicatorPaddingTop;
            height += indicatorPaddingBottom;
            height += indicatorMargin;
            return height;
        }
    }

    /**
     * Adds the bubble height, arrow size, margin and scaled thumb height; the arrow is counted
     * even when a background bitmap would hide it.
     */
    public final float getIndicatorOffset() {
        float base = indicatorHeight + indicatorArrowSize + indicatorMargin;
        return base + getScaledThumbHeight();
    }

    public final float getScaledThumbHeight() {
        return thumbHeight * thumbScaleRatio;
    }

    /**
     * Returns null when the bar has no context; setThumbDrawable and the inactive-thumb load skip
     * their work in that case.
     */
    public final Resources getResources2() {
        if (seekBar.getContext() != null) {
            return seekBar.getContext().getResources();
        }
        return null;
    }

    public final float getScaledThumbWidth() {
        return thumbWidth * thumbScaleRatio;
    }

    /**
     * Builds all bitmaps at the unscaled thumb size, and resource ids left at 0 keep any earlier
     * bitmap. layoutAt calls this on every layout, so the bitmaps are rebuilt each time.
     */
    public final void loadBitmaps() {
        if (indicatorDrawableRes != 0) {
            indicatorDrawableRes = indicatorDrawableRes;
            indicatorBackground = BitmapFactory.decodeResource(getResources2(), indicatorDrawableRes);
        }

        setThumbDrawable(thumbDrawableRes, thumbWidth, thumbHeight);

        if (thumbInactivatedRes != 0 && getResources2() != null) {
            thumbInactivatedRes = thumbInactivatedRes;
            Drawable drawable = getResources2().getDrawable(thumbInactivatedRes, null);
            inactiveThumb = SeekBarUtils.drawableToBitmap(drawable, thumbWidth, thumbHeight);
        }
    }

    /**
     * Cancels any running animator so only one writes animationOffset. It then animates the offset
     * from its current value to 0, invalidating the bar on every frame and once more at the end.
     */
    public final void startAnimation() {
        if (animator != null) {
            animator.cancel();
        }
        animator = ValueAnimator.ofFloat(animationOffset, 0F);
        animator.addUpdateListener(animation -> {
            float value = (float) animation.getAnimatedValue();
            animationOffset = value;
            if (seekBar != null) {
                seekBar.invalidate();
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                animationOffset = 0F;
                if (seekBar != null) {
                    seekBar.invalidate();
                }
            }
        });
        animator.start();
    }

    public void drawIndicator(Canvas canvas, Paint paint, String text) {
        if (text == null) return;

        paint.setTextSize(indicatorTextSize);
        paint.setStyle(Paint.Style.FILL);

        // The background colour is set first because both the arrow and the box are filled with
        // it; the text colour is applied just before drawText.
        paint.setColor(indicatorBackgroundColor);
        int textLength = text.length();
        paint.getTextBounds(text, 0, textLength, textBounds);

        // The bubble size is padding plus the text bounds, raised to indicatorWidth or
        // indicatorHeight when those are larger.
        int calcWidth = indicatorPaddingLeft + indicatorPaddingRight + textBounds.width();
        if (indicatorWidth > calcWidth) {
            calcWidth = indicatorWidth;
        }

        int calcHeight = indicatorPaddingTop + indicatorPaddingBottom + textBounds.height();
        if (indicatorHeight > calcHeight) {
            calcHeight = indicatorHeight;
        }

        float halfThumb = thumbWidthPx / 2F;
        // Centres the bubble on the thumb: a 52px thumb and an 80px bubble give left = 26 - 40 =
        // -14.
        int left = (int) (halfThumb - (calcWidth / 2F));

        indicatorRect.left = left;
        indicatorRect.top = bottomY - calcHeight - thumbHeightPx - indicatorMargin;
        indicatorRect.right = left + calcWidth;
        indicatorRect.bottom = indicatorRect.top + calcHeight;

        // With no background bitmap, this draws a downward triangle with its tip at the bubble's
        // bottom centre and its base arrowSize higher and twice arrowSize wide. The box then moves
        // up by arrowSize so it rests on that base.
        if (indicatorBackground == null) {
            int arrowBase = thumbWidthPx / 2;
            int arrowHalfWidth = indicatorArrowSize;
            arrowPath.reset();
            arrowPath.moveTo(arrowBase, indicatorRect.bottom);
            arrowPath.lineTo(
                    arrowBase - arrowHalfWidth,
                    indicatorRect.bottom - arrowHalfWidth
            );
            arrowPath.lineTo(
                    arrowBase + arrowHalfWidth,
                    indicatorRect.bottom - arrowHalfWidth
            );
            arrowPath.close();
            canvas.drawPath(arrowPath, paint);

            indicatorRect.bottom -= indicatorArrowSize;
            indicatorRect.top -= indicatorArrowSize;
        }

        RangeSeekBar bar = seekBar;
        // centerOffset is how far the bubble would stick out past the left end of the track, and
        // rightBalance how far past the right end, each with 1dp of slack. Take an 80px bubble at
        // ratio 0, with progress left 20 and 1dp = 2px: 40 - 0 - 20 + 2 = 22, so the box moves
        // right 22px. The left case wins when both are positive. The arrow was drawn before this
        // shift, so it stays centred on the thumb.
        int overflow = SeekBarUtils.dp2px(bar.getContext(), 1F);
        int centerOffset = indicatorRect.width() / 2
                - (int) (bar.getProgressWidth() * progressRatio)
                - bar.getProgressLeft()
                + overflow;
        int rightBalance = indicatorRect.width() / 2
                - (int) (bar.getProgressWidth() * (1f - progressRatio))
                - bar.getProgressPaddingRight()
                + overflow;

        if (centerOffset > 0) {
            indicatorRect.left += centerOffset;
            indicatorRect.right += centerOffset;
        } else if (rightBalance > 0) {
            indicatorRect.left -= rightBalance;
            indicatorRect.right -= rightBalance;
        }

        if (indicatorBackground != null) {
            SeekBarUtils.drawBitmap(canvas, paint, indicatorBackground, indicatorRect);
        } else if (indicatorRadius > 0) {
            RectF floatRect = new RectF(indicatorRect);
            canvas.drawRoundRect(floatRect, indicatorRadius, indicatorRadius, paint);
        } else {
            canvas.drawRect(indicatorRect, paint);
        }

        int textX;
        // Left padding anchors the text from the left; failing that, right padding anchors it from
        // the right; with neither, the text is centred within calcWidth.
        if (indicatorPaddingLeft > 0) {
            textX = indicatorRect.left + indicatorPaddingLeft;
        } else if (indicatorPaddingRight > 0) {
            textX = indicatorRect.right - indicatorPaddingRight - textBounds.width();
        } else {
            textX = indicatorRect.left + (calcWidth - textBounds.width()) / 2;
        }

        int textY;
        // textY is a baseline, and top and bottom padding follow the same precedence. In the
        // centred case the baseline sits (calcHeight - textHeight) / 2 above the bottom, plus 1px,
        // so 40 and 20 give bottom - 10 + 1.
        if (indicatorPaddingTop > 0) {
            textY = indicatorRect.top + textBounds.height() + indicatorPaddingTop;
        } else if (indicatorPaddingBottom > 0) {
            textY = indicatorRect.bottom - textBounds.height() - indicatorPaddingBottom;
        } else {
            textY = indicatorRect.bottom - (calcHeight - textBounds.height()) / 2 + 1;
        }

        paint.setColor(indicatorTextColor);
        canvas.drawText(text, textX, textY, paint);
    }

    /**
     * Refreshes sizes and bitmaps, then sets bounds around the centre point, using the scaled
     * width horizontally and the unscaled height vertically. With xCenter 100, a width of 52 and a
     * ratio of 1.2, half the scaled width is 31.2, giving leftX 68 and rightX 131 after
     * truncation.
     */
    public final void layoutAt(int xCenter, int yCenter) {
        recalculateSize();
        loadBitmaps();

        leftX = (int) (xCenter - getScaledThumbWidth() / 2);
        rightX = (int) (xCenter + getScaledThumbWidth() / 2);
        int baseOffset = thumbHeight / 2;
        topY = yCenter - baseOffset;
        bottomY = yCenter + baseOffset;
    }

    /**
     * Ignored unless the resource is non-zero, resources are available and both sizes are
     * positive; thumbDrawableRes changes only when the bitmap is rebuilt.
     */
    public final void setThumbDrawable(@DrawableRes int res, int width, int height) {
        if (res != 0 && getResources2() != null && width > 0 && height > 0) {
            thumbDrawableRes = res;
            Drawable drawable = getResources2().getDrawable(res, null);
            activeThumb = SeekBarUtils.drawableToBitmap(drawable, width, height);
        }
    }

    // Mode 0 follows the given flag, 1 hides, 2 and 3 show; other modes leave it unchanged.
    public final void updateIndicatorVisibility(boolean always) {
        switch (indicatorShowMode) {
            case 0:
                visible = always;
                break;
            case 1:
                visible = false;
                break;
            case 2:
            case 3:
                visible = true;
                break;
            default:
                break;
        }
    }

    /**
     * Clamps the value to 0..1, so 1.3 becomes 1; NaN fails both comparisons and is stored
     * unchanged.
     */
    public final void setProgressRatio(float v) {
        if (v < 0) {
            progressRatio = 0;
        } else if (v > 1) {
            progressRatio = 1;
        } else {
            progressRatio = v;
        }
    }
}
