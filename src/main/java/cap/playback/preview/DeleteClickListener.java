/*
 * Runs the delete button of the preview. It asks for confirmation through DeleteDialog. On confirm
 * it stops playback, removes the current item from the host's mediaList, posts a deletion event
 * for its type and deletes the file. It then either finishes the activity, when nothing is left,
 * or rebuilds the pager on a neighbouring item. While the dialog is open, a playing video is
 * paused. All state read and changed here belongs to the host PreviewFragment.
 */
package cap.playback.preview;

import android.app.Activity;
import android.view.View;

import app.media.EventBus;
import app.media.FileUtils2;
import cap.playback.DeleteDialog;
import cap.playback.MediaCache;
import cap.playback.MediaLoader;
import cap.playback.PlaybackItem;

public final class DeleteClickListener implements View.OnClickListener {
    public final PreviewFragment host;

    @Override
    public final void onClick(View v) {
        // Returns on a missing list or an index past its end, since the get here and the remove
        // later would otherwise throw.
        if (host.mediaList == null || host.currentIndex >= host.mediaList.size()) {
            return;
        }

        Activity activity = host.getActivity();
        MediaCache.MediaType type = host.mediaList.get(host.currentIndex).mType;
        DeleteDialog.showDeleteConfirm(activity, new DeleteDialog.DeleteDialogCallback() {
            @Override
            public void onConfirm() {
                //停止预览
                if (host.videoView != null) {
                    host.videoView.stopPlayback();
                    if (host.progressTimer != null) {
                        host.progressTimer.cancel();
                        host.progressTimer = null;
                    }
                }

                // The size is read before the remove, so size <= 1 below means the list is now
                // empty: one item gives size 1, and after the remove the activity finishes.
                int size = host.mediaList.size();
                PlaybackItem item = host.mediaList.remove(host.currentIndex);
                // Only image and video items post an event; an item of any other type is removed
                // and deleted without one.
                if (item.mType.equals(MediaCache.MediaType.Type_IMG)) {
                    EventBus.getInstance().post(MediaLoader.EventType.EventHGPhotoDel);
                } else if(item.mType.equals(MediaCache.MediaType.Type_VIDEO)) {
                    EventBus.getInstance().post(new MediaLoader.VideoDeletedEvent());
                }

                if ( host.pagerAdapter != null ) {
                    host.pagerAdapter.notifyDataSetChanged();
                }
                // The file is deleted only after the item has left the list and the adapter has
                // been told.
                FileUtils2.deleteFile(item.mPathString);

                Activity activity = host.getActivity();
                if (size <= 1) {
                    if (activity != null) {
                        // Result code 1 is also set on the path that keeps the activity open, so
                        // the caller gets 1 after any confirmed delete while attached.
                        activity.setResult(1);
                        activity.finish();
                    }
                    return;
                }

                int currentItem = host.viewPager.getCurrentItem();
                // If the deleted page was the last one, the pager steps back one: size 5 and page
                // 4 give page 3. Otherwise the same index now shows the item that followed.
                if (currentItem >= size - 1) {
                    currentItem--;
                }
                PreviewFragment.selectItem(host, currentItem);
                // A new adapter is created and attached, and only then is the pager moved to the
                // chosen index.
                host.createPagerAdapter();
                host.viewPager.setAdapter(host.pagerAdapter);
                host.viewPager.setCurrentItem(currentItem);
                host.viewPager.setPagingEnabled(true);
                if(activity != null){
                    activity.setResult(1);
                }
            }

            @Override
            public void onCancel() {
            }

            @Override
            public void onDismiss() {
                // Reruns the host's task that hides the system UI once the dialog goes away.
                host.hideSystemUiRunnable.run();
            }
        });

        //正在播放时删除
        View currentView = host.pagerAdapter.currentView;
        if (currentView == null) {
            return;
        }
        Object tag = currentView.getTag();
        if (tag == null || !(tag instanceof CAPPlaybackPreviewPagerAdapter.PageHolder)) {
            return;
        }
        CAPPlaybackPreviewPagerAdapter.PageHolder holder = (CAPPlaybackPreviewPagerAdapter.PageHolder) tag;
        // This runs right after the dialog is shown, before any answer. A playing video is paused,
        // paging is turned on, the big play button is shown and the page state is set to 0.
        if (host.videoView != null && host.videoView.isPlaying()) {
            host.videoView.pause();
            host.viewPager.setPagingEnabled(true);
            holder.playBigButton.setVisibility(View.VISIBLE);
            PreviewFragment.updatePageState(host, 0);
        }
    }

    public DeleteClickListener(PreviewFragment previewFragment) {
        this.host = previewFragment;
    }
}
