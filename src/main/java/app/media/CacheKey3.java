/*
 * Wraps a bitmap config as a cache key. A key copies its config from a holder, and a shared
 * default uses ARGB_8888. Two keys are equal only when both are exactly this class and share the
 * same config. Hash and string forms vary only with that config.
 */
package app.media;

import android.graphics.Bitmap;

public final class CacheKey3 {
   public static final CacheKey3 DEFAULT;
   public final Bitmap.Config config;

   static {
      // The default key is built through a holder, the same path any other key takes.
      BitmapConfigHolder holder = new BitmapConfigHolder();
      holder.config = Bitmap.Config.ARGB_8888;
      DEFAULT = new CacheKey3(holder);
   }

   public CacheKey3(BitmapConfigHolder holder) {
      this.config = holder.config;
   }

   public final boolean equals(Object other) {
      if(this == other) {
         return true;
      }
      if(other != null) {
         Class otherClass = other.getClass();
         if(CacheKey3.class == otherClass) {
            CacheKey3 key = (CacheKey3)other;
            return this.config == key.config;
         }
      }
      return false;
   }

   public final int hashCode() {
      // The hash depends only on the config's ordinal, so keys that equals treats as the same
      // always hash alike.
      return (this.config.ordinal() - 1432052196) * 31;
   }

   public final String toString() {
      StringBuilder builder = new StringBuilder();
      // These fixed segments come before the config name, so only the name differs between keys;
      // the null at the end is appended as the text null.
      builder.append(100);
      builder.append("-");
      builder.append(false);
      builder.append("-");
      builder.append(false);
      builder.append("-");
      builder.append(false);
      builder.append("-");
      builder.append(false);
      builder.append("-");
      builder.append(this.config.name());
      builder.append("-");
      builder.append((Object)null);
      return builder.toString();
   }
}
