package app.media;

import android.view.View;

import com.velronor.miniGimbal.SettingActivity;

/**
 * The back logo of the mini gimbal's setting screen asks, like the back key, whether to leave.
 */
public final class LogoClickListener implements View.OnClickListener {
    public final SettingActivity activity;

    public LogoClickListener(SettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.confirmExit();
    }
}
