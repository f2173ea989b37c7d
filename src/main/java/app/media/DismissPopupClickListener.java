/*
 * A click handler that only dismisses AFIControlActivity's too-near dialog, without changing any
 * other activity state.
 */
package app.media;

import android.view.View;

import com.aldetro.activity.AFIControlActivity;

public final class DismissPopupClickListener implements View.OnClickListener {
    public final AFIControlActivity activity;

    public DismissPopupClickListener(AFIControlActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        this.activity.tooNearDialog.dismiss();
    }
}
