/*
 * Rounds raw sensor angles to 90-degree steps and publishes each new step, adjusted for the
 * display's rotation, to CameraParams.jpegQuality and as an OrientationEvent on the bus. The
 * listener compares each step with the owning activity's currentRotation and updates it, so a
 * repeated step is not published again.
 */
package com.aldetro.photo.base;

import android.app.Activity;
import android.content.Context;
import android.view.OrientationEventListener;
import android.view.Surface;

import app.media.CameraParams;
import app.media.OrientationEvent;

import app.media.EventBus;

public final class OrientationListener extends OrientationEventListener {
    public final BaseActivity activity;

    public OrientationListener(BaseActivity activity, Context context) {
        super(context);
        this.activity = activity;
    }

    @Override
    public final void onOrientationChanged(int d) {
        // Unknown orientation is ignored. Rounding examples: 44 gives 0, 46 gives 90, and 340
        // gives 360, which % 360 turns into 0.
        if (d == ORIENTATION_UNKNOWN) {
        }else {
            // 当前变化角度
            int currentAngle = Math.abs(d - activity.currentRotation);
            // 四舍五入到最近的90度倍数
            int newRotation = ((d + 45) / 90 * 90) % 360;

            if (newRotation == activity.currentRotation) {
            }else {
                activity.currentRotation = newRotation;
                publishRotation(activity, newRotation);
            }
        }
    }

    /**
     * Publishes a device rotation step, corrected for the display rotation, as CameraParams.jpegQuality
     * and an OrientationEvent (also the camera screens' KeyState), and returns it.
     */
    public static int publishRotation(Activity activity, int currentRotation) {
                // 获取设备方向偏移角度
                int rotation = activity.getWindowManager().getDefaultDisplay().getRotation();
                // The display rotation becomes an offset of 0, 90, 180 or 270 degrees, and any
                // other value leaves it at 0.
                int offset = 0;

                if (rotation != Surface.ROTATION_0) {
                    if (rotation == Surface.ROTATION_90) {
                        offset = 90;
                    } else if (rotation == Surface.ROTATION_180) {
                        offset = 180;
                    } else if (rotation == Surface.ROTATION_270) {
                        offset = 270;
                    }
                }

                // 计算最终旋转角度
                int screenRotation = (currentRotation + offset) % 360;
                // Example: step 90 with ROTATION_0 gives 90 and then 270, and with ROTATION_90
                // gives 180 and then 180.
                int correctedRotation = (360 - screenRotation) % 360;

                // 更新相机旋转值
                CameraParams.jpegQuality = correctedRotation;

                // 发布方向变化事件
                EventBus.getDefault().post(OrientationEvent.findByRotation(correctedRotation));
                return correctedRotation;
    }
}
