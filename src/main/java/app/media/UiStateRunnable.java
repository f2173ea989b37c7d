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
 * One Runnable for several UI tasks; $r8$classId picks the task, f$0 is its target and f$1 its int
 * argument.
 */
public final class UiStateRunnable implements Runnable
{
    public final int $r8$classId;
    
    public final Object f$0;
    
    public final int f$1;
    
    /**
     * Arguments are (target, value, id), unlike BackgroundTaskRunnable, which takes the id first.
     */
    public UiStateRunnable(final Object f$0, final int f$2, final int $r8$classId) {
        this.$r8$classId = $r8$classId;
        this.f$0 = f$0;
        this.f$1 = f$2;
    }
    
    @Override
    public final void run() {
        switch (this.$r8$classId) {
            case 0: {
                final AFISettingActivity activity = ((AFISettingActivity.SettingsTextUpdater)this.f$0).this$0;
                // Updates are dropped once the activity is finishing, because its views and dialog
                // may already be gone.
                if (!activity.isFinishing()) {
                    final int status = this.f$1;
                    // Status 0 means an upgrade is running, 1 means it finished and 2 means it
                    // failed. Any other value changes nothing.
                    if (status == 0) {
                        // Upgrade started: hide the buttons and show the progress of the running upgrade
                        activity.gimbalUpgradeButton.setVisibility(View.GONE);
                        activity.handleUpgradeButton.setVisibility(View.GONE);
                        final UpdateState state = activity.protocol.state;
                        if (state == UpdateState.GimbalUpdate) {
                            // Progress views are switched on only while hidden, so repeated
                            // status-0 posts leave them as they are.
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
                // The listener may be unset, in which case the level is dropped.
                final BatteryVolumeListener listener = ((CameraActivity.BatteryVolumeReceiver)this.f$0).activity.batteryVolumeListener;
                if (listener != null) {
                    listener.onLevelChanged(this.f$1);
                }
                return;
            }
            case 2: {
                MultiVideoTracerView.applyPosition((MultiVideoTracerView)this.f$0, this.f$1);
                return;
            }
            case 3: {
                ResourcesCompat.FontCallback.OooO0O0((ResourcesCompat.FontCallback)this.f$0, this.f$1);
                return;
            }
            case 4: {
                SideSheetBehavior.OooO0O0((SideSheetBehavior)this.f$0, this.f$1);
                return;
            }
            default: {
                final UpgradeActivity activity = ((OtaPresenter) this.f$0).activity;
                final ProgressBar bar = activity.bleProgressBar;
                final int progress = this.f$1;
                bar.setProgress(progress);
                // For example, progress 42 sets the bar to 42 and the label to "42%".
                activity.blePercentText.setText(progress + "%");
                return;
            }
        }
    }
}
