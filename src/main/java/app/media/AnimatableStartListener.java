/*
 * Starts an animatable as soon as the final image is set; when no animatable is supplied (null),
 * nothing happens.
 */
package app.media;

import android.graphics.drawable.Animatable;

public final class AnimatableStartListener extends NoOpListener<Object> {
   @Override
   public final void onFinalImageSet(String id, Object info, Animatable animatable) {
      if(animatable != null) {
         animatable.start();
      }
   }
}
