package com.aldetro.svplayer.clip.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Parcelable;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.aldetro.svplayer.R;
import com.aldetro.svplayer.clip.widget.clipBar.VideoClipBar;
import com.aldetro.svplayer.common.data.FilterConfigManager;
import com.aldetro.svplayer.common.entity.MediaBean;
import com.aldetro.svplayer.preview.PreviewActivity;
import com.aldetro.svplayer.preview.PreviewActivityTest;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import app.media.EditVideoModel;
import app.media.PlayerHolder;

/**
 * The length rule (5 s to 15 min): a 16-minute video is refused at export; trimmed in the clip tool (its clip bar's
 * start handle dragged two minutes on, then applied) it plays shorter and the export starts.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class ClipTrimTest {

    @Test
    public void aVideoOver15MinutesIsRefusedUntilTrimmed() throws Exception {
        int sixteenMinutes = 16 * 60 * 1000;
        PreviewActivity activity = Robolectric.buildActivity(PreviewActivity.class, new Intent()
                .putExtra("EXTRA_PARAM", (Parcelable) PreviewActivityTest.draftOf(PreviewActivityTest.clip("long.mp4", sixteenMinutes)))).setup().get();
        PreviewActivityTest.waitFor(() -> PlayerHolder.getPlayerContext().getDuration() == sixteenMinutes);
        activity.nextTextView.performClick();
        assertEquals("视频不能长于15分钟", PreviewActivityTest.toastText());

        activity.findViewById(R.id.fragment_preview_control_tv_clip).performClick();
        ShadowLooper.idleMainLooper();
        ClipFragment clip = (ClipFragment) activity.getSupportFragmentManager().findFragmentById(R.id.fl_edit_control);
        clip.playButton.performClick(); // paused, so the timeline stands still under the finger
        // the tool opens with the first clip chosen: a tap on its frame lets it go, a second puts the clip bar over it
        RecyclerView frames = clip.videoTracer.findViewById(R.id.rv_bar);
        View firstFrame = frames.getLayoutManager().findViewByPosition(0);
        firstFrame.performClick();
        firstFrame.performClick();
        VideoClipBar bar = clipBar(clip.videoTracer);
        // the start handle, dragged two minutes of the timeline on (one second is as wide as the frames are high)
        float x = frames.getLeft() + firstFrame.getLeft() - 5, y = bar.getHeight() / 2f;
        float twoMinutes = 120 * frames.getHeight();
        long t = SystemClock.uptimeMillis();
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, x + twoMinutes, y, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, x + twoMinutes, y, 0));
        assertEquals(View.VISIBLE, clip.applyButton.getVisibility());
        clip.applyButton.performClick();

        MediaBean trimmed = EditVideoModel.getInstance().getAllMedias().get(0);
        assertEquals(120000, trimmed.getSelectedStartTime(), 1000);
        assertEquals(sixteenMinutes - 120000, trimmed.getSelectedDurationTime(), 1000);
        PreviewActivityTest.waitFor(() -> PlayerHolder.getPlayerContext().getDuration() < 15 * 60 * 1000);
        FilterConfigManager.getInstance().outFilePath = new File(activity.getFilesDir(), "VID_trimmed.mp4").getPath();
        Thread.sleep(500); // past the next button's guard against a double tap
        activity.nextTextView.performClick();
        assertTrue(activity.compileDialog.isShowing());
    }

    private static VideoClipBar clipBar(ViewGroup tracer) {
        for (int i = 0; i < tracer.getChildCount(); i++) {
            if (tracer.getChildAt(i) instanceof VideoClipBar) return (VideoClipBar) tracer.getChildAt(i);
        }
        throw new AssertionError("no clip bar");
    }
}
