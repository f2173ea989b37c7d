/*
 * Step handler for an add/subtract button. It raises the shared SettingActivity.followRollSeek bar
 * by one, then calls sendFollowRoll on the settings activity so the new value goes out.
 */
package com.velronor.miniGimbal;

import android.widget.ProgressBar;

public final class ThirdBarIncrease  implements MyAddSubBtn.AddSubListener {

    public final SettingActivity activity;

    public ThirdBarIncrease(SettingActivity activity) {
        this.activity = activity;
    }


    @Override
    public void onStep() {
        ProgressBar followRollSeek = SettingActivity.followRollSeek;
        followRollSeek.setProgress(followRollSeek.getProgress() + 1);
        activity.sendFollowRoll();
    }
}
