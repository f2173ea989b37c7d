package cap.playback;

import android.view.View;

public final class ShowAllModeListener implements View.OnClickListener {
    public final CAPPlaybackFragment fragment;

    public ShowAllModeListener(CAPPlaybackFragment fragment) {
        this.fragment = fragment;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View v) {
        CAPPlaybackFragment fragment = this.fragment;
        // Clicking the active tab does nothing; otherwise only the all tab is marked and media
        // reloads for it.
        if (fragment.showMode != CAPPlaybackFragment.ShowMode.SHOW_MODE_ALL) {
            fragment.allTab.setSelected(true);
            fragment.videoTab.setSelected(false);
            fragment.picTab.setSelected(false);
            fragment.showMode = CAPPlaybackFragment.ShowMode.SHOW_MODE_ALL;
            fragment.mediaLoader.applyShowMode(fragment.showMode);
        }
    }
}
