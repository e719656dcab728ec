package unnamed;

import android.content.Context;

import androidx.core.content.ContextCompat;

/** A color resource's value (ContextCompat.getColor), as DeviceInfoDialogFragment calls it. */
public final class ColorCompat {
    private ColorCompat() {
    }

    public static int getColor(Context context, int colorRes) {
        return ContextCompat.getColor(context, colorRes);
    }
}
