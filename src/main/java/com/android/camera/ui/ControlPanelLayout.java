/*
 * Measures the control panel so that its longer side gets the space left beside a 4:3 region,
 * using the activity's requested orientation to decide which side is longer.
 */
package com.android.camera.ui;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * Overrides {@link #onMeasure(int, int)} of {@link android.widget.RelativeLayout} to set the size
 * of the longer side of this control panel to what remains beside a 4:3 area.
 */
public class ControlPanelLayout extends RelativeLayout {

    private static final String TAG = "ControlPanelLayout";

    public ControlPanelLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onMeasure(int widthSpec, int heightSpec) {
        int w = MeasureSpec.getSize(widthSpec);
        int h = MeasureSpec.getSize(heightSpec);
        boolean setByLongerSide = false;
        int targetLongerSide = 0;
        int originalMode;
        int originalLongerSide;
        int originalShorterSide;
        // The context must be an Activity; in landscape the width is the longer side, otherwise
        // the height.
        int requestedOrientation = ((Activity)getContext()).
                getRequestedOrientation();
        if (requestedOrientation == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            setByLongerSide = true;
            originalMode = MeasureSpec.getMode(widthSpec);
            originalLongerSide = w;
            originalShorterSide = h;
        } else {
            originalMode = MeasureSpec.getMode(heightSpec);
            originalLongerSide = h;
            originalShorterSide = w;
        }
        // Only AT_MOST specs with both sides positive are adjusted. Example: landscape 1280 by 720
        // gives 1280 - 720/3*4 = 1280 - 960 = 320. In any other mode the target stays 0.
        if (w > 0 && h > 0 && originalMode == MeasureSpec.AT_MOST) {
            targetLongerSide = (int)(originalLongerSide - (originalShorterSide / 3.0) * 4);
        }
        if (originalMode == MeasureSpec.AT_MOST
                && targetLongerSide > originalLongerSide) {
            targetLongerSide = originalLongerSide;
        }
        // The longer side is forced EXACTLY to the target, while the other spec passes through
        // unchanged.
        if (setByLongerSide) {
            widthSpec = MeasureSpec.makeMeasureSpec(targetLongerSide, MeasureSpec.EXACTLY);
        } else {
            heightSpec = MeasureSpec.makeMeasureSpec(targetLongerSide, MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthSpec, heightSpec);
    }
}
