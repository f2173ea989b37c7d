/*
 * A view click listener that keeps the setting panel it was created for and reads that panel's
 * popup window on each click.
 */
package app.media;

import android.view.View;
import android.widget.PopupWindow;

public final class PopupClickListener implements View.OnClickListener {
    public final HitchCockSettingPanel host;

    public PopupClickListener(HitchCockSettingPanel host) {
        this.host = host;
    }

    @Override
    public void onClick(View view) {
        PopupWindow popupWindow = host.popupWindow;
    }
}
