/*
 * Converts the pitch seek bar between weak, middle and strong levels when the radio selection
 * changes. The coefficient is recomputed from the previous level and the bar is moved to it. The
 * new level is then stored in the activity and a command carrying the coefficient and level is
 * sent.
 */
package app.media;

import android.widget.RadioGroup;

import com.velronor.gimbal_lib.activity.SettingMotorActivity;
import com.aldetro.photo.velronorGimbal.R;

public final class PitchModeListener implements RadioGroup.OnCheckedChangeListener {
    public final SettingMotorActivity activity;

    public PitchModeListener(SettingMotorActivity motorSettingActivity) {
        this.activity = motorSettingActivity;
    }

    @Override
    public final void onCheckedChanged(RadioGroup group, int checkedId) {
        SettingMotorActivity motorSettingActivity = this.activity;
        // Bar progress is the coefficient minus 20, e.g. progress 30 means coefficient 50, which
        // setProgress(coefficient - 20) restores.
        int progress = motorSettingActivity.pitchSeekBar.getProgress();
        // The group's current checked id is compared below; each branch reads the old level from
        // pitchCoefficient before overwriting it.
        int checkedRadioButtonId = group.getCheckedRadioButtonId();
        // Kept when none of the conversion checks below match (the level is the one in use): the
        // bar stays where it is.
        int coefficient = progress + 20;
        if(checkedRadioButtonId == R.id.pitchWeak) {
            if(motorSettingActivity.pitchCoefficient == motorSettingActivity.middleLevel) {
                // calcCoefficient receives the old and new level as 0 for weak, 1 for middle and 2
                // for strong, plus the current progress.
                coefficient = SettingMotorActivity.calcCoefficient(motorSettingActivity, 1, 0, progress);
            }
            else if(motorSettingActivity.pitchCoefficient == motorSettingActivity.strongLevel) {
                coefficient = SettingMotorActivity.calcCoefficient(motorSettingActivity, 2, 0, progress);
            }

            motorSettingActivity.pitchSeekBar.setProgress(coefficient - 20);
            motorSettingActivity.pitchCoefficient = 0;
            // Weak sends command 131 with level 0; middle and strong send 129 with their stored
            // level.
            motorSettingActivity.sendCommand(131, coefficient, motorSettingActivity.pitchCoefficient);
        }

        if(checkedRadioButtonId == R.id.pitchMiddle) {
            if(motorSettingActivity.pitchCoefficient == 0) {
                coefficient = SettingMotorActivity.calcCoefficient(motorSettingActivity, 0, 1, progress);
            }

            if(motorSettingActivity.pitchCoefficient == motorSettingActivity.strongLevel) {
                coefficient = SettingMotorActivity.calcCoefficient(motorSettingActivity, 2, 1, progress);
            }

            // Stored before sendCommand so the command carries the new level.
            motorSettingActivity.pitchCoefficient = motorSettingActivity.middleLevel;
            motorSettingActivity.pitchSeekBar.setProgress(coefficient - 20);
            motorSettingActivity.sendCommand(129, coefficient, motorSettingActivity.pitchCoefficient);
        }

        if(checkedRadioButtonId == R.id.pitchStrong) {
            if(motorSettingActivity.pitchCoefficient == 0) {
                coefficient = SettingMotorActivity.calcCoefficient(motorSettingActivity, 0, 2, progress);
            }

            if(motorSettingActivity.pitchCoefficient == motorSettingActivity.middleLevel) {
                coefficient = SettingMotorActivity.calcCoefficient(motorSettingActivity, 1, 2, progress);
            }

            motorSettingActivity.pitchCoefficient = motorSettingActivity.strongLevel;
            motorSettingActivity.pitchSeekBar.setProgress(coefficient - 20);
            motorSettingActivity.sendCommand(129, coefficient, motorSettingActivity.pitchCoefficient);
        }
    }
}
