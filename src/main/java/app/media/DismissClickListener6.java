/*
 * Click handler that dismisses the confirmation dialog held in ControlActivity's static
 * dialogConfirmEnd field.
 */
package app.media;

import android.view.View;

import com.velronor.miniGimbal.ControlActivity;

public final class DismissClickListener6 implements View.OnClickListener {

    @Override // android.view.View.OnClickListener
    public void onClick(View v) {
        ControlActivity.dialogConfirmEnd.dismiss();
    }
}
