/*
 * Picks, once when the class initialises, the dispatcher exposed as dispatcher. The system
 * property must parse as true, case-insensitively, for the provider instance to be considered;
 * otherwise, or when that instance is not a TimedResultListener, MainFallback is used.
 */
package app.media;

public final class MainDispatcherHolder {
    public static final TimedResultListener dispatcher = selectMainDispatcher();

    private static TimedResultListener selectMainDispatcher() {
        TimedResultListener mainDispatcher;
        String property;
        int i = ThreadDefaults.DEFAULT_SIZE;
        try {
            // A SecurityManager refusing access is treated as an unset property, which selects the
            // fallback.
            property = System.getProperty("kotlinx.coroutines.main.delay");
        } catch (SecurityException e) {
            property = null;
        }
        if (property != null ? !Boolean.parseBoolean(property) : true) {
            return MainFallback.INSTANCE;
        }
        BaseDispatcher defaultDispatcher = DispatchersHolder.INSTANCE;
        DispatchersPinned dispatchersPinned = MainDispatcherProvider.INSTANCE;
        dispatchersPinned.getClass();
        if (dispatchersPinned instanceof TimedResultListener) {
            mainDispatcher = (TimedResultListener) dispatchersPinned;
        } else {
            mainDispatcher = null;
        }
        if (mainDispatcher != null) {
            return mainDispatcher;
        }
        return MainFallback.INSTANCE;
    }
}
