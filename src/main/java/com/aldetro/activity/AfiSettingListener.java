/*
 * Handles the two title-bar actions of the setting screen by reaching into the activity it wraps.
 * The first action can reset the follow sliders, send them, and then start the activity's
 * ready-wait task on a new thread. The second action leaves the screen, except while a gimbal or
 * handle update is running.
 */
package com.aldetro.activity;

import android.view.View;

import com.aldetro.photo.velronorGimbal.R;

import app.media.PlaybackControl2;
import app.media.UpdateState;

public final class AfiSettingListener implements PlaybackControl2 {

    public final AFISettingActivity settingActivity;

    public AfiSettingListener(AFISettingActivity settingActivity) {
        this.settingActivity = settingActivity;
    }

    @Override
    public final void start2() {
        // SeekBar.getMin needs API 26, so on older systems this action does nothing at all,
        // including the thread start.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            // The sliders are reset to their minimum and sent only while the follow list is
            // visible.
            if (settingActivity.followListLayout.getVisibility() == View.VISIBLE) {
                settingActivity.deadYawSeekBar.setProgress(settingActivity.deadYawSeekBar.getMin());
                settingActivity.deadPitchSeekBar.setProgress(settingActivity.deadPitchSeekBar.getMin());
                settingActivity.followYawSeekBar.setProgress(settingActivity.followYawSeekBar.getMin());
                settingActivity.followPitchSeekBar.setProgress(settingActivity.followPitchSeekBar.getMin());
                settingActivity.sendFollowParams();
            }

            // The wait task starts on its own thread whether or not the follow list was visible.
            new Thread(settingActivity.new ReadyWaitThread()).start();
        }
    }

    @Override
    public final void stop() {
        UpdateState State = settingActivity.protocol.state;
        // Leaving is refused while the protocol state shows either update, and a localized message
        // is shown instead of going back.
        if (State == UpdateState.GimbalUpdate || State == UpdateState.HandleUpdate) {
            String forbid_tip = settingActivity.getString(R.string.device_update_forbid_switch);
            settingActivity.showMessage(forbid_tip);
            return;
        }

        settingActivity.onBackPressed();
    }
}
