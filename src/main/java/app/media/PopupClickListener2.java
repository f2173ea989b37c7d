/*
 * Click listener bound to a settings panel; each click reads the panel's popup window reference.
 */
package app.media;

import android.view.View;
import android.widget.PopupWindow;

public final class PopupClickListener2 implements View.OnClickListener {
    public final HitchCockSettingPanel owner;

    public PopupClickListener2(HitchCockSettingPanel hitchCockSettingPanel) {
        this.owner = hitchCockSettingPanel;
    }

    @Override
    public final void onClick(View view) {
        PopupWindow popupWindow = this.owner.popupWindow;
    }
}
