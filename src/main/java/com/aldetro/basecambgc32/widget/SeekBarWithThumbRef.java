/*
 * Extends the AppCompat seek bar so the thumb drawable it was given can be read back through
 * getSeekBarThumb, by storing it in mThumb whenever setThumb runs.
 */
package com.aldetro.basecambgc32.widget;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatSeekBar;

public class SeekBarWithThumbRef extends AppCompatSeekBar {
    public int getCenter() {
        return this.mCenter;
    }

    public Drawable getSeekBarThumb() {
        return this.mThumb;
    }

    /**
     * Having no initializer matters here: if the superclass constructor calls setThumb, a field
     * initializer would run after it and reset this to null.
     */
    Drawable mThumb;
    private int viewWidth;
    private Rect barBounds = new Rect();
    private int mCenter;

    public SeekBarWithThumbRef(Context context) {
        super(context);
    }

    public SeekBarWithThumbRef(Context context, AttributeSet attrs) {
        super(context, attrs);
    }


    public SeekBarWithThumbRef(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void setThumb(Drawable thumb) {
        super.setThumb(thumb);
        mThumb = thumb;
    }

}
