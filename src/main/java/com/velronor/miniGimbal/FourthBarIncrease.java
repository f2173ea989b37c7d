/*
 * Step handler for an add/subtract button. It raises the shared SettingActivity.rockerPitchSeek
 * bar by one, then calls sendRockerPitch on the settings activity so the new value goes out.
 */
package com.velronor.miniGimbal;

import android.widget.ProgressBar;

public final class FourthBarIncrease implements MyAddSubBtn.AddSubListener {

    public final SettingActivity activity;

    public FourthBarIncrease(SettingActivity activity) {
        this.activity = activity;
    }


    @Override
    public void onStep() {
        ProgressBar rockerPitchSeek = SettingActivity.rockerPitchSeek;
        rockerPitchSeek.setProgress(rockerPitchSeek.getProgress() + 1);
        activity.sendRockerPitch();
    }
}
