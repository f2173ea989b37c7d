package app.media;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.util.Log;

/**
 * Logs each activity's lifecycle step under the tag "ActivityLifecycle".
 */
public final class ActivityLifecycleLogger implements Application.ActivityLifecycleCallbacks {

    private static void log(Activity activity, String step) {
        Log.d("ActivityLifecycle", activity.getClass().getSimpleName() + " " + step);
    }

    @Override
    public final void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        log(activity, "created");
    }

    @Override
    public final void onActivityStarted(Activity activity) {
        log(activity, "started");
    }

    @Override
    public final void onActivityResumed(Activity activity) {
        log(activity, "resumed");
    }

    @Override
    public final void onActivityPaused(Activity activity) {
        log(activity, "paused");
    }

    @Override
    public final void onActivityStopped(Activity activity) {
        log(activity, "stopped");
    }

    @Override
    public final void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public final void onActivityDestroyed(Activity activity) {
        log(activity, "destroyed");
    }
}
