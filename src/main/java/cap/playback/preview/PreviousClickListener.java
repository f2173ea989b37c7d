/*
 * Runs the previous button. On the first page it only shows a toast. Otherwise, if the current
 * page is a video that is playing, it stops the video, cancels the progress timer, shows the play
 * button and turns paging on. It then scrolls the pager one page back with animation.
 */
package cap.playback.preview;

import android.app.Activity;
import android.view.View;
import android.widget.Toast;

import cap.playback.MediaCache;

import com.aldetro.photo.velronorGimbal.R;

public final class PreviousClickListener implements View.OnClickListener {
    public final PreviewFragment host;

    @Override
    public final void onClick(View v) {
        //1.如果已经是第一页，提示第一页
        if (host.viewPager.getCurrentItem() <= 0) {
            Activity activity = host.getActivity();
            if (activity != null) {
                // The toast is posted only while the fragment has an activity, and it runs on the
                // UI thread through runOnUiThread.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(host.getActivity(), R.string.album_toastpre, Toast.LENGTH_SHORT).show();
                    }
                });
            }
            return;
        }

        //2.停止正在播放的视频。
        if (host.viewPager != null) {
            View currentView = host.pagerAdapter.currentView;
            if (currentView != null) {
                Object tag = currentView.getTag();
                // The current page is found through its view tag; a view without a PageHolder tag
                // is skipped and the pager still moves back.
                if (tag != null && tag instanceof CAPPlaybackPreviewPagerAdapter.PageHolder) {
                    CAPPlaybackPreviewPagerAdapter.PageHolder holder = (CAPPlaybackPreviewPagerAdapter.PageHolder) tag;
                    // Only a video page that is playing is touched; for an image page the pager
                    // just moves back.
                    if (holder.type == MediaCache.MediaType.Type_VIDEO) {
                        if (host.videoView != null && host.videoView.isPlaying()) {
                            holder.playBigButton.setVisibility(View.VISIBLE);

                            if (host.videoView != null && host.videoView.isPlaying()) {
                                host.videoView.stopPlayback();
                                // The timer is cancelled and cleared together with stopping
                                // playback, so it no longer runs for this page.
                                host.progressTimer.cancel();
                                host.progressTimer = null;
                            }
                            // Paging is turned back on before the page change below.
                            host.viewPager.setPagingEnabled(true);
                        }
                    }
                }
            }

            //3.切换到上一个
            host.viewPager.setCurrentItem(host.viewPager.getCurrentItem() - 1, true);
        }
    }

    public PreviousClickListener(PreviewFragment previewFragment) {
        this.host = previewFragment;
    }
}
