/*
 * Step handler for an add/subtract button. It lowers the shared SettingActivity.rockerYawSeek bar
 * by one, then calls sendRockerYaw on the settings activity so the new value goes out.
 */
package com.velronor.miniGimbal;

import android.widget.ProgressBar;

public final class SixthBarDecrease   implements MyAddSubBtn.AddSubListener  {

    public final SettingActivity activity;

    public SixthBarDecrease(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onStep() {
        ProgressBar rockerYawSeek = SettingActivity.rockerYawSeek;
        rockerYawSeek.setProgress(rockerYawSeek.getProgress() - 1);
        activity.sendRockerYaw();
    }
}
