/*
 * Runnable that sets a bitmap on an ImageView only while the view's entry in a shared SparseArray,
 * keyed by the view's hashCode, still equals imageTag, so a view since given another image is left
 * alone.
 */
package app.media;

import android.graphics.Bitmap;
import android.util.SparseArray;
import android.widget.ImageView;

import java.lang.ref.SoftReference;

public final class BitmapDisplayTask implements Runnable {
   public final SoftReference<Bitmap> bitmapRef;
   public final ImageViewHolder viewHolder;
   public final String imageTag;

   public BitmapDisplayTask(Bitmap bitmap, ImageViewHolder viewHolder, String imageTag) {
      this.bitmapRef = new SoftReference<>(bitmap);
      this.viewHolder = viewHolder;
      this.imageTag = imageTag;
   }

   @Override
   public final void run() {
      ImageView view = this.viewHolder.getImageView();
      if (view != null ) {

         int hashCode = view.hashCode();
         String tag = (String) ((SparseArray) IdProviderClient.getInstance().viewTags).get(hashCode);
         if (this.imageTag.equals(tag)) {
            Bitmap bitmap = this.bitmapRef == null ? null : (Bitmap)this.bitmapRef.get();
            // A soft reference reclaimed before the run yields null and draws nothing; after a
            // draw the tag entry is removed, so later tasks for that view skip.
            if (bitmap != null) {
               view.setImageBitmap(bitmap);

               ((SparseArray) IdProviderClient.getInstance().viewTags).remove(hashCode);
            }
         }
      }
   }
}
