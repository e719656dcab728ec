package unnamed;

import android.content.Context;

import androidx.core.content.ContextCompat;

/** androidx ContextCompat: f is getColor. */
public final class ng0 {
    private ng0() {
    }

    public static int f(Context context, int colorRes) {
        return ContextCompat.getColor(context, colorRes);
    }
}
