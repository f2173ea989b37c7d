package cap.playback;

import android.view.View;

public final class ShowVideoModeListener implements View.OnClickListener {
    public final CAPPlaybackFragment fragment;

    public ShowVideoModeListener(CAPPlaybackFragment fragment) {
        this.fragment = fragment;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View v) {
        CAPPlaybackFragment fragment = this.fragment;
        // Clicking the active tab does nothing; otherwise only the video tab is marked and media
        // reloads for it.
        if (fragment.showMode != CAPPlaybackFragment.ShowMode.SHOW_MODE_VIDEO) {
            fragment.videoTab.setSelected(true);
            fragment.allTab.setSelected(false);
            fragment.picTab.setSelected(false);
            fragment.showMode = CAPPlaybackFragment.ShowMode.SHOW_MODE_VIDEO;
            fragment.mediaLoader.applyShowMode(fragment.showMode);
        }
    }
}
