/*
 * Click listener that sends every click, whatever view was clicked, to the held activity's
 * launchNextScreen.
 */
package app.media;

import android.view.View;

import com.aldetro.activity.main.MainVelronorMTActivity;

public final class ActivityClickListener implements View.OnClickListener {
    public final MainVelronorMTActivity activity;

    public ActivityClickListener(MainVelronorMTActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        int tag = MainVelronorMTActivity.initialValue;
        this.activity.launchNextScreen();
    }
}
