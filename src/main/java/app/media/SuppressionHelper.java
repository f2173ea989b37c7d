/*
 * Attaches a suppressed exception to its cause. It calls Throwable's own method unless the SDK
 * level read at class load is known and below 19, in which case it uses the superclass version. A
 * null level, as on a plain JVM, takes the direct Throwable path.
 */
package app.media;

import kotlin.internal.PlatformImplementations;

public class SuppressionHelper extends PlatformImplementations
{
    @Override
    public final void addSuppressed(final Throwable cause, final Throwable exception) {
        final Integer sdkInt = SdkVersionHolder.sdkInt;
        if (sdkInt != null && sdkInt < 19) {
            super.addSuppressed(cause, exception);
        }
        else {
            cause.addSuppressed(exception);
        }
    }
    
    public static final class SdkVersionHolder
    {
        public static final Integer sdkInt;
        
        // Reads Build.VERSION.SDK_INT reflectively; null when unavailable or not positive
        static {
            Integer value;
            try {
                // Catching Throwable means a missing class or field leaves value null instead of
                // failing class initialization.
                final Object raw = Class.forName("android.os.Build$VERSION").getField("SDK_INT").get(null);
                if (raw instanceof Integer) {
                    value = (Integer)raw;
                }
                else {
                    value = null;
                }
            }
            catch (Throwable e) {
                value = null;
            }
            sdkInt = ((value != null && value > 0) ? value : null);
        }
    }
}
