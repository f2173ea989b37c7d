/*
 * Value object of a max count and two flags, compared field by field in equals and mixed into
 * hashCode; DEFAULT has the largest int count and both flags set.
 */
package app.media;

public final class DecodeConfig implements Flag {

   public static final DecodeConfig DEFAULT;
   public int maxCount;
   public boolean cacheable;
   public boolean persistable;


   public final boolean equals(Object other) {
      if(other == this) {
         return true;
      } else if(!(other instanceof DecodeConfig)) {
         return false;
      } else {
         DecodeConfig config = (DecodeConfig)other;
         int count = this.maxCount;
         boolean result;
         if(count != config.maxCount) {
            result = false;
         } else {
            result = this.cacheable;
            if(result != config.cacheable) {
               result = false;
            } else {
               boolean ownPersistable = this.persistable;
               boolean otherPersistable = config.persistable;
               if(ownPersistable != otherPersistable) {
                  result = false;
               } else {
                  result = true;
               }
            }
         }

         return result;
      }
   }

   public final int hashCode() {
      int cacheableBits;
      if(this.cacheable) {
         cacheableBits = 64;
      } else {
         cacheableBits = 0;
      }

      int shiftedCacheable = cacheableBits << 16;
      int count = this.maxCount;
      int persistableBits;
      if(this.persistable) {
         persistableBits = 128;
      } else {
         persistableBits = 0;
      }

      // Shift binds tighter than XOR, so cacheable lands on bit 22 (64<<16) and persistable on bit
      // 23 (128<<16). For DEFAULT, 0x7FFFFFFF ^ 0x400000 ^ 0x800000 gives 0x7F3FFFFF, because both
      // flag bits were already set in the count.
      int hash = shiftedCacheable ^ count ^ persistableBits << 16;
      return hash;
   }

   static {
      DecodeConfig config = new DecodeConfig();
      config.maxCount = Integer.MAX_VALUE;
      config.cacheable = true;
      config.persistable = true;
      DEFAULT = config;
   }
}
