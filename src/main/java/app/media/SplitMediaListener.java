/*
 * Callback contract for selecting, updating, reverting and loading MediaBean items by index, plus
 * refreshing tracks.
 */
package app.media;

import com.aldetro.svplayer.common.entity.MediaBean;

import java.util.ArrayList;

public interface SplitMediaListener extends Parameterized {
   void onPositionSelected(int index);

   void onMediaUpdated(int index, MediaBean original, MediaBean updated);

   void onRevertSplitMedia(int index, MediaBean current);

   void refreshTracks();

   void onMediaListLoaded(ArrayList all, int total);
}
