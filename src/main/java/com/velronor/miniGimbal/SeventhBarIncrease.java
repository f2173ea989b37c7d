/*
 * Step handler for an add/subtract button. It raises the shared SettingActivity.deadPitchSeek bar
 * by one, then passes the bar's progress to sendCommand with the fixed arguments 0x01 and (byte)
 * -126.
 */
package com.velronor.miniGimbal;

import android.widget.ProgressBar;

public final class SeventhBarIncrease implements MyAddSubBtn.AddSubListener {

    public final SettingActivity activity;


    public SeventhBarIncrease(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onStep() {
        ProgressBar deadPitchSeek = SettingActivity.deadPitchSeek;
        deadPitchSeek.setProgress(deadPitchSeek.getProgress() + 1);
        activity.sendCommand(0x01, (byte) -126, SettingActivity.deadPitchSeek.getProgress());
    }
}
