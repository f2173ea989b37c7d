package cap.playback;

import static cap.playback.CAPPlaybackMainActivityTest.at;
import static cap.playback.CAPPlaybackMainActivityTest.cell;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.ContentValues;
import android.provider.MediaStore;
import android.view.View;
import android.widget.TextView;

import com.aldetro.photo.velronorGimbal.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.LocalDateTime;
import java.time.ZoneId;

import app.host.StandInMediaStore;

@RunWith(RobolectricTestRunner.class)
public class PlaybackRulesTest {
    StandInMediaStore store;
    File folder;

    @Before
    public void setUp() {
        store = StandInMediaStore.install();
        folder = new File(CAPPlaybackFragment.saveRootDir, "NvCamera");
    }

    CAPPlaybackFragment open() throws InterruptedException {
        CAPPlaybackMainActivity activity = Robolectric.buildActivity(CAPPlaybackMainActivity.class).setup().get();
        CAPPlaybackFragment fragment = (CAPPlaybackFragment) activity.getSupportFragmentManager().findFragmentById(R.id.album_playback_fragment);
        CAPPlaybackMainActivityTest.load(fragment);
        return fragment;
    }

    @Test
    public void daysSplitAtMidnightAndGoneFilesAreLeftOut() throws Exception {
        store.addPhoto(folder, "IMG_1.jpg", LocalDateTime.of(2026, 12, 14, 23, 59).atZone(ZoneId.systemDefault()).toEpochSecond());
        store.addPhoto(folder, "IMG_2.jpg", LocalDateTime.of(2026, 12, 15, 0, 1).atZone(ZoneId.systemDefault()).toEpochSecond());
        store.addPhoto(folder, "IMG_3.jpg", at(15, 20));
        store.addPhoto(folder, "IMG_4.jpg", at(15, 21)).delete();
        CAPPlaybackFragment fragment = open();
        assertEquals(2, fragment.adapter.getGroupCount());
        assertEquals("2026-12-15", fragment.adapter.groups.get(0).date);
        assertEquals(2, fragment.adapter.groupItems.get(fragment.adapter.groups.get(0)).size());
        assertEquals("2026-12-14", fragment.adapter.groups.get(1).date);
    }

    @Test
    public void gridRowsAndVideoLabels() throws Exception {
        for (int i = 0; i < 6; i++) store.addPhoto(folder, "IMG_" + i + ".jpg", at(15, 10 + i));
        store.addVideo(folder, "VID_9.mp4", at(15, 9), 61600);
        CAPPlaybackFragment fragment = open();
        // 7 items of a day in rows of three: 3 rows, the last with one cell shown
        assertEquals(3, fragment.adapter.getChildrenCount(0));
        View video = cell(fragment, 0, 6);
        assertEquals("01:02", ((TextView) video.findViewById(R.id.v2_hg_childitem_time)).getText().toString());
        assertEquals("1080P", ((TextView) video.findViewById(R.id.v2_hg_childitem_resolution)).getText().toString());
        assertEquals(View.INVISIBLE, cell(fragment, 0, 7).getVisibility());
        assertEquals(View.GONE, cell(fragment, 0, 0).findViewById(R.id.v2_hg_childitem_time).getVisibility());
    }

    @Test
    public void aVideoWhoseSizeCantBeReadLeavesTheVideosAfterItListed() throws Exception {
        File unmeasured = store.addVideo(folder, "VID_1.mp4", at(15, 10), 3000);
        File video = store.addVideo(folder, "VID_2.mp4", at(15, 11), 3000);
        // the store has no height for the first one, and its file gives none either
        ContentValues noHeight = new ContentValues();
        noHeight.put("height", 0);
        store.update(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, noHeight, "_data=?", new String[]{unmeasured.getPath()});
        CAPPlaybackFragment fragment = open();
        fragment.videoTab.performClick();
        assertEquals(1, fragment.adapter.getGroupCount());
        assertEquals(video.getPath(), fragment.adapter.groupItems.get(fragment.adapter.groups.get(0)).get(0).mPathString);
    }

    @Test
    public void aDaysSelectButtonSelectsItAllAndDeleteNeedsASelection() throws Exception {
        store.addPhoto(folder, "IMG_1.jpg", at(15, 10));
        store.addVideo(folder, "VID_2.mp4", at(15, 11), 3000);
        store.addPhoto(folder, "IMG_3.jpg", at(14, 10));
        CAPPlaybackFragment fragment = open();
        fragment.getView().findViewById(R.id.album_delete).performClick();
        assertEquals(fragment.getString(R.string.album_delete), ShadowToast.getTextOfLatestToast());

        fragment.selectButton.performClick();
        TextView dayButton = fragment.adapter.getGroupView(0, true, null, fragment.listView).findViewById(R.id.v2_hg_groupitem_select);
        assertEquals(fragment.getString(R.string.action_menu_select), dayButton.getText().toString());
        dayButton.performClick();
        assertEquals(2, fragment.mediaLoader.getSelectedCount());
        assertEquals(fragment.getString(R.string.cancel), dayButton.getText().toString());
        // the photo filter still counts the selected video
        fragment.picTab.performClick();
        assertEquals(2, fragment.mediaLoader.getSelectedCount());
        fragment.allTab.performClick();
        dayButton.performClick();
        assertEquals(0, fragment.mediaLoader.getSelectedCount());
        // leaving select mode clears what was selected
        cell(fragment, 0, 0).performClick();
        fragment.selectButton.performClick();
        assertEquals(0, fragment.mediaLoader.getSelectedCount());
        assertTrue(fragment.selectMode == CAPPlaybackFragment.SelectMode.SelectOrPreview_PREVIEW);
    }
}
