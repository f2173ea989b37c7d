/*
 * Keeps a shared emptyMethods set whose three methods are all null, and a mutable static slot for
 * a cached MethodSet.
 */
package app.media;

import java.lang.reflect.Method;

/**
 * Holds a set of reflected methods.
 */
public final class MethodCache {
    public static final MethodSet emptyMethods = new MethodSet(null, null, null);

    public static final class MethodSet {
        public final Method primary;
        public final Method secondary;
        public final Method tertiary;

        public MethodSet(final Method primary, final Method secondary, final Method tertiary) {
            this.primary = primary;
            this.secondary = secondary;
            this.tertiary = tertiary;
        }
    }

    /**
     * Null until some caller assigns it. Callers need to check it for null or fall back to
     * emptyMethods.
     */
    public static MethodSet cachedMethods;
}
