package cap.playback.preview;

import android.media.MediaPlayer;

/**
 * Starts a longer video of the preview once its player is prepared, and shows its progress from
 * zero over the duration read from the file.
 */
public final class VideoPreparedListener implements MediaPlayer.OnPreparedListener {
    public final PreviewFragment fragment;
    public final int duration;

    public VideoPreparedListener(PreviewFragment fragment, int duration) {
        this.fragment = fragment;
        this.duration = duration;
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        Object tag = fragment.pagerAdapter.currentView == null ? null : fragment.pagerAdapter.currentView.getTag();
        if (tag instanceof CAPPlaybackPreviewPagerAdapter.PageHolder) {
            ((CAPPlaybackPreviewPagerAdapter.PageHolder) tag).updateProgress(0, duration);
        }
        fragment.videoView.start();
    }
}
