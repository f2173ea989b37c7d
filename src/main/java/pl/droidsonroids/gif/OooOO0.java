/*
 * Abstract source that opens a GifInfoHandle on demand and has three concrete forms. The first
 * reads a raw resource id through Resources, the second reads an asset path through AssetManager,
 * and the third passes a file path straight to GifInfoHandle. Each call to OooO00o opens a new
 * handle from the stored fields, and no handle is kept between calls.
 */
package pl.droidsonroids.gif;

import android.content.res.AssetManager;
import android.content.res.Resources;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.RawRes;

import java.io.IOException;

/**
 * Source from which a {@link GifInfoHandle} is opened.
 */
public abstract class OooOO0 {
    public abstract GifInfoHandle OooO00o() throws IOException;

    public static final class OooO0OO extends OooOO0 {
        public final Resources OooO00o;
        public final int OooO0O0;

        public OooO0OO(@NonNull Resources resources, @DrawableRes @RawRes int resId) {
            this.OooO00o = resources;
            this.OooO0O0 = resId;
        }

        @Override
        public final GifInfoHandle OooO00o() throws IOException {
            // openRawResourceFd throws Resources.NotFoundException for an unknown id, before any
            // handle is created.
            return new GifInfoHandle(OooO00o.openRawResourceFd(OooO0O0));
        }
    }

    public static final class OooO00o extends OooOO0 {
        public final AssetManager OooO00o;
        public final String OooO0O0;

        public OooO00o(@NonNull AssetManager assetManager, @NonNull String assetPath) {
            this.OooO00o = assetManager;
            this.OooO0O0 = assetPath;
        }

        @Override
        public final GifInfoHandle OooO00o() throws IOException {
            // AssetManager.openFd throws an IOException for a missing or compressed asset, and
            // that exception propagates from this method.
            return new GifInfoHandle(OooO00o.openFd(OooO0O0));
        }
    }

    public static final class OooO0O0 extends OooOO0 {
        public final String OooO00o;

        public OooO0O0(@NonNull String filePath) {
            this.OooO00o = filePath;
        }

        @Override
        public final GifInfoHandle OooO00o() throws GifIOException {
            return new GifInfoHandle(OooO00o);
        }
    }
}
