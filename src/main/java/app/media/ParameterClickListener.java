/*
 * Routes a click on a view to one of two static handlers of ParameterSettingDialogView. The
 * handler is chosen by the action code fixed at construction, and it receives the stored dialog
 * and the clicked view.
 */
package app.media;

import android.view.View;

import com.aldetro.photo.view.ParameterSettingDialogView;

public final class ParameterClickListener implements View.OnClickListener {

	public final int action;
	public final ParameterSettingDialogView dialog;

	public ParameterClickListener(ParameterSettingDialogView dialog, int action) {
		this.action = action;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		// Action 0 calls decrementPtzSum. Every other action value falls through to
		// cameraOkClick.
		switch(action) {
			case 0:
				ParameterSettingDialogView.decrementPtzSum(dialog, v);
				break;
			default:
				ParameterSettingDialogView.cameraOkClick(dialog, v);
		}
	}
}
