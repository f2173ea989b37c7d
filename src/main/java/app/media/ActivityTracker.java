package app.media;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import java.util.LinkedList;

/**
 * Keeps every created activity in creation order until it is destroyed; it must be registered with
 * the Application to receive callbacks.
 */
public final class ActivityTracker implements Application.ActivityLifecycleCallbacks {
	public static final ActivityTracker instance = new ActivityTracker();
	/**
	 * Lifecycle callbacks arrive on the main thread, and this LinkedList has no synchronization of
	 * its own.
	 */
	public LinkedList<Activity> activities;
	public Context appContext;

	public ActivityTracker() {
		this.activities = new LinkedList<Activity>();
	}

	@Override
	public final void onActivityStopped(Activity activity) {
	}

	@Override
	public final void onActivitySaveInstanceState(Activity activity, Bundle bundle) {}

	@Override
	public final void onActivityDestroyed(Activity activity) {
		LinkedList<Activity> list = this.activities;
		{
			if(list.contains(activity)) {
				list.remove(activity);
			}

		}
	}

	@Override
	public final void onActivityStarted(Activity activity) {}

	@Override
	public final void onActivityResumed(Activity activity) {}

	@Override
	public final void onActivityPaused(Activity activity) {}

	@Override
	public final void onActivityCreated(Activity activity, Bundle bundle) {
		LinkedList<Activity> list = this.activities;
		{
			// The contains check keeps each activity in the list at most once.
			if(!list.contains(activity)) {
				list.add(activity);
			}

		}
	}
}
