/*
 * Once the MediaPlayer is prepared, passes the width and height fixed at construction, the player
 * and the VideoInput to VideoInput's static OooO0Oo method.
 */
package app.media;

import android.media.MediaPlayer;

import com.google.mediapipe.solutioncore.VideoInput;

public final class VideoPreparedListener implements MediaPlayer.OnPreparedListener {

   public final VideoInput videoInput;
   public final int videoWidth;
   public final int videoHeight;


   public VideoPreparedListener(VideoInput input, int width, int height) {
      this.videoInput = input;
      this.videoWidth = width;
      this.videoHeight = height;
   }

   @Override
   public final void onPrepared(MediaPlayer player) {
      VideoInput input = this.videoInput;
      int width = this.videoWidth;
      int height = this.videoHeight;
      VideoInput.OooO0Oo(width, height, player, input);
   }
}
