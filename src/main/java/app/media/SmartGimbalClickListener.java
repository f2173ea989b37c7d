/*
 * Click handler for the smart gimbal main screen, with its action set by the mode given at
 * construction. Mode 0 opens the connect dialog for the selected device; any other mode selects
 * entry 3.
 */
package app.media;

import android.view.View;

import com.aldetro.activity.main.MainSmartGimbalActivity;

public final class SmartGimbalClickListener implements View.OnClickListener {


    public final     MainSmartGimbalActivity activity;
    public final     int                     mode;
    @Override
    public final void onClick(View it) {
        MainSmartGimbalActivity activity = this.activity;
        switch (mode) {
            case 0:
                // The dialog opens only for an index within the list's bounds; -1, or an index
                // past the end, does nothing.
                if (activity.selectedIndex >= 0) {
                    if (activity.selectedIndex < activity.list.size()) {
                        activity.showConnectDialog(activity.list.get(activity.selectedIndex), true);
                    }
                }
                break;
            default:
                int page = MainSmartGimbalActivity.DEFAULT_PAGE;
                // Selects entry 3 in both the activity and rv_list1.
                activity.setSelectedDevice(3);
                activity.rv_list1.setSelected(3);
        }
    }

    public SmartGimbalClickListener(MainSmartGimbalActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }
}
