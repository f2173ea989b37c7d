package com.aldetro.photo.widget.scale;

import android.content.Context;
import android.util.AttributeSet;

/** The pro mode's ISO ruler: the ISO ruler's strip, ticks and pointer over its own range. */
public class HorizontalScaleScrollViewIsoTwo extends HorizontalScaleScrollViewIso {
    public HorizontalScaleScrollViewIsoTwo(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
