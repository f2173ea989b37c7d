/*
 * Step handler for an add/subtract button. It lowers the shared SettingActivity.followYawSeek bar
 * by one; the ProgressBar keeps the value within its range. It then calls sendFollowYaw to send
 * it.
 */
package com.velronor.miniGimbal;

import android.widget.ProgressBar;

public final class FirstBarDecrease implements MyAddSubBtn.AddSubListener {

    public final SettingActivity activity;

    public FirstBarDecrease(SettingActivity activity) {
        this.activity = activity;
    }


    @Override
    public void onStep() {
        ProgressBar followYawSeek = SettingActivity.followYawSeek;
        followYawSeek.setProgress(followYawSeek.getProgress() - 1);
        activity.sendFollowYaw();
    }
}
