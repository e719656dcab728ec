package unnamed;

import android.app.Activity;

/** Told about an activity. */
public interface ActivityListener {
    void onActivity(Activity activity);
}
