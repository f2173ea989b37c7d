/*
 * Check-change listener that forwards each change of a compound button, with its new state, to
 * ParameterSettingDialogView.ignoreSecondCheckChange.
 */
package app.media;

import android.widget.CompoundButton;

import com.aldetro.photo.view.ParameterSettingDialogView;

public final class ParameterCheckListener implements CompoundButton.OnCheckedChangeListener {

    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        ParameterSettingDialogView.ignoreSecondCheckChange(compoundButton, isChecked);
    }
}
