// Stand-in for SnappingStepper (com.bigkoo.snappingstepper), which the registry doesn't serve: only the members this app calls.
package com.bigkoo.snappingstepper;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.media.ValueChangeListener;

/** A value between a minimum and a maximum with a minus and a plus button that step it; each change reaches the listener. */
public class SnappingStepper extends LinearLayout {
    private final TextView valueView;
    private int min = 0, max = 100, value, step = 1;
    private ValueChangeListener listener;

    public SnappingStepper(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER_VERTICAL);
        button("-", -1);
        valueView = new TextView(context);
        valueView.setGravity(Gravity.CENTER);
        addView(valueView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        button("+", 1);
        show();
    }

    private void button(String text, int direction) {
        TextView view = new TextView(getContext());
        view.setText(text);
        view.setGravity(Gravity.CENTER);
        view.setOnClickListener(v -> {
            setValue(value + direction * step);
            if (listener != null) listener.onValueChange(this, value);
        });
        addView(view, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    public void setMaxValue(int max) {
        this.max = max;
        setValue(value);
    }

    public void setMinValue(int min) {
        this.min = min;
        setValue(value);
    }

    public void setValue(int value) {
        this.value = Math.max(min, Math.min(max, value));
        show();
    }

    /** The step of one tap. */
    public void setValueSlowStep(int step) {
        this.step = step;
    }

    public void setOnValueChangeListener(ValueChangeListener listener) {
        this.listener = listener;
    }

    private void show() {
        valueView.setText(String.valueOf(value));
    }
}
