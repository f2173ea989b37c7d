package com.aldetro.svkit.basic.widgets;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.util.AttributeSet;

/**
 * A GLSurfaceView that keeps the aspect ratio of its input (onInputSizeChanged): it measures to the largest size
 * of that ratio that fits the space it is given.
 */
public class AspectGLSurfaceView extends GLSurfaceView {
    private int inputWidth;
    private int inputHeight;
    /** 1 (the default) keeps the input's ratio (fit); any other mode fills the space given. */
    private int mode = 1;

    public AspectGLSurfaceView(Context context) {
        super(context);
    }

    public AspectGLSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void onInputSizeChanged(int width, int height) {
        if (width != inputWidth || height != inputHeight) {
            inputWidth = width;
            inputHeight = height;
            requestLayout();
        }
    }

    public void setMode(int mode) {
        if (mode != this.mode) {
            this.mode = mode;
            requestLayout();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int[] size = mode != 1 ? null : AspectFrameLayout.fit(widthMeasureSpec, heightMeasureSpec, inputWidth, inputHeight);
        if (size == null) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        } else {
            setMeasuredDimension(size[0], size[1]);
        }
    }
}
