package com.aldetro.photo.widget.scale;

import android.content.Context;
import android.util.AttributeSet;

/** The pro mode's white balance ruler: the ISO ruler's strip, ticks and pointer over its own range. */
public class HorizontalScaleScrollViewWbTwo extends HorizontalScaleScrollViewIso {
    public HorizontalScaleScrollViewWbTwo(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
