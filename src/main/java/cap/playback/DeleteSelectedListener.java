package cap.playback;

import android.app.Activity;
import android.view.View;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.aldetro.photo.velronorGimbal.R;

import java.io.File;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import app.media.EventBus;
import app.media.FileUtils2;

public final class DeleteSelectedListener implements View.OnClickListener {
    public final CAPPlaybackFragment fragment;

    public DeleteSelectedListener(CAPPlaybackFragment fragment) {
        this.fragment = fragment;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View v) {
        CAPPlaybackFragment fragment = this.fragment;
        // With nothing selected, a short toast is shown instead of the dialog.
        if (fragment.mediaLoader.getSelectedCount() <= 0) {
            Toast.makeText(fragment.getActivity(), R.string.album_delete, Toast.LENGTH_SHORT).show();
            return;
        }
        FragmentActivity activity = fragment.getActivity();
        fragment.mediaLoader.getSelectedCount();
        DeleteDialog.showDeleteConfirm(activity, new DeleteDialog.DeleteDialogCallback() {
            @Override // cap.playback.DeleteDialog.DeleteDialogCallback
            public final void onCancel() {
                // Cancelling deletes nothing; the adapter is only refreshed.
                DeleteSelectedListener.this.fragment.adapter.refresh();
            }

            @Override // cap.playback.DeleteDialog.DeleteDialogCallback
            public final void onConfirm() {
                // Explicit iterators let selected items and emptied groups be removed during the
                // walk.
                Iterator<Map.Entry<MediaCache.DateGroup, List<PlaybackItem>>> groupIterator = DeleteSelectedListener.this.fragment.mediaLoader.groups.entrySet().iterator();
                boolean hasImage = false;
                boolean hasVideo = false;
                while (groupIterator.hasNext()) {
                    List<PlaybackItem> value = groupIterator.next().getValue();
                    Iterator<PlaybackItem> itemIterator = value.iterator();
                    while (itemIterator.hasNext()) {
                        PlaybackItem item = itemIterator.next();
                        // The type flags note every visited item, selected or not, so either event
                        // can fire without that type being deleted.
                        if (item.mType.equals(MediaCache.MediaType.Type_IMG)) {
                            hasImage = true;
                        }
                        if (item.mType.equals(MediaCache.MediaType.Type_VIDEO)) {
                            hasVideo = true;
                        }
                        if (item.mIsSelected) {
                            // An item without a path is still removed from its list, but no file
                            // is deleted.
                            if (item.mPathString != null) {
                                FileUtils2.deleteFile(item.mPathString);
                            }
                            itemIterator.remove();
                        }
                    }
                    // A date group left empty is removed from the map.
                    if (value.size() == 0) {
                        groupIterator.remove();
                    }
                }
                if (hasVideo) {
                    EventBus.getDefault().post(new MediaLoader.VideoDeletedEvent());
                }
                if (hasImage) {
                    EventBus.getDefault().post(MediaLoader.EventType.EventHGPhotoDel);
                }
                CAPPlaybackFragment fragment2 = DeleteSelectedListener.this.fragment;
                fragment2.mediaLoader.applyShowMode(fragment2.showMode);
            }

            @Override // cap.playback.DeleteDialog.DeleteDialogCallback
            public final void onDismiss() {
                Fragment fragment2 = DeleteSelectedListener.this.fragment;
                File file = CAPPlaybackFragment.dataDir;
                Activity activity = fragment2.getActivity();
                // The fragment may have no activity by the time of dismissal, so a null activity
                // is skipped.
                if (activity != null) {
                    // Restore immersive full-screen mode
                    activity.getWindow().getDecorView().setSystemUiVisibility(5894);
                }
            }
        });
    }
}
