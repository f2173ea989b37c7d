/*
 * Shows toasts from any thread by posting a ToastRunnable to the activity's UI thread, and removes
 * an optional rotated text overlay on the main looper. The context must be an Activity, since
 * showToast casts it.
 */
package app.media;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.Toast;

import com.aldetro.photo.view.RotatedTextView2;

public final class ToastHelper {

    /**
     * new Handler() binds to the looper of the constructing thread, so this helper must be created
     * on a thread that has one.
     */
    public final Handler handler = new Handler();
    public final Context context;
    public Toast toast;
    public RotatedTextView2 overlayView = null;
    public long lastShowTime;

    public ToastHelper(Context context) {
        this.context = context;
    }

    /**
     * Views may only be detached on the UI thread, hence the main-looper post; a null overlay
     * makes the posted task do nothing, otherwise the overlay leaves its parent and the field is
     * cleared.
     */
    public final void clearOverlay() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public final void run() {
                RotatedTextView2 rotatedTextView3 = overlayView;
                if (rotatedTextView3 != null) {
                    ViewParent parent = rotatedTextView3.getParent();
                    if (parent != null) {
                        ((ViewGroup) parent).removeView(overlayView);
                    }
                    overlayView = null;
                }
            }
        });
    }

    /**
     * Resolves the string on the calling thread, then passes the duration first and the text
     * second to showToast.
     */
    public final void showToastRes(int stringId, int len) {
        showToast(len, context.getResources().getString(stringId));
    }

    public final void showToast(int len, String str) {
        ((Activity)context).runOnUiThread(new ToastRunnable(this, str, len));
    }
}
