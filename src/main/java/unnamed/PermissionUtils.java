package unnamed;

import android.content.Context;

import androidx.core.content.ContextCompat;

/** Whether a permission is granted (0, PERMISSION_GRANTED) or not. */
public final class PermissionUtils {
    private PermissionUtils() {
    }

    public static int checkSelfPermission(Context context, String permission) {
        return ContextCompat.checkSelfPermission(context, permission);
    }
}
