/*
 * Implements ActivityListener with an empty callback that ignores every activity.
 */
package unnamed;

import android.app.Activity;

public final class NoOpActivityListener implements ActivityListener {
    @Override
    public void onActivity(Activity activity) {

    }
}
