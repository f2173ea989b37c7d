package com.aldetro.photo.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * The microphone level bar in the recording layout.
 */
public class VoiceSizeView extends View {
    public VoiceSizeView(Context context) {
        super(context);
    }

    public VoiceSizeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
