/*
 * A click handler that only dismisses AFIControlActivity's end dialog, leaving every other
 * activity state untouched.
 */
package app.media;

import android.view.View;

import com.aldetro.activity.AFIControlActivity;

public final class DismissMenuClickListener implements View.OnClickListener {
    public final AFIControlActivity activity;

    public DismissMenuClickListener(AFIControlActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        this.activity.endDialog.dismiss();
    }
}
