/*
 * Dismiss listener for a popup menu that resets the given ProductActivity's meIcon color filter to
 * the white color resource.
 */
package app.media;

import android.widget.PopupMenu;

import androidx.core.content.ContextCompat;

import com.velronor.miniGimbal.ProductActivity;
import com.just.agentweb.R;

public final class PopupDismissTinter implements PopupMenu.OnDismissListener {
    public final ProductActivity activity;

    public PopupDismissTinter(ProductActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onDismiss(PopupMenu menu) {
        // The color is looked up through the application context each time a dismiss happens.
        this.activity.meIcon.setColorFilter(ContextCompat.getColor(this.activity.getApplicationContext(), R.color.white));
    }
}
