/*
 * Step handler for an add/subtract button. It raises the shared SettingActivity.followYawSeek bar
 * by one; the ProgressBar keeps the value within its range. It then calls sendFollowYaw to send
 * it.
 */
package com.velronor.miniGimbal;

import android.widget.ProgressBar;

public final class FirstBarIncrease implements MyAddSubBtn.AddSubListener {

    public final SettingActivity activity;

    public FirstBarIncrease(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onStep() {
        ProgressBar followYawSeek = SettingActivity.followYawSeek;
        followYawSeek.setProgress(followYawSeek.getProgress() + 1);
        activity.sendFollowYaw();
    }
}
