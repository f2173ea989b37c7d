/*
 * Runs one of several UI updates chosen by type, each taking a single int value. Type 0 switches
 * the settings screen's upgrade controls by status, type 1 passes a level to a battery listener,
 * and types 2 to 4 forward the value to a helper. Every other type updates an upgrade progress bar
 * and its percent label. run() casts target to the class its case expects, so callers must pair
 * each type with the matching object.
 */
package app.media;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;

import com.aries.ui.util.FindViewUtil;
import com.google.android.material.sidesheet.SideSheetBehavior;
import com.velronor.miniGimbal.UpgradeActivity;
import com.aldetro.activity.AFISettingActivity;
import com.aldetro.activity.camera.CameraActivity;
import com.aldetro.photo.velronorGimbal.R;
import com.aldetro.svplayer.clip.widget.MultiVideoTracerView;

/**
 * One Runnable for several UI tasks; type picks the task, target is its target and value its int
 * argument.
 */
public final class UiStateRunnable implements Runnable
{
    /**
     * Values 0 to 4 have their own case; every other value falls through to the default branch,
     * which expects an OtaPresenter as target.
     */
    public final int type;
    
    public final Object target;
    
    /**
     * The single int passed to the task: an upgrade status for type 0, a level for type 1, and a
     * progress percentage for the default branch.
     */
    public final int value;
    
    /**
     * Arguments are (target, value, type), unlike BackgroundTaskRunnable, which takes the id first.
     */
    public UiStateRunnable(final Object target, final int value, final int type) {
        this.type = type;
        this.target = target;
        this.value = value;
    }
    
    @Override
    public final void run() {
        switch (this.type) {
            case 0: {
                final AFISettingActivity activity = ((AFISettingActivity.SettingsTextUpdater)this.target).this$0;
                // Once the activity is finishing, no view is touched and no dialog is shown.
                if (!activity.isFinishing()) {
                    final int status = this.value;
                    if (status == 0) {
                        // Upgrade started: hide the buttons and show the progress of the running upgrade
                        activity.gimbalUpgradeButton.setVisibility(View.GONE);
                        activity.handleUpgradeButton.setVisibility(View.GONE);
                        final UpdateState state = activity.protocol.state;
                        // Only the progress views of the update kind recorded in protocol.state
                        // are shown. With any other state the buttons stay hidden and no progress
                        // appears; the views are left alone if they are already visible.
                        if (state == UpdateState.GimbalUpdate) {
                            if (activity.gimbalUpgradeProgress.getVisibility() == View.GONE) {
                                activity.gimbalUpgradeProgress.setVisibility(View.VISIBLE);
                                activity.gimbalProgressText.setVisibility(View.VISIBLE);
                            }
                        } else if (state == UpdateState.HandleUpdate && activity.handleUpgradeProgress.getVisibility() == View.GONE) {
                            activity.handleUpgradeProgress.setVisibility(View.VISIBLE);
                            activity.handleProgressText.setVisibility(View.VISIBLE);
                            activity.upgradeHintView.setVisibility(View.GONE);
                        }
                    } else if (status == 1 || status == 2) {
                        activity.gimbalProgressText.setVisibility(View.GONE);
                        activity.handleProgressText.setVisibility(View.GONE);
                        activity.gimbalUpgradeProgress.setVisibility(View.GONE);
                        activity.handleUpgradeProgress.setVisibility(View.GONE);
                        activity.gimbalUpgradeButton.setVisibility(View.VISIBLE);
                        activity.handleUpgradeButton.setVisibility(View.VISIBLE);
                        activity.upgradeHintView.setVisibility(View.VISIBLE);
                        // Status 1 puts the restart message into the result dialog's message view,
                        // and status 2 puts the failure message there.
                        if (status == 1) {
                            ((TextView)FindViewUtil.OooO00o(activity.upgradeResultDialog.OooOO0, null,
                                    com.aries.ui.widget.alert.R.id.tv_messageAlertDialog))
                                    .setText(activity.getString(R.string.restart_gimbal));
                        } else if (status == 2) {
                            ((TextView)FindViewUtil.OooO00o(activity.upgradeResultDialog.OooOO0, null,
                                    com.aries.ui.widget.alert.R.id.tv_messageAlertDialog)).setText(R.string.upgrade_update_filed);
                        }
                        if (!activity.isFinishing()) {
                            activity.upgradeResultDialog.show();
                        }
                    }
                }
                return;
            }
            case 1: {
                final BatteryVolumeListener listener = ((CameraActivity.BatteryVolumeReceiver)this.target).activity.batteryVolumeListener;
                // If no listener is set, the level is dropped.
                if (listener != null) {
                    listener.onLevelChanged(this.value);
                }
                return;
            }
            case 2: {
                MultiVideoTracerView.applyPosition((MultiVideoTracerView)this.target, this.value);
                return;
            }
            case 3: {
                ResourcesCompat.FontCallback.OooO0O0((ResourcesCompat.FontCallback)this.target, this.value);
                return;
            }
            case 4: {
                SideSheetBehavior.OooO0O0((SideSheetBehavior)this.target, this.value);
                return;
            }
            default: {
                final UpgradeActivity activity = ((OtaPresenter) this.target).activity;
                // Example: value 37 sets the bar to 37 and the label to "37%".
                final ProgressBar bar = activity.bleProgressBar;
                final int progress = this.value;
                bar.setProgress(progress);
                activity.blePercentText.setText(progress + "%");
                return;
            }
        }
    }
}
