package cap.playback;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.aldetro.photo.velronorGimbal.R;
import com.aldetro.svplayer.preview.PreviewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.util.List;

import app.host.StandInMediaStore;

@RunWith(RobolectricTestRunner.class)
public class CAPPlaybackMainActivityTest {

    public static long at(int day, int hour) {
        return LocalDateTime.of(2026, 12, day, hour, 0).atZone(ZoneId.systemDefault()).toEpochSecond();
    }

    public static void load(CAPPlaybackFragment fragment) throws InterruptedException {
        for (int i = 0; i < 200 && (fragment.loadingView.getVisibility() == View.VISIBLE || !fragment.allButton.isEnabled()); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static View cell(CAPPlaybackFragment fragment, int group, int index) {
        View row = fragment.adapter.getChildView(group, index / 3, false, null, fragment.listView);
        return row.findViewById(new int[]{R.id.v2_bg_childitem1, R.id.v2_bg_childitem2, R.id.v2_bg_childitem3}[index % 3]);
    }

    // the alert's button with this text
    public static View button(ViewGroup root, String text) {
        for (int i = 0; i < root.getChildCount(); i++) {
            View child = root.getChildAt(i);
            if (child instanceof TextView && ((TextView) child).getText().toString().equals(text)) return (View) child.getParent();
            if (child instanceof ViewGroup) {
                View found = button((ViewGroup) child, text);
                if (found != null) return found;
            }
        }
        return null;
    }

    @Test
    public void groupsFiltersSelectsDeletesAndEdits() throws Exception {
        StandInMediaStore store = StandInMediaStore.install();
        File folder = new File(CAPPlaybackFragment.saveRootDir, "NvCamera");
        File older = store.addPhoto(folder, "IMG_1.jpg", at(14, 12));
        File video = store.addVideo(folder, "VID_2.mp4", at(15, 10), 61600);
        File photo = store.addPhoto(folder, "IMG_3.jpg", at(15, 11));
        store.addPhoto(new File(CAPPlaybackFragment.saveRootDir, "Other"), "IMG_4.jpg", at(15, 12));

        CAPPlaybackMainActivity activity = Robolectric.buildActivity(CAPPlaybackMainActivity.class).setup().get();
        CAPPlaybackFragment fragment = (CAPPlaybackFragment) activity.getSupportFragmentManager().findFragmentById(R.id.album_playback_fragment);
        load(fragment);

        // newest day first; within a day photos before videos; only the camera's folder
        assertEquals(2, fragment.adapter.getGroupCount());
        assertEquals("2026-12-15", fragment.adapter.groups.get(0).date);
        List<PlaybackItem> today = fragment.adapter.groupItems.get(fragment.adapter.groups.get(0));
        assertEquals(photo.getPath(), today.get(0).mPathString);
        assertEquals(video.getPath(), today.get(1).mPathString);
        assertEquals(61600, today.get(1).mDuration);

        // photos only, videos only, all again
        fragment.picTab.performClick();
        assertEquals(2, fragment.adapter.getGroupCount());
        fragment.videoTab.performClick();
        assertEquals(1, fragment.adapter.getGroupCount());
        assertEquals(video.getPath(), fragment.adapter.groupItems.get(fragment.adapter.groups.get(0)).get(0).mPathString);
        fragment.allTab.performClick();
        assertEquals(2, fragment.adapter.getGroupCount());

        // select mode: taps select and unselect
        fragment.selectButton.performClick();
        cell(fragment, 0, 0).performClick();
        cell(fragment, 1, 0).performClick();
        assertEquals(2, fragment.mediaLoader.getSelectedCount());
        cell(fragment, 1, 0).performClick();
        assertEquals(1, fragment.mediaLoader.getSelectedCount());

        // delete after the confirm dialog: the file and its cell go
        fragment.getView().findViewById(R.id.album_delete).performClick();
        ViewGroup content = activity.findViewById(android.R.id.content);
        button(content, activity.getString(R.string.yes)).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(photo.exists());
        assertTrue(older.exists());
        assertEquals(video.getPath(), fragment.adapter.groupItems.get(fragment.adapter.groups.get(0)).get(0).mPathString);

        // edit the selected video: the editor opens and select mode ends
        cell(fragment, 0, 0).performClick();
        fragment.getView().findViewById(R.id.album_edit).performClick();
        Intent editor = shadowOf(activity).getNextStartedActivity();
        assertEquals(PreviewActivity.class.getName(), editor.getComponent().getClassName());
        assertTrue(editor.hasExtra("EXTRA_PARAM"));
        assertEquals(CAPPlaybackFragment.SelectMode.SelectOrPreview_PREVIEW, fragment.selectMode);
    }
}
