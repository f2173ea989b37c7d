/*
 * Handles the next button. On the last page it shows a short toast and stays put. Otherwise it
 * first stops any video playing on the current page: it cancels the progress timer, shows the big
 * play button again and turns paging back on. Then it scrolls the pager one page forward with
 * animation.
 */
package cap.playback.preview;

import android.app.Activity;
import android.view.View;
import android.widget.Toast;

import cap.playback.MediaCache;

import com.aldetro.photo.velronorGimbal.R;

public final class NextClickListener implements View.OnClickListener {
   public final PreviewFragment fragment;

   public NextClickListener(PreviewFragment fragment) {
      this.fragment = fragment;
   }

   @Override
   public final void onClick(View v) {
      // getCount() - 1 is the last index. With 5 pages and the pager at 4, the test 4 >= 4 holds,
      // so the toast is shown and the pager does not move.
      if (this.fragment.viewPager.getCurrentItem() >= this.fragment.pagerAdapter.getCount() - 1) {
         final Activity activity = this.fragment.getActivity();
         if (activity != null)
         activity.runOnUiThread(new Runnable() {
            @Override
            public final void run() {
               Toast.makeText(NextClickListener.this.fragment.getActivity(), R.string.album_toastnext, Toast.LENGTH_SHORT).show();
            }
         });
         return;
      }

      if (this.fragment.viewPager != null) {
         // The click's own view is replaced by the adapter's current page, whose tag carries its
         // PageHolder.
         v = this.fragment.pagerAdapter.currentView;
         if (v != null) {
            Object tag = v.getTag();
            if (tag != null && tag instanceof CAPPlaybackPreviewPagerAdapter.PageHolder) {
               CAPPlaybackPreviewPagerAdapter.PageHolder holder = (CAPPlaybackPreviewPagerAdapter.PageHolder)tag;
               if (holder.type == MediaCache.MediaType.Type_VIDEO && this.fragment.videoView != null && this.fragment.videoView.isPlaying()) {
                  holder.playBigButton.setVisibility(View.VISIBLE);
                  if (this.fragment.videoView != null && this.fragment.videoView.isPlaying()) {
                     this.fragment.videoView.stopPlayback();
                     this.fragment.progressTimer.cancel();
                     this.fragment.progressTimer = null;
                  }

                  // Playback turns paging off, so it is turned back on before the pager leaves
                  // this page.
                  this.fragment.viewPager.setPagingEnabled(true);
               }
            }
         }

         // The pager moves forward whether or not a video was stopped, and it scrolls smoothly.
         this.fragment.viewPager.setCurrentItem(this.fragment.viewPager.getCurrentItem() + 1, true);
      }
   }
}
