/*
 * Shows a message in a custom toast for a CameraSession. The held toast is updated in place if it
 * is still the session's last toast and under 2000 ms old. Otherwise it is cancelled and replaced
 * by a new toast with a fresh ToastView. Showing is skipped while the activity is finishing.
 */
package app.media;

import android.app.Activity;
import android.widget.Toast;

public final class ToastRunnable2 implements Runnable {

    public final CameraSession host;
    public final int dp;
    public final String message;
    public final Activity activity;
    public final IdProviderClient toastHolder;


    public ToastRunnable2(CameraSession host, int dp, String message, Activity activity, IdProviderClient toastHolder) {
        this.host = host;
        this.dp = dp;
        this.message = message;
        this.activity = activity;
        this.toastHolder = toastHolder;
    }


    public void run() {
        CameraSession host = this.host;
        int dp = this.dp;
        float density = host.getResources().getDisplayMetrics().density;
        // Rounds dp to the nearest pixel, so 10 dp at density 2.75 gives 27.5 + 0.5 = 28 px.
        int value = (int) (((float) dp) * density + 0.5f);
        long now = System.currentTimeMillis();
        Toast toast;
        String msg = this.message;
        IdProviderClient toastProvider = this.toastHolder;
        // With no holder a new toast is built every time, because reuse needs a held toast.
        if (toastProvider == null || (toast = (Toast) this.toastHolder.value) == null || toast != this.host.lastToast || now >= this.host.lastToastTime + 2000) {
            if (toastProvider != null) {
                toast = (Toast) toastProvider.value;
                if (toast != null)
                    toast.cancel();


            }
            toast = new Toast(this.activity);
            if (toastProvider != null) {
                toastProvider.value = toast;
            }
            toast.setView(host.new ToastView(msg, value, this.activity));
            toast.setDuration(0);
            // The time is stamped only when a toast is built, so in-place updates do not extend
            // the 2000 ms reuse window.
            host.lastToastTime = now;
        } else {
            CameraSession.ToastView toastView = (CameraSession.ToastView) toast.getView();
            String[] split = msg.split("\n");
            toastView.lines = split;
            toastView.offsetY = value;
            toastView.invalidate();
            toast.setView(toastView);
            toast.setDuration(0);
        }
        if (!host.getActivity().isFinishing()) {
            toast.show();
        }
        host.lastToast = toast;
    }
}
