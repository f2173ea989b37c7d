package com.aldetro.photo.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.aldetro.photo.view.VerticalSeekBar;

/**
 * The AFI D3 control screen's speed slider: the app's vertical seek bar under the name its layout
 * uses.
 */
public class VerticalSeekBar2 extends VerticalSeekBar {
    public VerticalSeekBar2(Context context) {
        super(context);
    }

    public VerticalSeekBar2(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
