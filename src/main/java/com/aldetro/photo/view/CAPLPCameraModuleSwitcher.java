package com.aldetro.photo.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * The photo/video switch of the camera screens (camera_switch_module). It shows which capture mode
 * is on through its selected state: selected while recording video, not selected for photos.
 */
public class CAPLPCameraModuleSwitcher extends LinearLayout {
    public SwitchListener switchCallback;
    public boolean recordMode;

    public interface SwitchListener {
    }

    public CAPLPCameraModuleSwitcher(Context context) {
        super(context);
    }

    public CAPLPCameraModuleSwitcher(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setSwitchCallback(SwitchListener callback) {
        this.switchCallback = callback;
    }

    public void switchToPhoto() {
        recordMode = false;
        setSelected(false);
    }

    public void switchToRecord() {
        recordMode = true;
        setSelected(true);
    }
}
