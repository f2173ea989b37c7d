package com.aldetro.activity;

import android.view.MotionEvent;
import android.view.View;

import com.aldetro.photo.velronorGimbal.R;

import app.media.DeviceModel;

/**
 * Zoom button listener — sends zoom command on press, stop command on release.
 */
public final class ZoomTouchListener implements View.OnTouchListener {
    @Override
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        int cmdArg;
        int id = view.getId();
        switch (motionEvent.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (id == R.id.iv_zoom_in) {
                    cmdArg = 3;
                } else if (id == R.id.iv_zoom_out) {
                    cmdArg = 4;
                } else {
                    return false;
                }
                // -91 is 0xA5 as a byte, the command the photo and video buttons use with 1 and 2.
                // Here 3 zooms in and 4 zooms out.
                DeviceModel.sendPacket3(1, (byte) -91, cmdArg);
                return false;

            // A release or a cancelled press sends stop (5). Returning false
            // leaves the touch to the button's own handling.
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (id == R.id.iv_zoom_in || id == R.id.iv_zoom_out) {
                    DeviceModel.sendPacket3(1, (byte) -91, 5);
                }
                return false;

            default:
                return false;
        }
    }
}
