/*
 * Click listener bound to a ProductActivity that dismisses the activity's gimbalSelectionView on
 * any click, whatever view was clicked.
 */
package app.media;

import android.view.View;

import com.velronor.miniGimbal.ProductActivity;

public final class DismissClickListener9 implements View.OnClickListener {
    public final ProductActivity activity;

    public DismissClickListener9(ProductActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        activity.gimbalSelectionView.dismiss();
    }
}
