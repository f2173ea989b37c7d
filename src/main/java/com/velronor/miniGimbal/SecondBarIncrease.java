/*
 * Step handler for an add/subtract button. It raises the shared SettingActivity.followPitchSeek
 * bar by one, then calls sendFollowPitch on the settings activity so the new value goes out.
 */
package com.velronor.miniGimbal;

import android.widget.ProgressBar;

public final class SecondBarIncrease implements MyAddSubBtn.AddSubListener {

    public final SettingActivity activity;

    public SecondBarIncrease(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onStep() {
        ProgressBar followPitchSeek = SettingActivity.followPitchSeek;
        followPitchSeek.setProgress(followPitchSeek.getProgress() + 1);
        activity.sendFollowPitch();
    }
}
