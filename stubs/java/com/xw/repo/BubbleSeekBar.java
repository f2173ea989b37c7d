// Stand-in for BubbleSeekBar (com.xw.repo), which the registry doesn't serve: only the members this app calls.
package com.xw.repo;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.util.TypedValue;
import android.widget.SeekBar;

import app.media.SeekBarConfig;

/**
 * A SeekBar that reports each change to its listener with OooO0o and the value the user let go
 * at with OooOO0o, and can write a label under each section.
 */
public class BubbleSeekBar extends SeekBar {

    /** Customises the section labels: fills the array (section index to text) and returns it. */
    public interface OooOOOO {
        SparseArray OooO00o(SparseArray array);
    }

    /** OooO0o on every change of progress, OooOO0o when the user lets go of the thumb. */
    public interface OooOo00 {
        void OooO0o(BubbleSeekBar bar, int progress);

        void OooOO0o(BubbleSeekBar bar);
    }

    private OooOo00 listener;
    private SparseArray<String> sectionTexts = new SparseArray<>();
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean adjustToSection;

    public BubbleSeekBar(Context context) {
        this(context, null);
    }

    public BubbleSeekBar(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.seekBarStyle);
    }

    public BubbleSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12, getResources().getDisplayMetrics()));
        super.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (listener != null) listener.OooO0o(BubbleSeekBar.this, progress);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                if (listener != null) listener.OooOO0o(BubbleSeekBar.this);
            }
        });
    }

    public void setOnProgressChangedListener(OooOo00 listener) {
        this.listener = listener;
    }

    public void setCustomSectionTextArray(OooOOOO customizer) {
        sectionTexts = customizer.OooO00o(new SparseArray<>());
        invalidate();
    }

    public SeekBarConfig getConfigBuilder() {
        SeekBarConfig config = new SeekBarConfig();
        config.seekBar = this;
        config.min = getMin();
        config.max = getMax();
        config.progress = getProgress();
        config.adjustToSection = adjustToSection;
        config.seekOnTouch = true;
        return config;
    }

    /** Applies a configuration taken from getConfigBuilder(). */
    public void config(SeekBarConfig config) {
        adjustToSection = config.adjustToSection;
        setMin(Math.round(config.min));
        setMax(Math.round(config.max));
        setProgress(Math.round(config.progress));
    }

    /** The library's progress is a float; this bar keeps whole steps. */
    public void setProgress(float progress) {
        setProgress(Math.round(progress));
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Labels sit under the track, section i of n at i / (n - 1) of its width.
        int n = sectionTexts.size();
        if (n == 0) return;
        float left = getPaddingLeft(), width = getWidth() - getPaddingLeft() - getPaddingRight();
        float y = getHeight() - textPaint.descent();
        for (int i = 0; i < n; i++) {
            int key = sectionTexts.keyAt(i);
            float x = n == 1 ? left + width / 2 : left + width * key / (n - 1);
            canvas.drawText(String.valueOf(sectionTexts.valueAt(i)), x, y, textPaint);
        }
    }
}
