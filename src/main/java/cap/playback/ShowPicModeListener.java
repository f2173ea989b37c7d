package cap.playback;

import android.view.View;

public final class ShowPicModeListener implements View.OnClickListener {
    public final CAPPlaybackFragment fragment;

    public ShowPicModeListener(CAPPlaybackFragment fragment) {
        this.fragment = fragment;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View v) {
        CAPPlaybackFragment fragment = this.fragment;
        // Clicking the active tab does nothing; otherwise only the picture tab is marked and media
        // reloads for it.
        if (fragment.showMode != CAPPlaybackFragment.ShowMode.SHOW_MODE_PIC) {
            fragment.videoTab.setSelected(false);
            fragment.allTab.setSelected(false);
            fragment.picTab.setSelected(true);
            fragment.showMode = CAPPlaybackFragment.ShowMode.SHOW_MODE_PIC;
            fragment.mediaLoader.applyShowMode(fragment.showMode);
        }
    }
}
