package com.aldetro.svplayer.gallery.image;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Environment;

import androidx.recyclerview.widget.RecyclerView;

import com.aldetro.svplayer.gallery.image.matisse.ui.MatisseActivity;

import java.io.File;
import java.util.List;
import android.net.Uri;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.host.StandInMediaStore;
import com.aldetro.svplayer.preview.PreviewActivityTest;

/**
 * The gallery opens the media picker (MatisseActivity) at once; the picker lists the media store's photos and
 * videos, its next button takes a press once something is ticked, and what is ticked comes back to the gallery's
 * preview grid.
 */
@RunWith(RobolectricTestRunner.class)
public class GalleryActivityTest {

    @Test
    public void picksMediaThroughThePicker() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        StandInMediaStore store = StandInMediaStore.install();
        File camera = new File(Environment.getExternalStorageDirectory(), "DCIM/Camera");
        store.addPhoto(camera, "IMG_1.jpg", 1000);
        File video = store.addVideo(camera, "VID_2.mp4", 2000, 8000);

        GalleryActivity gallery = Robolectric.buildActivity(GalleryActivity.class).setup().get();
        Intent pick = shadowOf(gallery).getNextStartedActivityForResult().intent;
        assertEquals(MatisseActivity.class.getName(), pick.getComponent().getClassName());
        MatisseActivity picker = Robolectric.buildActivity(MatisseActivity.class, pick).setup().get();
        PreviewActivityTest.waitFor(() -> picker.getSupportFragmentManager().findFragmentByTag("MediaSelectionFragment") != null);
        RecyclerView grid = (RecyclerView) picker.getSupportFragmentManager().findFragmentByTag("MediaSelectionFragment").getView();
        PreviewActivityTest.waitFor(() -> grid.getAdapter().getItemCount() == 2);

        // nothing picked yet: next can't be pressed
        assertFalse(picker.nextButton.isEnabled());
        // the newest (the video) ticked, then next: the picker hands its uri back
        ((ViewGroup) grid.findViewHolderForAdapterPosition(0).itemView).getChildAt(1).performClick();
        assertTrue(picker.nextButton.isEnabled());
        assertEquals("已选00:08", picker.durationView.getText().toString());
        picker.nextButton.performClick();
        assertTrue(picker.isFinishing());
        Intent picked = shadowOf(picker).getResultIntent();
        List<Uri> uris = picked.getParcelableArrayListExtra("extra_result_selection");
        assertEquals(1, uris.size());
        assertEquals(video.getPath(), picked.getStringArrayListExtra("extra_result_selection_path").get(0));

        // back in the gallery: the picked media in its preview grid
        shadowOf(gallery).receiveResult(pick, Activity.RESULT_OK, picked);
        assertEquals(uris, gallery.previewAdapter.uris);
        assertEquals(1, gallery.previewAdapter.getItemCount());
    }
}
