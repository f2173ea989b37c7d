package com.aldetro.photo.widget.scale;

import android.content.Context;
import android.util.AttributeSet;

/** The pro mode's manual focus ruler: the ISO ruler's strip, ticks and pointer over its own range. */
public class HorizontalScaleScrollViewMf extends HorizontalScaleScrollViewIso {
    public HorizontalScaleScrollViewMf(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
