package com.aldetro.svplayer.preview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.media.MediaFormat;
import android.os.Parcelable;
import android.view.View;
import android.widget.TextView;

import com.aldetro.svkit.basic.entity.VideoItem;
import com.aldetro.svkit.edit.PlayerDefine;
import com.aldetro.svplayer.R;
import com.aldetro.svplayer.data.Draft;
import com.aldetro.svplayer.data.template.Template;

import java.io.File;
import java.util.Collections;
import java.util.concurrent.TimeUnit;

import android.view.WindowManagerGlobal;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import com.google.gson.Gson;
import app.media.StoragePaths;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import org.robolectric.shadows.ShadowMediaExtractor;
import org.robolectric.shadows.util.DataSource;

import app.media.PlayerHolder;

/**
 * The editor's preview opens a draft of clips (EXTRA_PARAM) and plays it on the video kit's player; opened with a
 * template (EXTRA_PARAM_TEMPLATE) it offers to publish instead of saving a draft.
 */
@RunWith(RobolectricTestRunner.class)
public class PreviewActivityTest {

    @After
    public void closeTheWindows() {
        closeWindows();
    }

    // the editor is never destroyed, so its windows outlive the test, and a layout pass queued for one of them
    // would run in the next test's setup, before there is an application: remove them while the app is there
    public static void closeWindows() {
        WindowManagerGlobal windows = WindowManagerGlobal.getInstance();
        for (String name : windows.getViewRootNames()) {
            windows.removeView(windows.getRootView(name), true);
        }
    }

    @Test
    public void opensADraftAndPlaysIt() throws Exception {
        Draft draft = draftOf(clip("a.mp4", 6000));
        PreviewActivity activity = Robolectric.buildActivity(PreviewActivity.class, new Intent()
                .putExtra("EXTRA_PARAM", (Parcelable) draft)).setup().get();
        waitFor(() -> PlayerHolder.getPlayerContext().getState() == PlayerDefine.STATE_PLAYING);
        assertEquals(6000, PlayerHolder.getPlayerContext().getDuration());
        waitFor(() -> activity.controlFragment.timeText.getText().toString().endsWith("/00:06"));
        assertEquals(View.VISIBLE, activity.saveImageView.getVisibility());
        assertEquals(View.INVISIBLE, activity.publishButton.getVisibility());
        activity.finish();

        PreviewActivity fromTemplate = Robolectric.buildActivity(PreviewActivity.class, new Intent()
                .putExtra("EXTRA_PARAM", (Parcelable) draft)
                .putExtra("EXTRA_PARAM_TEMPLATE", (Parcelable) new Template(draft))).setup().get();
        assertEquals(View.VISIBLE, fromTemplate.publishButton.getVisibility());
        assertEquals(View.INVISIBLE, fromTemplate.saveImageView.getVisibility());
    }

    @Test
    public void aSavedDraftOpensAgain() throws Exception {
        PreviewActivity activity = Robolectric.buildActivity(PreviewActivity.class, new Intent()
                .putExtra("EXTRA_PARAM", (Parcelable) draftOf(clip("c.mp4", 7000)))).setup().get();
        saveDraft(activity);
        File[] saved = new File(StoragePaths.getStorageDir("Draft/edit")).listFiles();
        assertEquals(1, saved.length);
        File json = new File(saved[0], "draft.json");
        Draft reopened = new Gson().fromJson(new String(Files.readAllBytes(json.toPath()), StandardCharsets.UTF_8), Draft.class);
        String clipPath = reopened.getVideoItems().get(0).getFilePath();
        // the clip is copied into the draft's own folder, which the reopened draft plays from
        assertEquals(new File(saved[0], "videos/c.mp4").getPath(), clipPath);
        assertTrue(new File(clipPath).exists());
        addTrack(clipPath, 7000);
        activity.finish();

        Robolectric.buildActivity(PreviewActivity.class, new Intent().putExtra("EXTRA_PARAM", (Parcelable) reopened)).setup();
        waitFor(() -> PlayerHolder.getPlayerContext().getState() == PlayerDefine.STATE_PLAYING);
        assertEquals(7000, PlayerHolder.getPlayerContext().getDuration());
    }

    /** A clip the player reads: an empty file that Robolectric's MediaExtractor gives one H.264 track. */
    public static VideoItem clip(String name, int durationMs) throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), name);
        file.createNewFile();
        addTrack(file.getPath(), durationMs);
        VideoItem clip = new VideoItem();
        clip.setId(name);
        clip.setFilePath(file.getPath());
        clip.setSelectedDurationMs(durationMs);
        return clip;
    }

    public static void addTrack(String path, int durationMs) {
        MediaFormat format = MediaFormat.createVideoFormat("video/avc", 320, 240);
        format.setLong(MediaFormat.KEY_DURATION, durationMs * 1000L);
        ShadowMediaExtractor.addTrack(DataSource.toDataSource(path), format, new byte[64]);
    }

    public static String toastText() {
        android.widget.Toast toast = ShadowToast.getLatestToast();
        return toast != null && toast.getView() instanceof TextView ? ((TextView) toast.getView()).getText().toString()
                : ShadowToast.getTextOfLatestToast();
    }

    public static Draft draftOf(VideoItem clip) {
        Draft draft = new Draft();
        draft.setVideoItems(Collections.singletonList(clip));
        return draft;
    }

    /** Opens the preview on clips a.mp4 (3 s) and b.mp4 (4 s), once the player holds both, at the clip tool. */
    public static PreviewActivity openClipToolOnTwoClips() throws Exception {
        Draft draft = new Draft();
        draft.setVideoItems(java.util.Arrays.asList(clip("a.mp4", 3000), clip("b.mp4", 4000)));
        PreviewActivity activity = Robolectric.buildActivity(PreviewActivity.class, new Intent()
                .putExtra("EXTRA_PARAM", (Parcelable) draft)).setup().get();
        waitFor(() -> PlayerHolder.getPlayerContext().getDuration() == 7000);
        activity.findViewById(R.id.fragment_preview_control_tv_clip).performClick();
        ShadowLooper.idleMainLooper();
        return activity;
    }

    /** Adds a caption with the text tool: add, type, confirm. */
    public static void addCaption(PreviewActivity activity, String text) {
        activity.findViewById(R.id.fragment_preview_control_tv_text).performClick();
        ShadowLooper.idleMainLooper();
        activity.findViewById(R.id.fragment_subtitle_tv_add).performClick();
        ShadowLooper.idleMainLooper();
        ((android.widget.EditText) activity.findViewById(R.id.fragment_subtitle_et_input)).setText(text);
        activity.findViewById(R.id.fragment_subtitle_iv_confirm).performClick();
        ShadowLooper.idleMainLooper();
    }

    /** Presses save, past the 500 ms ClickGuard keeps between presses, and returns the draft's folder once saved. */
    public static File saveDraft(PreviewActivity activity) throws Exception {
        Thread.sleep(600);
        activity.saveImageView.performClick();
        waitFor(() -> "保存成功".equals(toastText()));
        return new File(StoragePaths.getStorageDir("Draft/edit")).listFiles()[0];
    }

    /** Runs the main looper (its clock with it) until the player's threads have brought about the condition. */
    public static void waitFor(java.util.function.BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(20);
            ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
        }
    }
}
