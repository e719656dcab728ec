package unnamed;

import android.app.Activity;

import androidx.annotation.NonNull;

/** Hooks for applying dynamic colors to activities (material's DynamicColors.Precondition / OnAppliedCallback). */
public final class ColorHooks {
    private ColorHooks() {}

    /** Decides whether colors are applied to an activity. */
    public interface Filter {
        boolean isAllowed(@NonNull Activity activity, int requestCode);
    }

    /** Told once colors have been applied to an activity. */
    public interface Listener {
        void onApplied(@NonNull Activity activity);
    }
}
