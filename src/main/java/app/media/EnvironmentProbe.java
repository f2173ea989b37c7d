/*
 * Probes at class load for two classes. It records whether libcore.io.Memory can be loaded and
 * whether Robolectric is on the classpath.
 */
package app.media;

public final class EnvironmentProbe {
   public static final Class<?> memoryClass;
   public static final boolean robolectricPresent;

   static {
      Class memory;
      // Catching Throwable means a missing class or a linkage error both simply leave the result
      // null.
      try {
         memory = Class.forName("libcore.io.Memory");
      } catch (Throwable ignored) {
         memory = null;
      }

      memoryClass = memory;

      Class robolectric;
      try {
         robolectric = Class.forName("org.robolectric.Robolectric");
      } catch (Throwable ignored) {
         robolectric = null;
      }

      boolean present;
      if(robolectric != null) {
         present = true;
      } else {
         present = false;
      }

      robolectricPresent = present;
   }

   /**
    * True only when the Memory class was found and Robolectric is absent.
    */
   public static boolean isRealDevice() {
      Class memory = memoryClass;
      boolean result = false;
      if(memory != null) {
         result = false;
         if(!robolectricPresent) {
            result = true;
         }
      }

      return result;
   }
}
