/*
 * Tints the controller's gesture icon to show whether gesture control is highlighted.
 */
package app.media;

import android.graphics.Color;

import androidx.core.content.ContextCompat;

import com.aldetro.photo.velronorGimbal.R;
import com.aldetro.photo.view.HandGestureHintView;

public final class GestureHintListener implements HandGestureHintView.DialogClickListener
{
    public final CameraViewController controller;

    public GestureHintListener(CameraViewController controller)
    {
        this.controller = controller;
    }

    public final void setHighlighted(boolean highlight)
    {
        CameraControls preview = controller;
        // Highlighting always recolors; un-highlighting recolors only while the stored
        // hand-gesture-hint preference for the current autoFocus parameter is false, otherwise the
        // icon keeps its color.
        if (highlight || !AppPreferences.isHandGestureHintShown(preview.appContext, CameraParams.autoFocus)) {
            // Highlight uses the app_basis color resource; otherwise the icon goes white.
            preview.gestureIcon.setColorFilter(highlight ? ContextCompat.getColor(preview.appContext, R.color.app_basis) : Color.WHITE);
        }
    }
}
