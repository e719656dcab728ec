/*
 * Decides once, at class load, whether the mutable pending-intent flag is used on this device;
 * getActivity passes straight through to PendingIntent.getActivity.
 */
package unnamed;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

public final class PendingIntentCompat2 {
    public static final int PENDING_INTENT_FLAG_MUTABLE;

    // FLAG_MUTABLE on API 31 and later, and on API 30 preview builds with codename S to Z.
    static {
        int sdkInt = Build.VERSION.SDK_INT;
        int flag = 33554432;
        if (sdkInt < 31) {
            if (sdkInt >= 30) {
                String codename = Build.VERSION.CODENAME;
                // For example, an SDK 30 build with codename REL fails the length check and gets
                // 0.
                if (codename.length() != 1 || codename.charAt(0) < 'S' || codename.charAt(0) > 'Z') {
                    flag = 0;
                }
            } else {
                flag = 0;
            }
        }
        PENDING_INTENT_FLAG_MUTABLE = flag;
    }

    /**
     * flags go through unchanged, so PENDING_INTENT_FLAG_MUTABLE applies only when the caller adds
     * it.
     */
    public static PendingIntent getActivity(Context context, int requestCode, Intent intent, int flags) {
        return PendingIntent.getActivity(context, requestCode, intent, flags);
    }
}
