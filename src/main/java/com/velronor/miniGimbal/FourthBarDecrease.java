/*
 * Step handler for an add/subtract button. It lowers the shared SettingActivity.rockerPitchSeek
 * bar by one, then calls sendRockerPitch on the settings activity so the new value goes out.
 */
package com.velronor.miniGimbal;

import android.widget.ProgressBar;

public final class FourthBarDecrease  implements MyAddSubBtn.AddSubListener {

    public final SettingActivity activity;

    public FourthBarDecrease(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onStep() {


        ProgressBar rockerPitchSeek = SettingActivity.rockerPitchSeek;
        rockerPitchSeek.setProgress(rockerPitchSeek.getProgress() - 1);
        activity.sendRockerPitch();
    }
}
