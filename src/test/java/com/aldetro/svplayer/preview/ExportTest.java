package com.aldetro.svplayer.preview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaMuxer;
import android.os.Parcelable;

import com.aldetro.svplayer.common.data.FilterConfigManager;

import java.io.File;
import java.nio.ByteBuffer;
import java.util.Arrays;
import java.util.Collections;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import com.aldetro.svkit.basic.entity.MusicEffectEntity;
import com.aldetro.svplayer.data.Draft;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.Resetter;
import org.robolectric.shadows.ShadowMediaMuxer;

import app.host.SurfaceInputCodec;
import app.media.PlayerHolder;

/**
 * The preview's next button exports the edited timeline to FilterConfigManager.outFilePath (the timeline's frames
 * drawn through the H.264 encoder's input surface, its audio through the AAC encoder, both into one MP4) and hands
 * the path back to the screen that opened it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {SurfaceInputCodec.class, SurfaceInputCodec.Egl.class, SurfaceInputCodec.EglExt.class, ExportTest.TimedMuxer.class})
public class ExportTest {

    @After
    public void closeTheWindows() {
        PreviewActivityTest.closeWindows();
    }

    @Test
    public void exportWritesTheOutputFile() throws Exception {
        SurfaceInputCodec.addEncoders();
        PreviewActivity activity = Robolectric.buildActivity(PreviewActivity.class, new Intent()
                .putExtra("EXTRA_PARAM", (Parcelable) PreviewActivityTest.draftOf(PreviewActivityTest.clip("a.mp4", 6000)))).setup().get();
        PreviewActivityTest.waitFor(() -> PlayerHolder.getPlayerContext().getDuration() == 6000);
        File out = new File(RuntimeEnvironment.getApplication().getFilesDir(), "VID_export.mp4");
        FilterConfigManager.getInstance().outFilePath = out.getPath();

        activity.nextTextView.performClick();
        PreviewActivityTest.waitFor(activity::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals(out.getPath(), shadowOf(activity).getResultIntent().getStringExtra("videoPath"));
        assertTrue(out.length() > 0);
        // the audio lasts as long as the video
        assertEquals(TimedMuxer.lastUs.get("video"), TimedMuxer.lastUs.get("audio"), 50_000);
    }

    @Test
    public void aDraftSavedWithMusicExports() throws Exception {
        SurfaceInputCodec.addEncoders();
        Draft draft = new Draft();
        draft.setVideoItems(Arrays.asList(PreviewActivityTest.clip("a.mp4", 5000), PreviewActivityTest.clip("b.mp4", 3500)));
        MusicEffectEntity music = new MusicEffectEntity();
        music.setFilePath(EditToolsTest.wav("song.wav", 3).getPath());
        music.setSelectedDurationMs(3000);
        draft.setMusicItems(Collections.singletonList(music));
        PreviewActivity activity = Robolectric.buildActivity(PreviewActivity.class, new Intent()
                .putExtra("EXTRA_PARAM", (Parcelable) draft)).setup().get();
        PreviewActivityTest.waitFor(() -> PlayerHolder.getPlayerContext().getDuration() == 8500);
        PreviewActivityTest.saveDraft(activity);
        File out = new File(RuntimeEnvironment.getApplication().getFilesDir(), "VID_export.mp4");
        FilterConfigManager.getInstance().outFilePath = out.getPath();

        Thread.sleep(600); // the next button takes no press within 500 ms of the save (ClickGuard)
        activity.nextTextView.performClick();
        PreviewActivityTest.waitFor(activity::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertTrue(out.length() > 0);
    }

    @Test
    public void anExportThatFailsAtOnceTakesDownItsDialogAndWakeLockAndStaysOnTheScreen() throws Exception {
        PreviewActivity activity = Robolectric.buildActivity(PreviewActivity.class, new Intent()
                .putExtra("EXTRA_PARAM", (Parcelable) PreviewActivityTest.draftOf(PreviewActivityTest.clip("a.mp4", 6000)))).setup().get();
        PreviewActivityTest.waitFor(() -> PlayerHolder.getPlayerContext().getDuration() == 6000);
        // an output folder that isn't there: the muxer can't open the file, so the export fails before its first frame
        FilterConfigManager.getInstance().outFilePath = new File(RuntimeEnvironment.getApplication().getFilesDir(), "gone/VID_export.mp4").getPath();

        activity.nextTextView.performClick();
        PreviewActivityTest.waitFor(() -> !activity.compileDialog.isShowing() && !activity.wakeLock.isHeld());
        assertFalse(activity.isFinishing());
    }

    /** Robolectric's muxer, keeping the last timestamp written to the audio and to the video track. */
    @Implements(MediaMuxer.class)
    public static class TimedMuxer extends ShadowMediaMuxer {
        static final Map<Integer, String> kinds = new ConcurrentHashMap<>();
        static final Map<String, Long> lastUs = new ConcurrentHashMap<>();

        @Implementation
        protected static int nativeAddTrack(long muxer, String[] keys, Object[] values) {
            int track = ShadowMediaMuxer.nativeAddTrack(muxer, keys, values);
            kinds.put(track, values[Arrays.asList(keys).indexOf("mime")].toString().split("/")[0]);
            return track;
        }

        @Implementation
        protected static void nativeWriteSampleData(long muxer, int track, ByteBuffer buffer, int offset, int size, long timeUs, int flags) {
            ShadowMediaMuxer.nativeWriteSampleData(muxer, track, buffer, offset, size, timeUs, flags);
            lastUs.merge(kinds.get(track), timeUs, Math::max);
        }

        @Resetter
        public static void reset() {
            kinds.clear();
            lastUs.clear();
        }
    }
}
