/*
 * Handles the play button for the current page. With inline playback, a visible video view and a
 * loaded path, a tap pauses or resumes the video. A visible view with no path loads the current
 * item and starts it. If the video view is hidden, the page's video views are shown first and then
 * the item is started. Paging stays off while a video plays. Without inline playback, the tap
 * opens CAPPlaybackVideoActivity with the current item's title, duration, path and size.
 */
package cap.playback.preview;

import android.content.Intent;
import android.view.View;

import cap.playback.PlaybackItem;

public final class PlayClickListener implements View.OnClickListener {
   public final PreviewFragment fragment;

   public PlayClickListener(PreviewFragment fragment) {
      this.fragment = fragment;
   }

   @Override
   public final void onClick(View v) {
      int currentIndex = this.fragment.currentIndex;
      // The current page's view replaces the clicked view, so the PageHolder in its tag drives
      // what happens.
      v = this.fragment.pagerAdapter.currentView;
      if (v != null) {
         Object viewTag = v.getTag();
         if (viewTag != null && viewTag instanceof CAPPlaybackPreviewPagerAdapter.PageHolder) {
            PlaybackItem mediaItem;
            if (this.fragment.inlinePlayback) {
               CAPPlaybackPreviewPagerAdapter.PageHolder pageHolder = (CAPPlaybackPreviewPagerAdapter.PageHolder)viewTag;
               // A visible video view means the page is already in video mode. If it is hidden,
               // the else branch below reveals the views before loading.
               if (pageHolder.videoView.getVisibility() == View.VISIBLE) {
                  if (this.fragment.videoPath != null) {
                     if (this.fragment.videoView == null) {
                        return;
                     }

                     // Pausing keeps videoPath and videoLoaded. The next tap therefore resumes
                     // through start() instead of reloading. State 0 shows the bars again with the
                     // small play icon.
                     if (this.fragment.videoView.isPlaying()) {
                        this.fragment.videoView.pause();
                        this.fragment.viewPager.setPagingEnabled(true);
                        pageHolder.playBigButton.setVisibility(View.VISIBLE);
                        PreviewFragment.updatePageState(this.fragment, 0);
                        return;
                     }

                     this.fragment.videoView.start();
                     pageHolder.playBigButton.setVisibility(View.INVISIBLE);
                     this.fragment.viewPager.setPagingEnabled(false);
                  } else {
                     // The index is checked against the list so get() cannot throw. For example,
                     // index 3 with a list of 3 items returns here.
                     if (this.fragment.mediaList == null || this.fragment.currentIndex >= this.fragment.mediaList.size()) {
                        return;
                     }

                     this.fragment.videoPath = this.fragment.mediaList.get(this.fragment.currentIndex).mPathString;
                     this.fragment.viewPager.setPagingEnabled(false);
                     // A video that is already loaded reuses the fragment's video view. Otherwise
                     // the page's view is adopted, but only once its surface holder exists.
                     if (this.fragment.videoLoaded) {
                        PreviewFragment.startVideo(this.fragment);
                     } else {
                        // Without a surface holder the page cannot show video yet, so playback is
                        // not started.
                        if (pageHolder.surfaceHolder == null) {
                           return;
                        }

                        this.fragment.videoLoaded = true;
                        this.fragment.videoView = pageHolder.videoView;
                        PreviewFragment.startVideo(this.fragment);
                        pageHolder.playBigButton.setVisibility(View.INVISIBLE);
                        this.fragment.viewPager.setPagingEnabled(false);
                     }
                  }
               } else {
                  if (this.fragment.mediaList == null || this.fragment.currentIndex >= this.fragment.mediaList.size()) {
                     return;
                  }

                  mediaItem = this.fragment.mediaList.get(this.fragment.currentIndex);
                  // The page's video surface, scroll view, time row and divider line are made
                  // visible before the file is loaded into them.
                  pageHolder.playBigButton.setVisibility(View.INVISIBLE);
                  pageHolder.surfaceParent.setVisibility(View.VISIBLE);
                  pageHolder.videoView.setVisibility(View.VISIBLE);
                  pageHolder.scrollView.setVisibility(View.VISIBLE);
                  pageHolder.videoTimeLayout.setVisibility(View.VISIBLE);
                  pageHolder.line.setVisibility(View.VISIBLE);
                  this.fragment.videoPath = mediaItem.mPathString;
                  this.fragment.viewPager.setPagingEnabled(false);
                  if (pageHolder.surfaceHolder == null) {
                     return;
                  }

                  this.fragment.videoLoaded = true;
                  this.fragment.videoView = pageHolder.videoView;
                  PreviewFragment.startVideo(this.fragment);
               }

               // Passing 0 takes the non-toggle path of updatePlayState, which switches the play
               // button to the pause icon. The pause path has already returned, so only a start
               // reaches this call.
               PreviewFragment.updatePlayState(this.fragment, 0);
            } else {
               if (this.fragment.mediaList == null || this.fragment.currentIndex >= this.fragment.mediaList.size()) {
                  return;
               }

               mediaItem = this.fragment.mediaList.get(this.fragment.currentIndex);
               // These are the same extras that the pager listener's onItemClicked sends for a
               // tapped video.
               Intent intent = new Intent(this.fragment.getActivity(), CAPPlaybackVideoActivity.class);
               intent.putExtra("title", mediaItem.mAddedTime);
               intent.putExtra("duration", mediaItem.mDuration);
               intent.putExtra("path", mediaItem.mPathString);
               intent.putExtra("width", mediaItem.mWidth);
               intent.putExtra("height", mediaItem.mHeight);
               this.fragment.startActivity(intent);
            }

         }
      }
   }
}
