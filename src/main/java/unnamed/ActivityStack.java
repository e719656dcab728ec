package unnamed;

import android.app.Activity;

import java.util.List;

/**
 * The app's activities as a stack (ActivityTracker keeps them): the top one, and going back to a
 * screen by closing those above it.
 */
public final class ActivityStack {
    public static final ActivityStack INSTANCE = new ActivityStack();

    private ActivityStack() {}

    public Activity getTopActivity() {
        return ActivityTracker.currentActivity();
    }

    /** Closes every activity above the newest one of that class; nothing when none is open. */
    public void backTo(Class<? extends Activity> activityClass) {
        List<Activity> activities = ActivityTracker.INSTANCE.activities();
        int target = -1;
        for (int i = activities.size() - 1; i >= 0 && target < 0; i--) {
            if (activities.get(i).getClass() == activityClass) {
                target = i;
            }
        }
        if (target < 0) {
            return;
        }
        for (int i = activities.size() - 1; i > target; i--) {
            activities.get(i).finish();
        }
    }
}
