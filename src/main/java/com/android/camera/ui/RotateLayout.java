package com.android.camera.ui;

import android.content.Context;
import android.util.AttributeSet;

import app.media.Orientable;

/**
 * The camera screens' rotating container: the same layout as the indicator library's RotateLayout,
 * turned without animation when set as an Orientable.
 */
public class RotateLayout extends net.lucode.hackware.magicindicator.buildins.rotatenavigator.RotateLayout
        implements Orientable {

    public RotateLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setOrientation(int orientation) {
        setOrientation(orientation, false);
    }
}
