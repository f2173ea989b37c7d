package com.aldetro.basecambgc32.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

/**
 * Edit field that ignores programmatic text while it has focus.
 */
public class FocusAwaredEditText extends AppCompatEditText {
    public FocusAwaredEditText(Context context) {
        super(context);
    }

    public FocusAwaredEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FocusAwaredEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    // Text is not replaced while the user is editing, except to clear it.
    @Override
    public void setText(CharSequence text, BufferType type) {
        // Only null or the String "" clears a focused field. An empty non-String CharSequence is not
        // equal to "".
        if (hasFocus()==false || text == null || text.equals("")==true)
            super.setText(text, type);
    }
}
