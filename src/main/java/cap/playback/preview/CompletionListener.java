/*
 * Resets the preview when a video plays to its end. On the UI thread it fills the current page's
 * progress bar and queues a task that hides that page's controls after 100 ms. It then clears the
 * fragment's playback state, stops the video, turns paging back on, restores the small play icon
 * and stops the progress timer. startVideo registers a new instance for each playback.
 */
package cap.playback.preview;

import android.app.Activity;
import android.media.MediaPlayer;
import android.view.View;

public final class CompletionListener implements MediaPlayer.OnCompletionListener {
   public final PreviewFragment fragment;

   public CompletionListener(PreviewFragment fragment) {
      this.fragment = fragment;
   }

   @Override
   public final void onCompletion(MediaPlayer mp) {
      Object viewTag;
      if (this.fragment.pagerAdapter != null) {
         // The tag is only used when the adapter's current page holds a PageHolder; any other page
         // skips the progress and hide steps.
         viewTag = this.fragment.pagerAdapter.currentView.getTag();
         if (viewTag instanceof CAPPlaybackPreviewPagerAdapter.PageHolder) {
            final CAPPlaybackPreviewPagerAdapter.PageHolder engine = (CAPPlaybackPreviewPagerAdapter.PageHolder)viewTag;
            Activity activity = this.fragment.getActivity();
            if (activity != null)
            activity.runOnUiThread(new Runnable() {
               @Override
               public final void run() {
                  // The duration is passed as both the position and the total, so the bar is drawn
                  // full.
                  engine.updateProgress(CompletionListener.this.fragment.videoView.getDuration(), CompletionListener.this.fragment.videoView.getDuration());
                  engine.adapter.handler.postDelayed(new HideControlsTask(engine), 100L);
               }
            });
         }
      }

      // Clearing videoPath and videoLoaded makes the next play tap load the file again instead of
      // resuming it.
      this.fragment.videoLoaded = false;
      this.fragment.videoPath = null;
      this.fragment.controlsLayout.setVisibility(View.VISIBLE);
      this.fragment.viewPager.setPagingEnabled(true);
      if (this.fragment.videoView != null) {
         this.fragment.videoView.stopPlayback();
      }

      // State 0 brings back the bars if they are hidden and swaps in the small play icon.
      PreviewFragment.updatePageState(this.fragment, 0);
      if (this.fragment.progressTimer != null) {
         this.fragment.progressTimer.cancel();
         this.fragment.progressTimer = null;
      }

      this.fragment.scheduleHideSystemUi();
   }
}
