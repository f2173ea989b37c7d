/*
 * Click handler that dismisses the dialog held in ControlActivity.dialogZeroPoint, which must be
 * set when the click arrives.
 */
package app.media;

import android.view.View;

import com.velronor.miniGimbal.ControlActivity;

public final class DismissClickListener5 implements View.OnClickListener {
    @Override
    public final void onClick(View v) {
        ControlActivity.dialogZeroPoint.dismiss();
    }
}
