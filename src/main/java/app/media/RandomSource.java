/*
 * A Kotlin platform random backed by a per-thread java.util.Random. Each thread that calls getImpl
 * gets its own instance, created on that thread's first access.
 */
package app.media;

import kotlin.jvm.internal.Intrinsics;
import kotlin.random.AbstractPlatformRandom;

import java.util.Random;

public final class RandomSource extends AbstractPlatformRandom {
   public final RandomThreadLocal implStorage = new RandomThreadLocal();

   @Override
   public final Random getImpl() {
      Object value = this.implStorage.get();
      Intrinsics.checkNotNullExpressionValue(value, "implStorage.get()");
      return (Random)value;
   }
}
