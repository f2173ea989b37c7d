package cap.playback;

import android.view.View;

public final class FinishOrSelectListener implements View.OnClickListener {
    public final CAPPlaybackFragment fragment;

    public FinishOrSelectListener(CAPPlaybackFragment fragment) {
        this.fragment = fragment;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View v) {
        CAPPlaybackFragment fragment = this.fragment;
        // Finishes the activity only outside select mode; in select mode the click is ignored.
        if (!fragment.selectMode.equals(CAPPlaybackFragment.SelectMode.SelectOrPreview_SELECT)) {
            fragment.getActivity().finish();
        }
    }
}
