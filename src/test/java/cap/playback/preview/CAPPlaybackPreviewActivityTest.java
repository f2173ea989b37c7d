package cap.playback.preview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.os.Looper;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.ViewGroup;

import cap.playback.CAPPlaybackFragment;
import cap.playback.CAPPlaybackMainActivity;
import cap.playback.CAPPlaybackMainActivityTest;

import com.aldetro.photo.velronorGimbal.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowSurfaceView;

import java.io.File;

import app.host.StandInMediaStore;

@RunWith(RobolectricTestRunner.class)
public class CAPPlaybackPreviewActivityTest {

    @Test
    public void pagesPlaysAndDeletes() throws Exception {
        StandInMediaStore store = StandInMediaStore.install();
        File folder = new File(CAPPlaybackFragment.saveRootDir, "NvCamera");
        File older = store.addPhoto(folder, "IMG_1.jpg", CAPPlaybackMainActivityTest.at(14, 12));
        File video = store.addVideo(folder, "VID_2.mp4", CAPPlaybackMainActivityTest.at(15, 10), 5000);
        store.addPhoto(folder, "IMG_3.jpg", CAPPlaybackMainActivityTest.at(15, 11));
        ShadowMediaMetadataRetriever.addMetadata(video.getPath(), MediaMetadataRetriever.METADATA_KEY_DURATION, "5000");

        // a tap on the video in the album opens the preview at it
        CAPPlaybackMainActivity album = Robolectric.buildActivity(CAPPlaybackMainActivity.class).setup().get();
        CAPPlaybackFragment grid = (CAPPlaybackFragment) album.getSupportFragmentManager().findFragmentById(R.id.album_playback_fragment);
        CAPPlaybackMainActivityTest.load(grid);
        CAPPlaybackMainActivityTest.cell(grid, 0, 1).performClick();
        Intent intent = shadowOf(album).getNextStartedActivity();
        assertEquals(CAPPlaybackPreviewActivity.class.getName(), intent.getComponent().getClassName());

        CAPPlaybackPreviewActivity activity = Robolectric.buildActivity(CAPPlaybackPreviewActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        PreviewFragment preview = activity.fragment;
        assertEquals(1, preview.viewPager.getCurrentItem());
        assertEquals("VID_2.mp4", preview.titleView.getText().toString());
        assertEquals(View.VISIBLE, preview.playButton.getVisibility());

        // play: the page's surface comes up, the play button plays the video in the page
        CAPPlaybackPreviewPagerAdapter.PageHolder page = (CAPPlaybackPreviewPagerAdapter.PageHolder) preview.pagerAdapter.currentView.getTag();
        ShadowSurfaceView.FakeSurfaceHolder surface = shadowOf(page.videoView).getFakeSurfaceHolder();
        for (SurfaceHolder.Callback callback : surface.getCallbacks()) callback.surfaceCreated(surface);
        preview.playButton.performClick();
        shadowOf(page.videoView).getOnPreparedListener().onPrepared(null);
        assertEquals(video.getPath(), shadowOf(page.videoView).getVideoPath());
        assertTrue(page.videoView.isPlaying());

        // next stops it and shows the older photo; previous comes back
        preview.nextButton.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(page.videoView.isPlaying());
        assertEquals(2, preview.viewPager.getCurrentItem());
        assertEquals("IMG_1.jpg", preview.titleView.getText().toString());
        preview.prevButton.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, preview.viewPager.getCurrentItem());

        // delete after the confirm dialog: the file goes, the preview answers 1 for the album to reload
        preview.deleteButton.performClick();
        ViewGroup content = activity.findViewById(android.R.id.content);
        CAPPlaybackMainActivityTest.button(content, activity.getString(R.string.yes)).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(video.exists());
        assertEquals(2, preview.mediaList.size());
        assertEquals(1, shadowOf(activity).getResultCode());
        assertTrue(older.exists());
    }
}
