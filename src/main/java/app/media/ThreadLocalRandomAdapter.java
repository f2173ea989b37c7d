/*
 * Kotlin platform random in which every call uses the calling thread's ThreadLocalRandom, so
 * threads never share one generator.
 */
package app.media;

import kotlin.jvm.internal.Intrinsics;
import kotlin.random.AbstractPlatformRandom;

import java.util.Random;
import java.util.concurrent.ThreadLocalRandom;

public final class ThreadLocalRandomAdapter
        extends AbstractPlatformRandom {
    @Override
    public final Random getImpl() {
        ThreadLocalRandom random = ThreadLocalRandom.current();
        // Kotlin's null check on the platform value; ThreadLocalRandom.current() does not return
        // null.
        Intrinsics.checkNotNullExpressionValue(random, "current()");
        return random;
    }

    @Override
    public final double nextDouble(double until) {
        return ThreadLocalRandom.current().nextDouble(until);
    }

    @Override
    public final int nextInt(int from, int until) {
        // from is inclusive and until is exclusive; from >= until throws IllegalArgumentException.
        return ThreadLocalRandom.current().nextInt(from, until);
    }

    @Override
    public final long nextLong(long until) {
        // until must be positive, or ThreadLocalRandom throws IllegalArgumentException.
        return ThreadLocalRandom.current().nextLong(until);
    }

    @Override
    public final long nextLong(long from, long until) {
        return ThreadLocalRandom.current().nextLong(from, until);
    }
}
