/*
 * Reacts to the yaw strength radio selection by converting the seek bar value to the new level,
 * moving the seek bar, storing the level in the activity's yawCoefficient and sending command 131
 * with the coefficient and level. Weak is level 0, and middle and strong use the activity's
 * middleLevel and strongLevel. calcCoefficient receives the source and target indices 0, 1 or 2
 * plus the current progress. Progress is the coefficient minus 20, so progress 30 corresponds to
 * coefficient 50.
 */
package app.media;

import android.widget.RadioGroup;

import com.velronor.gimbal_lib.activity.SettingMotorActivity;
import com.aldetro.photo.velronorGimbal.R;

public final class MotorModeListener implements RadioGroup.OnCheckedChangeListener
{
    public final SettingMotorActivity activity;

    public MotorModeListener(SettingMotorActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onCheckedChanged(RadioGroup group, int checkedId) {
        final SettingMotorActivity activity = this.activity;
        // Progress is read before any branch runs, so every branch converts from the value shown
        // before this change.
        int originalValue = activity.yawSeekBar.getProgress();
        final int id = group.getCheckedRadioButtonId();
        // Stays the current value when the previous level already matches the selected one.
        int coefficient = originalValue + 20; // 不变

        // Example: progress 30 with the stored level at middleLevel gives
        // calcCoefficient(activity, 1, 0, 30), and the seek bar becomes that result minus 20.
        if (id == R.id.YawWeak) {//弱
            int current = activity.yawCoefficient;
            if (current == activity.middleLevel) {
                coefficient = SettingMotorActivity.calcCoefficient(activity, 1, 0, originalValue); // 中->弱
            } else if (current == activity.strongLevel) {
                coefficient = SettingMotorActivity.calcCoefficient(activity, 2, 0, originalValue); // 大->弱
            }
            activity.yawSeekBar.setProgress(coefficient - 20);
            activity.yawCoefficient = 0;
            activity.sendCommand(131, coefficient, activity.yawCoefficient);
        }
        // Each branch compares against a distinct radio id, so only the branch for the checked
        // button does anything.
        if (id == R.id.YawMiddle) {//中
            if (activity.yawCoefficient == 0) {
                coefficient = SettingMotorActivity.calcCoefficient(activity, 0, 1, originalValue); // 弱->中
            }
            if (activity.yawCoefficient == activity.strongLevel) {
                coefficient = SettingMotorActivity.calcCoefficient(activity, 2, 1, originalValue); // 大->中
            }
            activity.yawSeekBar.setProgress(coefficient - 20);
            activity.yawCoefficient = activity.middleLevel;
            activity.sendCommand(131, coefficient, activity.yawCoefficient);
        }
        if (id == R.id.YawStrong) { //强
            if (activity.yawCoefficient == 0) {
                coefficient = SettingMotorActivity.calcCoefficient(activity, 0, 2, originalValue); // 弱->大
            }
            if (activity.yawCoefficient == activity.middleLevel) {
                coefficient = SettingMotorActivity.calcCoefficient(activity, 1, 2, originalValue); // 中->大
            }
            activity.yawSeekBar.setProgress(coefficient - 20);
            activity.yawCoefficient = activity.strongLevel;
            activity.sendCommand(131, coefficient, activity.yawCoefficient);
        }
    }
}
