/*
 * Holds a PendingIntent flag value computed once at class initialisation, plus a thin wrapper over
 * PendingIntent.getActivity.
 */
package unnamed;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

public final class PendingIntentCompat {
    public static final int pendingIntentFlags = initPendingIntentFlags();

    // FLAG_IMMUTABLE on Android S and later, including S previews reported on API 30
    private static int initPendingIntentFlags() {
        int flags = 0;
        if (Build.VERSION.SDK_INT >= 31) {
            flags |= PendingIntent.FLAG_IMMUTABLE;
        } else if (Build.VERSION.SDK_INT >= 30 && Build.VERSION.CODENAME.length() == 1 && Build.VERSION.CODENAME.charAt(0) >= 'S' && Build.VERSION.CODENAME.charAt(0) <= 'Z') {
            flags |= PendingIntent.FLAG_IMMUTABLE;
        }
        return flags;
    }

    public static PendingIntent createActivityPendingIntent(Context context, int requestCode, Intent intent, int flags) {
        // The flags are passed unchanged and not merged with pendingIntentFlags here.
        return PendingIntent.getActivity(context, requestCode, intent, flags);
    }
}
