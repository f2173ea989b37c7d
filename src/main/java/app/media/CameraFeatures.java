package app.media;

import android.view.View;

/** The camera's feature panel, opened over the preview from the live-settings button while a stream runs. */
public final class CameraFeatures {
    public final View panel;

    public CameraFeatures(View panel) {
        this.panel = panel;
    }

    public void show() {
        panel.setVisibility(View.VISIBLE);
    }
}
