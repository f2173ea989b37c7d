/*
 * Carries an action code, a target object and a boolean so one Runnable can finish any of four UI
 * tasks. Code 0 ends the attitude-calibration screen on AFISettingActivity. Code 1 closes the
 * update-check progress dialog. Code 2 starts or stops the camera indicator's pulsing color
 * animation. Code 3 hands the flag to SvVideoTransitionFx.applyOverlapVideo. The target's type
 * must match the code, because each case casts it without checking, and any other code makes run
 * do nothing.
 */
package app.media;

import android.animation.ArgbEvaluator;
import android.animation.ValueAnimator;
import android.graphics.Color;
import android.view.View;

import com.aldetro.activity.AFISettingActivity;
import com.aldetro.activity.camera.CameraActivity;
import com.aldetro.photo.base.MyApplication;
import com.aldetro.photo.velronorGimbal.R;
import com.aldetro.svkit.edit.SvVideoTransitionFx;

import per.goweii.anylayer.AnyLayer;

public final class ActivityActionRunnable implements Runnable {

    /**
     * Selects the case in run(); values outside 0 to 3 make run() a no-op.
     */
    public final int action;
    public final Object target;
    /**
     * Its meaning depends on the code: failure for 0 and 1, start versus stop for 2, and the
     * overlap setting for 3.
     */
    public final boolean flag;

    public ActivityActionRunnable(int action, Object target, boolean flag) {
        this.action = action;
        this.target = target;
        this.flag = flag;
    }

    @Override
    public final void run() {
        switch (action) {
            case 0: {
                AFISettingActivity a = (AFISettingActivity) target;
                a.progressDialog.dismiss();
                // The progress dialog always closes, but the rest acts only while attCalState
                // is 1.
                if (a.attCalState == 1) {
                    if (flag) {
                        String msg = a.getString(R.string.calib_att_failed);
                        AnyLayer.toast().duration(3000L).message(msg).show();
                    } else if (a.isDeviceReady()) {
                        a.pendingAttState = 0;
                        FirmwareUpdater ri = a.protocol;
                        // Locking the protocol object replaces attState and pendingData together,
                        // so another thread holding the same lock never sees the new mode with the
                        // old payload.
                        synchronized (ri) {
                            ri.attState = CommandCode.CalMod_Set;
                            ri.pendingData = new byte[]{0};
                        }
                    }
                    // This reset runs after both the failure and the non-failure branch, so the
                    // screen always returns to its pre-calibration layout: the enter button is
                    // shown and the start controls are hidden.
                    a.attCalState = 0;
                    a.attCalEnterButton.setText(R.string.enter_cal);
                    a.attCalStartButton.setVisibility(View.GONE);
                    a.calStartTipText.setVisibility(View.GONE);
                    a.trimLayout.setVisibility(View.GONE);
                    a.attCalEnterButton.setVisibility(View.VISIBLE);
                    // The motor calibration button comes back only when the application enables
                    // it.
                    if (MyApplication.instance.isMotorCalibrationEnabled()) {
                        a.motorCalButton.setVisibility(View.VISIBLE);
                    }
                }
                break;
            }
            case 1: {
                AFISettingActivity a = ((AFISettingActivity.UpdateCheckListener) target).activity;
                a.progressDialog.dismiss();
                if (flag) {
                    a.showProgress(a.getString(R.string.upgrade_down_updatefile_failed));
                }
                break;
            }
            case 2: {
                CameraViewController cu = ((CameraActivity) target).cameraUi;
                if (flag) {
                    // The animator is built once and then reused. Its color runs from white at
                    // alpha 200 to white at alpha 63 and back every 500 ms, forever, because
                    // repeat count -1 means infinite and repeat mode 2 reverses.
                    if (cu.indicatorAnimator == null) {
                        cu.indicatorAnimator = ValueAnimator.ofInt(
                                Color.argb(200, 255, 255, 255),
                                Color.argb(63, 255, 255, 255));
                        cu.indicatorAnimator.setEvaluator(new ArgbEvaluator());
                        cu.indicatorAnimator.setRepeatCount(-1);
                        cu.indicatorAnimator.setRepeatMode(2);
                        cu.indicatorAnimator.setDuration(500L);
                    }
                    // Each start adds another AnimatorUpdateHandler to the shared animator.
                    cu.indicatorAnimator.addUpdateListener(new AnimatorUpdateHandler(cu, 0));
                    cu.indicatorAnimator.start();
                } else {
                    ValueAnimator anim = cu.indicatorAnimator;
                    if (anim != null) {
                        anim.cancel();
                    }
                }
                // This runs after both branches, so a stop leaves the indicator with no color
                // filter, whatever tint it had when the animation was cancelled.
                cu.indicatorView.setColorFilter(null);
                break;
            }
            case 3: {
                SvVideoTransitionFx fx = (SvVideoTransitionFx) target;
                SvVideoTransitionFx.applyOverlapVideo(fx, flag);
                break;
            }
        }
    }
}
