package com.aldetro.photo.widget.scale;

import android.content.Context;
import android.util.AttributeSet;

/** The pro mode's shutter ruler: the ISO ruler's strip, ticks and pointer over its own range. */
public class HorizontalScaleScrollViewShutter extends HorizontalScaleScrollViewIso {
    public HorizontalScaleScrollViewShutter(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
