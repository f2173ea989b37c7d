/*
 * Step handler for an add/subtract button. It lowers the shared SettingActivity.deadRollSeek bar
 * by one, then passes the bar's progress to sendCommand with the fixed arguments 0x02 and (byte)
 * -126.
 */
package com.velronor.miniGimbal;

import android.widget.ProgressBar;

public final class EighthBarDecrease   implements MyAddSubBtn.AddSubListener {

    public final SettingActivity activity;

    public EighthBarDecrease(SettingActivity activity) {
        this.activity = activity;
    }


    @Override
    public void onStep() {
        ProgressBar deadRollSeek = SettingActivity.deadRollSeek;
        deadRollSeek.setProgress(deadRollSeek.getProgress() - 1);

        activity.sendCommand(0x02, (byte) -126, SettingActivity.deadRollSeek.getProgress());
    }
}
