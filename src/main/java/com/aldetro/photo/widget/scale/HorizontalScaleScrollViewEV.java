package com.aldetro.photo.widget.scale;

import android.content.Context;
import android.util.AttributeSet;

/** The pro mode's exposure compensation ruler: the ISO ruler's strip, ticks and pointer over its own range. */
public class HorizontalScaleScrollViewEV extends HorizontalScaleScrollViewIso {
    public HorizontalScaleScrollViewEV(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
