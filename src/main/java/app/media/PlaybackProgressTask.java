/*
 * Timer task that, on each tick, moves onto the activity's UI thread and brings the playback
 * scroll strip and the elapsed and total time labels in line with the activity's VideoView.
 * Nothing is updated unless a video view exists, is playing, and the scroll view is visible. The
 * task reads the activity's public fields directly, so the scroll view and both text views must be
 * set before the timer first fires.
 */
package app.media;

import android.view.View;
import android.widget.TextView;
import android.widget.VideoView;

import cap.playback.preview.CAPPlaybackVideoActivity;
import cap.playback.widget.CAPPlaybackHScrollView;

import java.util.Locale;
import java.util.TimerTask;

/**
 *  播放进度Task
 */
public final class PlaybackProgressTask extends TimerTask {
    public final CAPPlaybackVideoActivity activity;

    public PlaybackProgressTask(CAPPlaybackVideoActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final void run() {
        // A TimerTask runs on the timer's background thread, and Android views may only be touched
        // on the UI thread.
        activity.runOnUiThread(new Runnable() {
            @Override
            public final void run() {
                VideoView videoView = activity.videoView;
                if (videoView != null && videoView.isPlaying()) {
                    int current = activity.videoView.getCurrentPosition();
                    int total = activity.videoView.getDuration();

                    if (activity.scrollView.getVisibility() == View.VISIBLE) {
                        CAPPlaybackHScrollView scrollView = activity.scrollView;
                        // Widening to long before multiplying prevents int overflow: a width of
                        // 4000 at position 3,600,000 ms gives 14,400,000,000, and over a 7,200,000
                        // ms video it scrolls to 2000.
                        scrollView.smoothScrollTo((int) ((long) scrollView.getTotalWidth() * current / total), 0);

                        // Splits milliseconds into minutes and leftover seconds: 125500 ms gives 2
                        // and 5, shown as 02:05. Minutes are not capped at 59, and Locale.US keeps
                        // the digits ASCII.
                        int curMin = current / (1000 * 60);
                        int curSec = current % (1000 * 60) / 1000;
                        TextView curProgressText = activity.curProgressText;
                        curProgressText.setText(String.format(Locale.US, "%02d:%02d", curMin, curSec));

                        int totalMin = total / (1000 * 60);
                        int totalSec = total % (1000 * 60) / 1000;
                        TextView totalText = activity.totalText;
                        totalText.setText(String.format(Locale.US, "%02d:%02d", totalMin, totalSec));
                    }
                }
            }
        });
    }
}
