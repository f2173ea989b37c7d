package app.media;

import android.content.Intent;
import android.view.View;

import com.velronor.miniGimbal.MoreActivity;
import com.aldetro.activity.AboutActivity;

/**
 * The About Us row of the mini gimbal's More screen opens the About screen.
 */
public final class AboutUsClickListener implements View.OnClickListener {
    public final MoreActivity activity;

    public AboutUsClickListener(MoreActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.startActivity(new Intent(activity, AboutActivity.class));
    }
}
