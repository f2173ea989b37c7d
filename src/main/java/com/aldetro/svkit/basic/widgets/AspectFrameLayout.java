package com.aldetro.svkit.basic.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

/**
 * A FrameLayout that keeps the aspect ratio of its input (onInputSizeChanged), measuring to the largest size of
 * that ratio that fits the space it is given.
 */
public class AspectFrameLayout extends FrameLayout {
    private int inputWidth;
    private int inputHeight;

    public AspectFrameLayout(Context context) {
        super(context);
    }

    public AspectFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void onInputSizeChanged(int width, int height) {
        if (width != inputWidth || height != inputHeight) {
            inputWidth = width;
            inputHeight = height;
            requestLayout();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int[] size = fit(widthMeasureSpec, heightMeasureSpec, inputWidth, inputHeight);
        if (size == null) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        } else {
            super.onMeasure(MeasureSpec.makeMeasureSpec(size[0], MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(size[1], MeasureSpec.EXACTLY));
        }
    }

    /**
     * The largest width x height of the input's ratio within the specs' sizes (1080x1920 input in 1000x1000 gives
     * 562x1000); null when the input size or the space is unknown.
     */
    static int[] fit(int widthMeasureSpec, int heightMeasureSpec, int inputWidth, int inputHeight) {
        int width = View.MeasureSpec.getSize(widthMeasureSpec);
        int height = View.MeasureSpec.getSize(heightMeasureSpec);
        if (inputWidth <= 0 || inputHeight <= 0 || width <= 0 || height <= 0) {
            return null;
        }
        if ((long) width * inputHeight > (long) height * inputWidth) {
            width = (int) ((long) height * inputWidth / inputHeight);
        } else {
            height = (int) ((long) width * inputHeight / inputWidth);
        }
        return new int[]{width, height};
    }
}
