/*
 * Keeps currentLocale in step with the system configuration. It compares the first locale of each
 * new Configuration with the stored one and replaces it only when they differ. The field starts
 * from the system resources' locale at class load, and being volatile lets other threads see the
 * latest value without locking.
 */
package app.media;

import android.content.ComponentCallbacks;
import android.content.res.Configuration;
import android.content.res.Resources;

import java.util.Locale;
import java.util.Objects;

public final class LocaleChangeListener implements ComponentCallbacks {
    // Locale last reported by the system configuration.
    public static volatile Locale currentLocale =
            Resources.getSystem().getConfiguration().getLocales().get(0);

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        Locale newLocale = newConfig.getLocales().get(0);
        Locale oldLocale = currentLocale;
        if (newLocale.equals(oldLocale)) {
            return;
        }
        currentLocale = newLocale;
        if (AppInitializer.logger != null) {
            Objects.toString(oldLocale);
            Objects.toString(newLocale);
        }
    }

    @Override
    public void onLowMemory() {
        // not needed
    }
}
