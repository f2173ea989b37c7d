/*
 * When run, passes an update to the upgrade screen through the static OooO00o.OoooO00 and its
 * listener chain, and does nothing if a link in that chain is null. Mode 0 posts an
 * ActivityRunnable with false and then a TaskRunnable4 with 6 to the UI thread. Any other mode
 * posts only an ActivityRunnable with true.
 */
package app.media;

import com.velronor.miniGimbal.UpgradeActivity;
import com.jieli.jl_bt_ota.impl.OooO00o;

public final class OtaCallbackTask implements Runnable {
    public final int mode;
    public final OooO00o owner;

    public OtaCallbackTask(OooO00o bluetoothHelper, int mode) {
        this.mode = mode;
        this.owner = bluetoothHelper;
    }

    @Override
    public final void run() {
        switch (this.mode) {
            case 0:
                if (OooO00o.OoooO00 != null) {
                    ProviderWrapper listener = OooO00o.OoooO00.outer.otaParams;
                    if (listener != null) {
                        // The listener is cast to OtaPresenter, so a listener of any other type
                        // throws ClassCastException here.
                        OtaPresenter callback = (OtaPresenter) listener.source.listener;
                        UpgradeActivity activity = callback.activity;
                        activity.runOnUiThread(new ActivityRunnable(activity, false, 2));
                        activity.runOnUiThread(new TaskRunnable4(callback, 6));
                    }
                }
                break;
            default:
                if (OooO00o.OoooO00 != null) {
                    ProviderWrapper listener = OooO00o.OoooO00.outer.otaParams;
                    if (listener != null) {
                        UpgradeActivity activity = ((OtaPresenter) listener.source.listener).activity;
                        activity.runOnUiThread(new ActivityRunnable(activity, true, 2));
                    }
                }
                break;
        }
    }
}
