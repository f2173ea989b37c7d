/*
 * Shows a message as rotated text, either as an overlay view added to the activity's content frame
 * or as a Toast whose view is rotated text. The overlay path reuses the one overlay held by
 * ToastHelper and schedules its removal, restarting that timer for each new message. The host's
 * context must be an Activity, because both paths cast it.
 */
package app.media;

import android.app.Activity;
import android.os.Handler;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.aldetro.photo.view.RotatedTextView2;

public final class ToastRunnable implements Runnable {

    public final ToastHelper host;
    public final String message;
    public final int duration;
    public final int paddingDp;
    public final boolean useRotatedView;
    public final ToastHelper toastHolder;

    public ToastRunnable(ToastHelper host, String message, int duration) {
        this.host = host;
        // Vertical offset in dp, converted to pixels in run.
        this.paddingDp = 32;
        this.useRotatedView = true;
        this.message = message;
        this.duration = duration;
        this.toastHolder = null;
    }
    @Override
    public void run() {
        ToastHelper toast = host;

        float density = toast.context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncation rounds to the nearest pixel; for example, 32 dp at density
        // 2.0 gives 64.5, which becomes 64.
        int now = (int) (paddingDp * density + 0.5f);

        if (useRotatedView) {
            RotatedTextView2 overlay = toast.overlayView;
            if (overlay != null) {
                overlay.setText(message);
                toast.overlayView.setOffsetY(now);
                toast.overlayView.invalidate();
                // Removes every pending callback on this handler, including the earlier clear, so
                // the new text gets its full display time.
                toast.handler.removeCallbacksAndMessages(null);
            } else {
                toast.overlayView = new RotatedTextView2(message, now, toast.context);
                Activity activity = (Activity) toast.context;
                FrameLayout content = activity.findViewById(android.R.id.content);
                // A new overlay is attached to the activity's root content frame.
                content.addView(toast.overlayView);
            }
            ToastHelper helper = toast;
            Runnable clearTask = new Runnable() {
                @Override
                public void run() {
                    ToastRunnable.this.host.clearOverlay();
                }
            };
            Handler handler = helper.handler;
            // A nonzero duration keeps the overlay for 5500 ms; zero keeps it for 2000 ms.
            int delay = (duration != 0) ? 5500 : 2000;
            handler.postDelayed(clearTask, delay);
        } else {
            long reuseWindowMs = 2000L;
            long now2 = System.currentTimeMillis();
            Toast current = toastHolder != null ? toastHolder.toast : null;
            boolean canUse = current != null
                    && current == toast.toast
                    && now2 < toast.lastShowTime + reuseWindowMs;
            if (canUse) {
                RotatedTextView2 existing = (RotatedTextView2) current.getView();
                existing.setText(message);
                existing.setOffsetY(now);
                existing.invalidate();
                current.setView(existing);
            } else {
                if (toastHolder != null && toastHolder.toast != null) {
                    toastHolder.toast.cancel();
                }
                current = new Toast(toast.context);
                if (toastHolder != null) {
                    toastHolder.toast = current;
                }
                RotatedTextView2 rotated = new RotatedTextView2(message, now, toast.context);
                current.setView(rotated);
                toast.lastShowTime = now2;
            }
            current.setDuration(duration);
            Activity activity = (Activity) toast.context;
            // A finishing activity gets no show, but the toast is still recorded on the helper.
            if (!activity.isFinishing()) {
                current.show();
            }
            toast.toast = current;
        }
    }
}
