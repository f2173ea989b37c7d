/*
 * Turns rotation-vector sensor readings into pitch and roll angles shown as text on
 * AFISettingActivity. The constructor only looks up the sensor and does not register the listener;
 * events arrive once it is registered with sensorManager. angleCallback is cast to
 * AFISettingActivity, so any other implementation fails. Readings are dropped until
 * onAccuracyChanged reports a non-zero accuracy, and the label is refreshed at most every 300 ms
 * using the activity's lastTimestamp.
 */
package app.media;

import android.app.Activity;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.view.WindowManager;

import androidx.annotation.Nullable;

import com.aldetro.activity.AFISettingActivity;
import com.aldetro.photo.velronorGimbal.R;

import java.text.DecimalFormat;
import java.text.NumberFormat;

public final class OrientationListener implements SensorEventListener {

    public final SensorManager sensorManager;
    @Nullable
    public final Sensor rotationSensor;
    public final WindowManager windowManager;
    /**
     * Starts at 0, the unreliable status, so onSensorChanged ignores every event until a better
     * accuracy is reported.
     */
    public int accuracy;
    public AngleCallback angleCallback;

    public OrientationListener(Activity activity) {
        WindowManager manager = activity.getWindow().getWindowManager();
        this.windowManager = manager;
        Object service = activity.getSystemService("sensor");
        this.sensorManager = (SensorManager)service;
        // Type 11 is the rotation vector sensor; on devices without one this is null and no event
        // ever matches it.
        this.rotationSensor = this.sensorManager.getDefaultSensor(11);
    }

    @Override
    public final void onAccuracyChanged(Sensor sensor, int newAccuracy) {
        if (accuracy != newAccuracy) {
            accuracy = newAccuracy;
        }

    }

    @Override
    public final void onSensorChanged(SensorEvent event) {
        if (angleCallback == null) {
            return;
        }

        if (accuracy == 0) {
            return;
        }

        if (event.sensor == rotationSensor) {
            int axisX;
            int axisY;
            float[] values = event.values;
            float[] rotationMatrix = new float[9];
            SensorManager.getRotationMatrixFromVector(rotationMatrix, values);
            // Remap the axes to follow the current display rotation
            switch (windowManager.getDefaultDisplay().getRotation()) {
                // Rotations of 90, 180 and 270 degrees pick SensorManager axis pairs (1 is X, 3 is
                // Z, adding 128 negates the axis), so pitch and roll stay relative to the screen
                // as shown.
                case 1:
                    axisX = 3;
                    axisY = 129;
                    break;
                case 2:
                    axisX = 129;
                    axisY = 131;
                    break;
                case 3:
                    axisX = 131;
                    axisY = 1;
                    break;
                default:
                    axisX = 1;
                    axisY = 3;
            }

            float[] remapped = new float[9];
            SensorManager.remapCoordinateSystem(rotationMatrix, axisX, axisY, remapped);
            float[] orientation = new float[3];
            SensorManager.getOrientation(remapped, orientation);
            // 57 approximates degrees per radian (180/π ≈ 57.3) and the sign is flipped; e.g. an
            // orientation[1] of -0.5 rad gives 28.5, formatted as "28.5".
            float pitch = -57.0F * orientation[1];
            float roll = -57.0F * orientation[2];
            AFISettingActivity activity = (AFISettingActivity)angleCallback;
            NumberFormat format = new DecimalFormat("0.0");
            String pitchText = format.format(pitch);
            String rollText = format.format(roll);
            // The label reads vertical angle, pitch, degree sign, then horizontal angle and roll;
            // it is built on every event even when the throttle below skips the update.
            String text = CommonHelpers.appendAll(new StringBuilder().append(activity.getString(R.string.vertical_angle)).append(" ").append(pitchText).append("°  ").append(activity.getString(R.string.horizontal_angle)).append("  "), rollText, "°");
            // Update the label at most once every 300 ms
            if (System.currentTimeMillis() - activity.lastTimestamp >= 300L) {
                activity.lastTimestamp = System.currentTimeMillis();
                activity.gimbalCalibrateAngleText.setText(text);
            }
        }
    }

    public interface AngleCallback {
    }
}
