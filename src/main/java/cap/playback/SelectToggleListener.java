package cap.playback;

import android.view.View;

import com.aldetro.photo.velronorGimbal.R;

import java.util.List;
import java.util.Map;

/**
 * Toggles between select and preview mode; leaving select mode also clears every item's selection.
 */
public final class SelectToggleListener implements View.OnClickListener {
    public final CAPPlaybackFragment fragment;

    public SelectToggleListener(CAPPlaybackFragment fragment) {
        this.fragment = fragment;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View v) {
        CAPPlaybackFragment fragment = this.fragment;
        // Any mode other than SELECT enters select mode, and the action text then offers cancel.
        if (!fragment.selectMode.equals(CAPPlaybackFragment.SelectMode.SelectOrPreview_SELECT)) {
            fragment.normalBar.setVisibility(View.VISIBLE);
            fragment.deleteBar.setVisibility(View.GONE);
            fragment.actionTextView.setText(R.string.cancel);
            fragment.selectMode = CAPPlaybackFragment.SelectMode.SelectOrPreview_SELECT;
            fragment.adapter.refresh();
            return;
        }
        fragment.actionTextView.setText(R.string.action_menu_select);
        fragment.titleTextView.setText(R.string.album_title);
        fragment.normalBar.setVisibility(View.GONE);
        fragment.deleteBar.setVisibility(View.VISIBLE);
        fragment.filterBar.setVisibility(View.GONE);
        fragment.selectMode = CAPPlaybackFragment.SelectMode.SelectOrPreview_PREVIEW;
        // Clears selections in every date group so select mode starts empty next time; the refresh
        // below redraws them.
        for (Map.Entry<MediaCache.DateGroup, List<PlaybackItem>> entry : fragment.adapter.groupItems.entrySet()) {
            List<PlaybackItem> value = entry.getValue();
            for (int i = 0; i < value.size(); i++) {
                value.get(i).mIsSelected = false;
            }
        }
        fragment.adapter.refresh();
    }
}
