package com.aldetro.photo.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * The live-streaming panel over the camera preview: shown for Live mode and while the stream is
 * connected, dismissed otherwise. Sign-in errors go to its dialog callback.
 */
public class LiveView extends FrameLayout {
    public interface DialogClickCallback {
        void onError(int code, String message);
    }

    /** Keeps the panel for tasks posted on its behalf (AuthErrorNotifier). */
    public static final class LiveViewOwner {
        public LiveView liveView;
    }

    public DialogClickCallback onDialogClick;

    public LiveView(Context context) {
        super(context);
    }

    public LiveView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void show() {
        setVisibility(VISIBLE);
    }

    public void dismiss() {
        setVisibility(GONE);
    }
}
