/*
 * Runs one of two PlayerContext end handlers on its context, chosen by a mode fixed at
 * construction. Mode 0 calls timelinePlayEndLambda and any other mode calls playbackEndLambda.
 */
package app.media;

import com.aldetro.svkit.edit.PlayerContext;

public final class PlayerRunnable implements Runnable {
   public final int mode;
   public final PlayerContext context;

   public PlayerRunnable(PlayerContext context, int mode) {
      this.mode = mode;
      this.context = context;
   }

   @Override
   public final void run() {
      int currentMode = this.mode;
      PlayerContext target;
      if (currentMode != 0) {
         target = this.context;
         PlayerContext.playbackEndLambda(target);
      } else {
         target = this.context;
         PlayerContext.timelinePlayEndLambda(target);
      }

   }
}
