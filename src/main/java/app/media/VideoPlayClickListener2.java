/*
 * Opens VideoPlayActivity for a previewed Media when the play control is clicked. It passes the
 * media's file path under the video_path extra.
 */
package app.media;

import android.content.Intent;
import android.view.View;

import com.aldetro.photo.album.AlbumPreviewActivity.PreviewPagerAdapter;
import com.aldetro.photo.album.Media;
import com.aldetro.photo.album.VideoPlayActivity;
import com.aldetro.photo.base.BaseActivity;

public final class VideoPlayClickListener2 implements android.view.View.OnClickListener {
    public final PreviewPagerAdapter owner;
    public final Media media;

    public VideoPlayClickListener2(PreviewPagerAdapter owner, Media media) {
        this.owner = owner;
        this.media = media;
    }

    @Override
    public final void onClick(View view) {
        PreviewPagerAdapter adapter = this.owner;
        adapter.getClass();
        String playPath = this.media.path;
        int videoPosition = VideoPlayActivity.DEFAULT_ZERO;
        BaseActivity activity = adapter.activity;
        // The adapter's activity serves as the intent's context, so the player opens as a new
        // activity above the preview, and no start position is put in the intent.
        Intent playIntent = new Intent(activity, VideoPlayActivity.class);
        playIntent.putExtra("video_path", playPath);
        activity.startActivity(playIntent);
    }
}
