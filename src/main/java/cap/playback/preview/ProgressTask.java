/*
 * Runs on each timer tick. It moves to the UI thread and, while the fragment's video is playing,
 * pushes the current position and duration into the current page's progress display.
 */
package cap.playback.preview;

import android.app.Activity;

import java.util.TimerTask;

public final class ProgressTask extends TimerTask {
   public final PreviewFragment fragment;

   public ProgressTask(PreviewFragment fragment) {
      this.fragment = fragment;
   }

   @Override
   public final void run() {
      // getActivity returns null once the fragment is detached, so ticks do nothing then, although
      // the timer keeps firing until it is cancelled.
      final Activity activity = this.fragment.getActivity();
      if (activity != null) {
         activity.runOnUiThread(new Runnable() {
            @Override
            public final void run() {
               // The page views and the VideoView are only touched inside this UI-thread runnable.
               Object viewTag = ProgressTask.this.fragment.pagerAdapter.currentView.getTag();
               if (viewTag instanceof CAPPlaybackPreviewPagerAdapter.PageHolder && ProgressTask.this.fragment.videoView != null && ProgressTask.this.fragment.videoView.isPlaying()) {
                  ProgressTask.this.fragment.videoView.getCurrentPosition();
                  ProgressTask.this.fragment.videoView.getDuration();
                  ((CAPPlaybackPreviewPagerAdapter.PageHolder)viewTag).updateProgress(ProgressTask.this.fragment.videoView.getCurrentPosition(), ProgressTask.this.fragment.videoView.getDuration());
               }
            }
         });
      }
   }
}
