/*
 * Thread-local that lazily gives each thread its own new Random.
 */
package app.media;

import java.util.Random;

public final class RandomThreadLocal extends ThreadLocal {
   @Override
   public final Object initialValue() {
      return new Random();
   }
}
