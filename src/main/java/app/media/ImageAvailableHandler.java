/*
 * Passes each available image to the holder. Any Exception thrown there becomes a
 * DispatchRunnable2 with -1 and 8, posted on the holder's handler.
 */
package app.media;

import android.media.ImageReader;

public final class ImageAvailableHandler implements ImageReader.OnImageAvailableListener {
   public final ServiceHolder owner;

   public ImageAvailableHandler(ServiceHolder owner) {
      this.owner = owner;
   }

   @Override
   public final void onImageAvailable(ImageReader reader) {
      ServiceHolder holder = this.owner;

      try {
         holder.handleImage(reader);
      } catch (Exception e) {
         holder.handler.post(new DispatchRunnable2(holder, -1, 8));
      }

   }
}
