/*
 * When the draw rectangle reports it was cleared, the fragment forgets its selected caption and
 * resets the rectangle with null and 0. It then posts a StickerClearFocusEvent on the default
 * EventBus.
 */
package app.media;

import com.aldetro.svplayer.edit.DrawRect;
import com.aldetro.svplayer.preview.fragment.VideoFragment;

public final class DrawRectClearCallback implements DrawRect.OnRectClearedListener {
   public final VideoFragment fragment;

   public DrawRectClearCallback(VideoFragment fragment) {
      this.fragment = fragment;
   }

   public final void onRectCleared() {
      VideoFragment target = this.fragment;
      target.selectedCaption = null;
      target.drawRect.setDrawRect(null, 0);
      EventBus.getDefault().post(new StickerClearFocusEvent());
   }
}
