/*
 * Chooses the platform random source from the Android SDK level. The level is read once, lazily,
 * in the nested holder's static initializer.
 */
package app.media;

import kotlin.random.Random;

public class SdkVersionFactory extends SuppressionHelper {

    public static final class SdkIntHolder {
        public static final Integer value;

        static {
            Integer sdkIntValue;
            try {
                // SDK_INT is read by reflection, so any failure, such as the class being absent,
                // leaves the value null.
                Object sdkInt = Class.forName("android.os.Build$VERSION").getField("SDK_INT").get((Object) null);
                if (sdkInt instanceof Integer) {
                    sdkIntValue = (Integer) sdkInt;
                } else {
                    sdkIntValue = null;
                }
            } catch (Throwable e) {
                sdkIntValue = null;
            }
            // Only positive Integers are kept, and zero, negative or non-Integer results become
            // null.
            value = sdkIntValue != null && sdkIntValue.intValue() > 0 ? sdkIntValue : null;
        }
    }

    @Override
    public final Random defaultPlatformRandom() {
        Integer value = SdkIntHolder.value;
        // A null level or 34 and above picks ThreadLocalRandomAdapter; known levels below 34 pick
        // RandomSource.
        return value == null || value.intValue() >= 34 ? new ThreadLocalRandomAdapter() : new RandomSource();
    }
}
