package unnamed;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.annotation.NonNull;

/**
 * Both hooks have empty bodies, so calling them has no effect.
 */
public final class FragmentCallbacksKt {
    @NotifyHook
    public static void onBackStackChangeStarted(FragmentManager.OnBackStackChangedListener listener, @NonNull Fragment fragment, boolean pop){

    }

    @NotifyHook
    public static void onBackStackChangeCommitted(FragmentManager.OnBackStackChangedListener listener, @NonNull Fragment fragment, boolean pop){

    }
}
