package com.aldetro.photo.album;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;

import com.aldetro.photo.velronorGimbal.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

import app.host.StandInMediaStore;

@RunWith(RobolectricTestRunner.class)
public class AlbumMediaActivityTest {

    @Test
    public void listsPreviewsDeletesAndPlays() throws Exception {
        StandInMediaStore store = StandInMediaStore.install();
        File folder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "NvCamera");
        store.addPhoto(folder, "IMG_1.jpg", 1765800000L);
        File video = store.addVideo(folder, "VID_2.mp4", 1765900000L, 61600);

        AlbumMediaActivity activity = Robolectric.buildActivity(AlbumMediaActivity.class).setup().get();
        AlbumMediaFragment fragment = (AlbumMediaFragment) activity.getSupportFragmentManager().findFragmentById(R.id.rl_view);
        for (int i = 0; i < 200 && fragment.adapter.items.isEmpty(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // newest first: the video (type 0, with its duration), then the photo (type 1)
        assertEquals(2, fragment.adapter.items.size());
        Media first = (Media) fragment.adapter.items.get(0);
        assertEquals(video.getPath(), first.path);
        assertEquals(0, first.mediaType);
        assertEquals(61600, first.duration);
        assertEquals(View.GONE, fragment.loadingView.getVisibility());

        // a tap on the photo opens the preview there
        fragment.recyclerView.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        fragment.recyclerView.layout(0, 0, 1080, 1920);
        fragment.recyclerView.findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent open = shadowOf(activity).getNextStartedActivity();
        assertEquals(AlbumPreviewActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(1, open.getIntExtra("open_position", -1));

        AlbumPreviewActivity preview = Robolectric.buildActivity(AlbumPreviewActivity.class, open).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, preview.viewPager.getCurrentItem());
        assertEquals("IMG_1.jpg", preview.titleView.getText().toString());

        // delete the photo after the dialog: the store row and the page go, back answers OK
        View page = null;
        for (int i = 0; i < preview.viewPager.getChildCount(); i++) {
            View child = preview.viewPager.getChildAt(i);
            if (child.findViewById(R.id.album_preview_play).getVisibility() != View.VISIBLE) page = child;
        }
        page.findViewById(R.id.album_preview_delete).performClick();
        preview.deleteDialog.findViewById(R.id.btn_delete).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, preview.mediaList.size());
        assertEquals(0, preview.currentIndex);
        try (Cursor photos = preview.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, null, null, null, null)) {
            assertEquals(0, photos.getCount());
        }
        preview.onBackPressed();
        assertEquals(Activity.RESULT_OK, shadowOf(preview).getResultCode());

        // the video page's play button opens the player, which plays the file
        preview = Robolectric.buildActivity(AlbumPreviewActivity.class, open.putExtra("open_position", 0)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        preview.viewPager.getChildAt(0).findViewById(R.id.album_preview_play).performClick();
        Intent play = shadowOf(preview).getNextStartedActivity();
        assertEquals(video.getPath(), play.getStringExtra("video_path"));
        VideoPlayActivity player = Robolectric.buildActivity(VideoPlayActivity.class, play).setup().get();
        assertEquals(video.getPath(), shadowOf(player.videoView).getVideoPath());
        assertTrue(player.videoView.isPlaying());
        assertEquals(View.INVISIBLE, player.playButton.getVisibility());
        player.backButton.performClick();
        assertTrue(player.isFinishing());
    }

    @Test
    public void theVideoPlaysOnWhenThePlayerComesBackFromAPause() {
        // a dialog over part of the player pauses it without stopping it
        ActivityController<VideoPlayActivity> player = Robolectric.buildActivity(VideoPlayActivity.class,
                new Intent().putExtra("video_path", "/sdcard/DCIM/NvCamera/VID_2.mp4")).setup();
        player.pause().resume();
        assertTrue(player.get().videoView.isPlaying());
    }

    @Test
    public void aVideosShareButtonSharesItAsAVideo() {
        File video = new File(Environment.getExternalStorageDirectory(), "DCIM/NvCamera/VID_2.mp4");
        ArrayList<Media> list = new ArrayList<>();
        list.add(new Media(video.getPath(), "VID_2.mp4", 1765900000L, 0, 61600, 1, "NvCamera"));
        AlbumPreviewActivity preview = Robolectric.buildActivity(AlbumPreviewActivity.class,
                new Intent().putParcelableArrayListExtra("open_data", list)).setup().get();
        preview.viewPager.getChildAt(0).findViewById(R.id.album_preview_share).performClick();
        Intent share = shadowOf(preview).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("video/*", share.getType());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aPhotosPixelsReachItsCell() throws Exception {
        File photo = StandInMediaStore.install().addPhoto(new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "NvCamera"), "IMG_1.jpg", 1765800000L);
        Bitmap red = Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888);
        red.eraseColor(Color.RED);
        try (FileOutputStream out = new FileOutputStream(photo)) {
            red.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        AlbumMediaActivity activity = Robolectric.buildActivity(AlbumMediaActivity.class).setup().get();
        AlbumMediaFragment fragment = (AlbumMediaFragment) activity.getSupportFragmentManager().findFragmentById(R.id.rl_view);
        int pixel = 0;
        for (int i = 0; i < 300 && pixel != Color.RED; i++) {  // the album's query, then Glide's load, on their threads
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
            View cell = fragment.recyclerView.getChildCount() > 0 ? fragment.recyclerView.getChildAt(0).findViewById(R.id.iv_img) : null;
            if (cell != null && ((ImageView) cell).getDrawable() instanceof BitmapDrawable) {
                Bitmap shown = ((BitmapDrawable) ((ImageView) cell).getDrawable()).getBitmap();
                pixel = shown.getPixel(shown.getWidth() / 2, shown.getHeight() / 2);
            }
        }
        assertEquals(Color.RED, pixel);
    }
}
