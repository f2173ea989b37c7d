package com.android.camera;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * The shutter button of the panorama screen.
 */
public class ShutterButton extends ImageView {

    public ShutterButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
