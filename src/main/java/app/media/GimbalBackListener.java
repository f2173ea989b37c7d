/*
 * Closes the gimbal debug screen when the bound view is clicked.
 */
package app.media;

import android.view.View;

import com.aldetro.activity.GimbalDebugActivity;

public final class GimbalBackListener implements View.OnClickListener {
    public final GimbalDebugActivity activity;

    public GimbalBackListener(GimbalDebugActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        int offsetMax = GimbalDebugActivity.DEFAULT_VALUE;
        activity.finish();
    }
}
