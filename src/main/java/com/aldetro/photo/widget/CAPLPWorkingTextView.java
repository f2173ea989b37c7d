package com.aldetro.photo.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * The BLE device list's status label.
 */
public class CAPLPWorkingTextView extends AppCompatTextView {
    public CAPLPWorkingTextView(Context context) {
        super(context);
    }

    public CAPLPWorkingTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
