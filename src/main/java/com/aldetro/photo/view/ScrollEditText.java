package com.aldetro.photo.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

/**
 * The debug screens' log: appendStr adds text at the end and keeps the end in view.
 */
public class ScrollEditText extends AppCompatEditText {
    public ScrollEditText(Context context) {
        super(context);
    }

    public ScrollEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void appendStr(String text) {
        append(text);
        setSelection(length());
    }
}
