package app.media;

import android.content.Intent;
import android.view.View;

import com.aldetro.activity.UpdateRemoteActivity;
import com.aldetro.activity.VelronorSettingActivity;
import com.aldetro.activity.WatermarkSettingActivity;

/**
 * Rows of the Velronor setting screen that open another screen: action 0 (picture stamp) the
 * watermark settings, action 1 the remote control's update.
 */
public final class VelronorSettingClickListener implements View.OnClickListener {
    public final VelronorSettingActivity activity;
    public final int action;

    public VelronorSettingClickListener(VelronorSettingActivity activity, int action) {
        this.activity = activity;
        this.action = action;
    }

    @Override
    public final void onClick(View view) {
        activity.startActivity(new Intent(activity, action == 0 ? WatermarkSettingActivity.class : UpdateRemoteActivity.class));
    }
}
