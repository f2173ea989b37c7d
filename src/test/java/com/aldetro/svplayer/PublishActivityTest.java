package com.aldetro.svplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Parcelable;
import android.view.View;

import com.aldetro.svplayer.common.data.FilterConfigManager;
import com.aldetro.svplayer.preview.PreviewActivity;
import com.aldetro.svplayer.preview.PreviewActivityTest;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import app.host.SurfaceInputCodec;
import app.media.PlayerHolder;

/**
 * PublishActivity exports the edited timeline to FilterConfigManager.outFilePath as it opens: it shows the frame at
 * 1 s as the thumbnail while the export runs, then plays the file written.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {SurfaceInputCodec.class, SurfaceInputCodec.Egl.class, SurfaceInputCodec.EglExt.class})
public class PublishActivityTest {

    @Test
    public void exportsTheTimelineThenPlaysIt() throws Exception {
        File out = editOneClipToPublish();

        PublishActivity publish = Robolectric.buildActivity(PublishActivity.class).setup().get();
        assertEquals(out.getPath(), publish.videoPath);
        PreviewActivityTest.waitFor(() -> publish.thumbView.getVisibility() == View.VISIBLE);
        assertNotNull(publish.thumbView.getDrawable());
        PreviewActivityTest.waitFor(() -> publish.videoStarted);
        assertFalse(publish.progressDialog.isShowing());
        assertTrue(out.length() > 0);
        assertEquals(View.GONE, publish.thumbView.getVisibility());
        assertEquals(out.getPath(), shadowOf(publish.videoView).getVideoPath());
        assertTrue(publish.videoView.isPlaying());
    }

    @Test
    public void rotatingWhileTheExportRunsKeepsThatExport() throws Exception {
        editOneClipToPublish();
        ActivityController<PublishActivity> controller = Robolectric.buildActivity(PublishActivity.class).setup();
        int dialogs = ShadowDialog.getShownDialogs().size();

        Configuration land = new Configuration(controller.get().getResources().getConfiguration());
        land.orientation = Configuration.ORIENTATION_LANDSCAPE;
        land.screenWidthDp = land.screenHeightDp;
        land.screenHeightDp = controller.get().getResources().getConfiguration().screenWidthDp;
        controller.configurationChange(land);
        // no second export (and progress dialog) starts for the same file
        assertEquals(dialogs, ShadowDialog.getShownDialogs().size());
        PreviewActivityTest.waitFor(() -> controller.get().videoStarted);
        assertFalse(controller.get().progressDialog.isShowing());
    }

    @Test
    public void showsTheFailureWhenTheExportFails() throws Exception {
        FilterConfigManager.getInstance().outFilePath =
                new File(RuntimeEnvironment.getApplication().getFilesDir(), "no-folder/VID_publish.mp4").getPath();

        PublishActivity publish = Robolectric.buildActivity(PublishActivity.class).setup().get();
        PreviewActivityTest.waitFor(() -> publish.failedText.getVisibility() == View.VISIBLE);
        assertFalse(publish.progressDialog.isShowing());
    }

    /** The editor open on one 6 s clip, with the file it is to be exported to; the file. */
    private static File editOneClipToPublish() throws Exception {
        SurfaceInputCodec.addEncoders();
        ActivityController<PreviewActivity> editor = Robolectric.buildActivity(PreviewActivity.class, new Intent()
                .putExtra("EXTRA_PARAM", (Parcelable) PreviewActivityTest.draftOf(PreviewActivityTest.clip("a.mp4", 6000)))).setup();
        PreviewActivityTest.waitFor(() -> PlayerHolder.getPlayerContext().getDuration() == 6000);
        editor.pause();  // under the publish screen, as when the editor opens it: its 33 ms timer stops
        File out = new File(RuntimeEnvironment.getApplication().getFilesDir(), "VID_publish.mp4");
        FilterConfigManager.getInstance().outFilePath = out.getPath();
        return out;
    }
}
