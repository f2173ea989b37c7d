package cap.playback.preview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.SurfaceHolder;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.shadows.ShadowVideoView;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
public class CAPPlaybackVideoActivityTest {

    @Test
    public void playsTheVideoPausesOnTheTimelineAndClosesAtTheEnd() throws Exception {
        File video = new File(RuntimeEnvironment.getApplication().getFilesDir(), "VID_1.mp4");
        new FileOutputStream(video).close();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CAPPlaybackVideoActivity.class)
                .putExtra("path", video.getPath()).putExtra("title", "2026-12-15 10:00:00").putExtra("duration", 5000);
        CAPPlaybackVideoActivity activity = Robolectric.buildActivity(CAPPlaybackVideoActivity.class, intent).setup().get();
        assertEquals("2026-12-15 10:00:00", activity.titleText.getText().toString());
        assertEquals(5, activity.hsInner.getChildCount());

        // the surface comes up: the video plays from its path
        ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf(activity.videoView).getFakeSurfaceHolder();
        for (SurfaceHolder.Callback callback : holder.getCallbacks()) callback.surfaceCreated(holder);
        ShadowVideoView video1 = shadowOf(activity.videoView);
        assertEquals(video.getPath(), video1.getVideoPath());
        assertTrue(activity.videoView.isPlaying());

        // touching the timeline pauses and brings the play button back; the button plays on
        activity.playBigButton.setVisibility(View.INVISIBLE);
        activity.progressListener.onScrollStart();
        assertFalse(activity.videoView.isPlaying());
        assertEquals(View.VISIBLE, activity.playBigButton.getVisibility());
        activity.playBigButton.performClick();
        assertTrue(activity.videoView.isPlaying());
        assertEquals(View.INVISIBLE, activity.playBigButton.getVisibility());

        // the end of the video stops the progress and closes the player
        video1.getOnCompletionListener().onCompletion(null);
        assertNull(activity.progressTimer);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void draggingTheTimelineOfAnHourLongVideoSeeksInProportion() throws Exception {
        File video = new File(RuntimeEnvironment.getApplication().getFilesDir(), "VID_2.mp4");
        new FileOutputStream(video).close();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CAPPlaybackVideoActivity.class)
                .putExtra("path", video.getPath()).putExtra("duration", 3600000);
        CAPPlaybackVideoActivity activity = Robolectric.buildActivity(CAPPlaybackVideoActivity.class, intent).setup().get();
        activity.progressListener.onScrollStart();
        int width = activity.scrollView.getTotalWidth();
        activity.scrollView.scrollTo(width * 3 / 4, 0);
        assertEquals(width * 3 / 4, activity.scrollView.getScrollX());
        // three quarters of the strip is minute 45
        assertEquals(2700000, activity.videoView.getCurrentPosition());
    }
}
