/*
 * Groups mutable holders for a request: three lists that start empty, an optional VisibleFlag
 * callback, a title and a package name. Small nested value classes hold flags, key-value pairs and
 * dimensions.
 */
package app.media;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;

public final class RequestConfig2 {

    public final static class EnabledFlag {
        public boolean enabled;

        public EnabledFlag() {
        }
    }

    public final static class KeyValue {
        public String key;
        public String value;

        public KeyValue() {
        }
    }

    public final static class Dimensions {
        public static final int LIMIT;
        public int height;
        public int width;
        public String label;

        static {
            SdkVersions.isSOrLater();
            // LIMIT is 65536 on every SDK level.
            LIMIT = 65536;
        }

        public Dimensions() {
        }
    }

    /**
     * These lists are final and created with the object, so they are never null; callers add to
     * them in place.
     */
    public @NonNull final ArrayList images = new ArrayList<>();
    public @NonNull final ArrayList entries = new ArrayList<>();
    public @NonNull final ArrayList headers = new ArrayList<>();
    public @Nullable VisibleFlag callback;
    public String title;
    public String packageName;

    public static final class VisibleFlag {
        public boolean visible;

        public VisibleFlag() {
        }
    }
}
