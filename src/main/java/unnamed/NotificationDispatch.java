/*
 * Static entry points shaped like PlayerNotificationManager.NotificationListener's posted and
 * cancelled callbacks, taking the listener as the first argument; neither forwards anything to it.
 */
package unnamed;

import android.app.Notification;

import com.google.android.exoplayer2.ui.PlayerNotificationManager;

public final class NotificationDispatch {

  // No-op.
  public static void notifyPosted(
      PlayerNotificationManager.NotificationListener listener,
      int notificationId,
      Notification notification,
      boolean ongoing) {
  }

  // No-op.
  public static void notifyCancelled(
      PlayerNotificationManager.NotificationListener listener, int notificationId, boolean dismissedByUser) {
  }
}
