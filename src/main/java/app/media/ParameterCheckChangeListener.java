/*
 * Forwards each checked-state change of a compound button, with the button and its new state, to a
 * static handler on ParameterSettingDialogView.
 */
package app.media;

import android.widget.CompoundButton;

import com.aldetro.photo.view.ParameterSettingDialogView;

public final class ParameterCheckChangeListener implements CompoundButton.OnCheckedChangeListener {
    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        ParameterSettingDialogView.ignoreFirstCheckChange(compoundButton, isChecked);
    }
}
