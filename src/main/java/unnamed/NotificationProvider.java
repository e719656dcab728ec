/*
 * Supplies a Notification.Builder that callers configure to build notifications.
 */
package unnamed;

import android.app.Notification;

import androidx.annotation.RestrictTo;

@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP_PREFIX)
public interface NotificationProvider {
    Notification.Builder createBuilder();
}
