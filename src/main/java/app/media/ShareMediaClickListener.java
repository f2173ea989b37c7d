package app.media;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import androidx.core.content.FileProvider;

import com.aldetro.photo.album.AlbumPreviewActivity;
import com.aldetro.photo.album.AlbumPreviewActivity.PreviewPagerAdapter;
import com.aldetro.photo.album.Media;
import com.aldetro.photo.velronorGimbal.R;

import java.io.File;

public final class ShareMediaClickListener implements android.view.View.OnClickListener {
    public final PreviewPagerAdapter owner;
    public final Media media;

    public ShareMediaClickListener(PreviewPagerAdapter owner, Media media) {
        this.owner = owner;
        this.media = media;
    }

    @Override
    public final void onClick(View view) {
        PreviewPagerAdapter adapter = this.owner;
        adapter.getClass();
        Intent shareIntent = new Intent("android.intent.action.SEND");
        shareIntent.setType(this.media.mediaType == 1 ? "image/*" : "video/*");
        AlbumPreviewActivity activity = adapter.activity;
        // FileProvider throws IllegalArgumentException when the file lies outside the roots
        // configured for that authority, so such a path makes the click fail.
        Uri shareUri = FileProvider.getUriForFile(activity.getApplicationContext(),
                AppInitializer.getFileProviderAuthority(activity.getApplicationContext()),
                new File(this.media.path));
        shareIntent.putExtra("android.intent.extra.STREAM", shareUri);
        activity.startActivity(Intent.createChooser(shareIntent, activity.getString(R.string.jiguang_socialize_share)));
    }
}
