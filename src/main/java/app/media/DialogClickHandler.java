/*
 * One dialog click listener serves four owners: kind decides how target is cast and which action
 * runs, and the clicked button is passed on only for kind 2. A target whose type does not match
 * its kind throws ClassCastException when clicked.
 */
package app.media;

import android.content.DialogInterface;
import android.content.Intent;

import com.velronor.gimbal_lib.activity.CalibrateActivity;
import com.aldetro.activity.VelronorSettingActivity;
import com.aldetro.photo.base.MyApplication;
import com.aldetro.photo.view.OtherSettingView;
import com.aldetro.screendetector.ScreenTrackerFragment;
import com.aldetro.svplayer.gallery.image.matisse.ui.MatisseActivity;

public final class DialogClickHandler implements DialogInterface.OnClickListener {

    public final int kind;
    public final Object target;

    public DialogClickHandler(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }
    @Override
    public void onClick(DialogInterface dialog, int which) {
        switch (kind) {
            case 0: // VelronorSettingActivity
                VelronorSettingActivity settingsActivity = (VelronorSettingActivity) target;
                int defaultIndex = VelronorSettingActivity.DEFAULT_INDEX;
                settingsActivity.getClass();
                // The application-wide flag is set before the calibration screen is launched.
                MyApplication.crashReportEnabled = true;
                settingsActivity.startActivity(new Intent(settingsActivity, CalibrateActivity.class));
                break;
            case 1: // MatisseActivity
                MatisseActivity matisseActivity = (MatisseActivity) target;
                int defaultValue = MatisseActivity.DEFAULT_VALUE;
                matisseActivity.finish();
                break;
            case 2: // OtherSettingView
                OtherSettingView settingView = (OtherSettingView) target;
                // Passes the dialog and the clicked button through unchanged.
                settingView.onCompatibilityCancelled(dialog, which);
                break;
            // Any kind other than 0, 1 or 2 lands here.
            default: // ScreenTrackerFragment
                ScreenTrackerFragment trackerFragment = (ScreenTrackerFragment) target;
                int lastOrientation = ScreenTrackerFragment.lastOrientation;
                trackerFragment.getClass();
                Intent intent = new Intent("android.settings.LOCATION_SOURCE_SETTINGS");
                // Request code 911 lets the fragment pick out this result in its activity-result
                // callback.
                trackerFragment.startActivityForResult(intent, 911);
                break;
        }
    }
}
