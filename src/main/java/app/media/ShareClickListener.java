/*
 * Click handler that shares the preview's current media item with other apps through an
 * `ACTION_SEND` intent. The item's file path is turned into a content URI by `FileProvider`, using
 * the app's provider authority.
 */
package app.media;

import android.content.Intent;
import android.view.View;

import androidx.core.content.FileProvider;

import java.io.File;

import cap.playback.MediaCache;
import cap.playback.PlaybackItem;
import cap.playback.preview.PreviewFragment;

public final class ShareClickListener implements View.OnClickListener {
    public final PreviewFragment preview;

    public ShareClickListener(PreviewFragment previewFragment) {
        this.preview = previewFragment;
    }

    @Override
    public final void onClick(View view) {
        PreviewFragment previewFragment = this.preview;
        // Does nothing when the list is missing or the index is past its end.
        if (previewFragment.mediaList != null && previewFragment.currentIndex < previewFragment.mediaList.size()) {
            PlaybackItem playbackItem = previewFragment.mediaList.get(previewFragment.currentIndex);
            Intent intent = new Intent("android.intent.action.SEND");
            intent.setType(playbackItem.mType == MediaCache.MediaType.Type_IMG ? "image/*" : "video/*");
            intent.putExtra("android.intent.extra.STREAM", FileProvider.getUriForFile(previewFragment.getContext(),
                    AppInitializer.getFileProviderAuthority(previewFragment.getContext()), new File(playbackItem.mPathString)));
            // Started for a result with request code 1.
            previewFragment.startActivityForResult(intent, 1);
        }
    }
}
