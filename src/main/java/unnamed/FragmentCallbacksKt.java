/*
 * Two main-thread hooks that take a back-stack listener, a fragment and a pop flag. Both bodies
 * are empty, so calling either has no effect.
 */
package unnamed;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.annotation.NonNull;
import androidx.annotation.MainThread;

public final class FragmentCallbacksKt {
    @MainThread
    public static void onBackStackChangeStarted(FragmentManager.OnBackStackChangedListener listener, @NonNull Fragment fragment, boolean pop){

    }

    @MainThread
    public static void onBackStackChangeCommitted(FragmentManager.OnBackStackChangedListener listener, @NonNull Fragment fragment, boolean pop){

    }
}
