/*
 * Checked exception holding one int code, returned by getCode; the class defines the constants 0
 * and 1.
 */
package app.media;

public final class ImageSizeException extends Exception {
   public static final int INVALID_N_IMAGES = 0;
   public static final int UNEQUAL_SIZES = 1;
   private final int code;

   public ImageSizeException(int code) {
      this.code = code;
   }

   public int getCode() {
      return this.code;
   }
}
