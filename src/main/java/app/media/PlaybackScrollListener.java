/*
 * Ties a horizontal scroll strip to the activity's video. Starting a scroll pauses playback and
 * shows the big play button, and each scroll change while paused seeks the video to the matching
 * point.
 */
package app.media;

import android.view.View;
import android.widget.VideoView;

import cap.playback.preview.CAPPlaybackVideoActivity;
import cap.playback.widget.CAPPlaybackHScrollView;

public final class PlaybackScrollListener implements CAPPlaybackHScrollView.OnScrollListener {
    public final CAPPlaybackVideoActivity activity;

    public PlaybackScrollListener(CAPPlaybackVideoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onScrollStart() {
        VideoView view = activity.videoView;
        // Pauses only if playing; the big play button comes back, on the UI thread.
        if (view != null && view.isPlaying()) {
            activity.videoView.pause();
            activity.runOnUiThread(() -> activity.playBigButton.setVisibility(View.VISIBLE));
        }
    }

    @Override
    public void onScrollEnd() {

    }

    @Override
    public void onScrollFling() {

    }

    @Override
    public void onScrollChanged() {
        VideoView view = activity.videoView;
        if (view != null && !view.isPlaying()) {
            // Maps the scroll offset proportionally onto the duration, multiplying in long to
            // avoid int overflow; e.g. scrollX 300 of total width 1200 with duration 60000 seeks
            // to 15000.
            int currentMin = (int) (((long) activity.scrollView.getScrollX() * activity.duration) / activity.scrollView.getTotalWidth());
            activity.videoView.seekTo(currentMin);
        }
    }
}
