/*
 * Responds to the roll strength radio group in SettingMotorActivity. For the checked weak, middle
 * or strong button, it uses calcCoefficient to convert the current seek bar value from the stored
 * level to the new one. It then moves the bar to the result, stores the new level in
 * rollCoefficient and sends the coefficient with that level through sendCommand.
 */
package app.media;

import android.widget.RadioGroup;

import com.velronor.gimbal_lib.activity.SettingMotorActivity;
import com.aldetro.photo.velronorGimbal.R;

public final class RollModeListener implements RadioGroup.OnCheckedChangeListener {
    public final SettingMotorActivity activity;

    public RollModeListener(SettingMotorActivity settingMotorActivity) {
        this.activity = settingMotorActivity;
    }

    @Override
    public final void onCheckedChanged(RadioGroup group, int checkedId) {
        int value = this.activity.rollSeekBar.getProgress();
        int checkedRadioButtonId = group.getCheckedRadioButtonId();
        // The bar shows coefficient minus 20, so 20 is bar position 0. If the previous level
        // already matches the chosen one, no conversion runs and the bar stays where it is.
        int coefficient = value + 20;
        // Weak is stored as 0 in rollCoefficient and sent with command 131, while middle and
        // strong send 130.
        if(checkedRadioButtonId == R.id.rollWeak) {
            int currentLevel = this.activity.rollCoefficient;
            if(currentLevel == this.activity.middleLevel) {
                coefficient = SettingMotorActivity.calcCoefficient(this.activity, 1, 0, value);
            }
            else if(currentLevel == this.activity.strongLevel) {
                coefficient = SettingMotorActivity.calcCoefficient(this.activity, 2, 0, value);
            }

            // When neither conversion applies, coefficient stays value + 20: a bar at 15 gives 35,
            // and the bar is set back to 15.
            this.activity.rollSeekBar.setProgress(coefficient - 20);
            this.activity.rollCoefficient = 0;
            this.activity.sendCommand(131, coefficient, this.activity.rollCoefficient);
        }

        // Each branch is a separate if, but only one id can be checked, so at most one runs per
        // call; with nothing checked (-1) no command is sent.
        if(checkedRadioButtonId == R.id.rollMiddle) {
            if(this.activity.rollCoefficient == 0) {
                coefficient = SettingMotorActivity.calcCoefficient(this.activity, 0, 1, value);
            }

            if(this.activity.rollCoefficient == this.activity.strongLevel) {
                coefficient = SettingMotorActivity.calcCoefficient(this.activity, 2, 1, value);
            }

            this.activity.rollCoefficient = this.activity.middleLevel;
            this.activity.rollSeekBar.setProgress(coefficient - 20);
            this.activity.sendCommand(130, coefficient, this.activity.rollCoefficient);
        }

        if(checkedRadioButtonId == R.id.rollStrong) {
            if(this.activity.rollCoefficient == 0) {
                coefficient = SettingMotorActivity.calcCoefficient(this.activity, 0, 2, value);
            }

            if(this.activity.rollCoefficient == this.activity.middleLevel) {
                coefficient = SettingMotorActivity.calcCoefficient(this.activity, 1, 2, value);
            }

            this.activity.rollCoefficient = this.activity.strongLevel;
            this.activity.rollSeekBar.setProgress(coefficient - 20);
            this.activity.sendCommand(130, coefficient, this.activity.rollCoefficient);
        }
    }
}
