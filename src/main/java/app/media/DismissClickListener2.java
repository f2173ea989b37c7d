/*
 * Click listener that dismisses the dialog given to its constructor whenever a view it is attached
 * to is clicked.
 */
package app.media;

import android.view.View;

public final class DismissClickListener2 implements View.OnClickListener {

    public final PanoPreviewDialog dialog;

    public DismissClickListener2(PanoPreviewDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        dialog.dismiss();
    }
}
