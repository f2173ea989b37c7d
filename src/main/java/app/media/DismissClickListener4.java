/*
 * Click handler that dismisses the static dialogFinished dialog on ControlActivity, whatever view
 * is clicked.
 */
package app.media;

import android.view.View;

import com.velronor.miniGimbal.ControlActivity;

public final class DismissClickListener4 implements View.OnClickListener {
    @Override
    public final void onClick(View view) {
        ControlActivity.dialogFinished.dismiss();
    }
}
