/*
 * Dialog click listener that finishes the settings activity whichever button was pressed, since
 * onClick ignores its arguments.
 */
package app.media;

import android.content.DialogInterface;

import com.aldetro.activity.AFISettingActivity;

public final class FinishOnClickListener implements DialogInterface.OnClickListener
{
	public final AFISettingActivity activity;

	public FinishOnClickListener(AFISettingActivity aFISettingActivity) {
		this.activity = aFISettingActivity;
	}

	@Override // android.content.DialogInterface.OnClickListener
	public final void onClick(DialogInterface dialogInterface, int i) {
		this.activity.finish();
	}
}
