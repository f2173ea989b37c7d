/*
 * Step handler for an add/subtract button. It lowers the shared SettingActivity.rockerRollSeek bar
 * by one, then calls sendRockerRoll on the settings activity so the new value goes out.
 */
package com.velronor.miniGimbal;

import android.widget.ProgressBar;

public final class FifthBarDecrease implements MyAddSubBtn.AddSubListener {

    public final SettingActivity activity;

    public FifthBarDecrease(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onStep() {
        ProgressBar rockerRollSeek = SettingActivity.rockerRollSeek;
        rockerRollSeek.setProgress(rockerRollSeek.getProgress() - 1);
        activity.sendRockerRoll();
    }
}
