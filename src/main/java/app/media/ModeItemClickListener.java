package app.media;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.aldetro.activity.AFIControlActivity;
import com.aldetro.activity.AFISettingActivity;
import com.aldetro.activity.GimbalDebugActivity;
import com.aldetro.photo.velronorGimbal.R;

/**
 * The debug screen's mode grid: position 0 opens the gimbal settings, position 1 the control
 * screen (whose back logo returns here). Without a connected gimbal only a toast shows.
 */
public final class ModeItemClickListener implements AdapterView.OnItemClickListener {
    public final GimbalDebugActivity activity;

    public ModeItemClickListener(GimbalDebugActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (!AppConfig.getInstance().scanFlag) {
            ToastThrottle.showToast(activity.getApplicationContext(), activity.getResources().getString(R.string.disconnect));
            return;
        }
        Intent intent = new Intent(activity, position == 0 ? AFISettingActivity.class : AFIControlActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        activity.startActivity(intent);
    }
}
