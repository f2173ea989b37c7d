/*
 * Lazily builds one BlurProcessor from the given context under a lock on the BlurProcessor class,
 * and caches it in a static field. Later calls do nothing.
 */
package app.media;

import android.content.Context;

public final class AppInstance {
    public static BlurProcessor instance = null;

    public static void initInstance(Context context) {
        if (instance == null) {
            if (BlurProcessor.instance == null) {
                synchronized (BlurProcessor.class) {
                    if (BlurProcessor.instance == null) {
                        BlurProcessor.instance = new BlurProcessor(context);
                    }
                }
            }
            instance = BlurProcessor.instance;
        }
    }
}
