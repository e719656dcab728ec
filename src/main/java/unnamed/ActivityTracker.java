/*
 * Tracks live activities in a synchronized list. Lifecycle callbacks add an activity when it is
 * created and remove it when it is destroyed, and registering one that is already listed moves it
 * to the end. currentActivity reads the last entry, and activities() hands out a copy so callers
 * can iterate while the list changes.
 */
package unnamed;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the app's live activities in the order they were created; the last one is the current
 * activity. The Application registers it once; base activities also add and remove themselves.
 */
public final class ActivityTracker {
    public static final ActivityTracker INSTANCE = new ActivityTracker();

    private final List<Activity> activities = new ArrayList<>();

    private ActivityTracker() {}

    public static void register(Application application) {
        application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override public void onActivityCreated(Activity activity, Bundle bundle) { INSTANCE.register(activity); }
            @Override public void onActivityStarted(Activity activity) {}
            @Override public void onActivityResumed(Activity activity) {}
            @Override public void onActivityPaused(Activity activity) {}
            @Override public void onActivityStopped(Activity activity) {}
            @Override public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {}
            @Override public void onActivityDestroyed(Activity activity) { INSTANCE.unregister(activity); }
        });
    }

    public synchronized void register(Activity activity) {
        // Removing first keeps each activity listed once, so registering twice, from the callback
        // and from a base activity, just moves it to the top.
        activities.remove(activity);
        activities.add(activity);
    }

    public synchronized void unregister(Activity activity) {
        activities.remove(activity);
    }

    /** The live activities, oldest first. */
    synchronized List<Activity> activities() {
        // This returns a copy, so a caller finishing activities while iterating never touches the
        // live list.
        return new ArrayList<>(activities);
    }

    public static Activity currentActivity() {
        // This locks the same monitor as the synchronized methods and returns null when nothing is
        // tracked.
        synchronized (INSTANCE) {
            return INSTANCE.activities.isEmpty() ? null : INSTANCE.activities.get(INSTANCE.activities.size() - 1);
        }
    }
}
