/*
 * Static helpers that route fragment-result calls to the fragment's parent FragmentManager, so
 * results and listeners are keyed by request key within that manager.
 */
package unnamed;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import kotlin.Unit;
import org.jetbrains.annotations.NotNull;

public final class FragmentResultKt {
    /**
     * Adapts the FragmentManager callback to a two-argument function, passing the key and bundle
     * unchanged.
     */
    public static void notifyListener(BinaryFunction listener, String requestKey, Bundle result) {
        listener.invoke(requestKey, result);
    }

    public static final void clearFragmentResult(@NotNull Fragment fragment, @NotNull String requestKey) {
        fragment.getParentFragmentManager().clearFragmentResult(requestKey);
    }

    public static final void clearFragmentResultListener(@NotNull Fragment fragment, @NotNull String requestKey) {
        fragment.getParentFragmentManager().clearFragmentResultListener(requestKey);
    }

    public static final void setFragmentResult(@NotNull Fragment fragment, @NotNull String requestKey, @NotNull Bundle result) {
        fragment.getParentFragmentManager().setFragmentResult(requestKey, result);
    }

    public static final void setFragmentResultListener(@NotNull Fragment fragment, @NotNull String requestKey, @NotNull BinaryFunction<? super String, ? super Bundle, Unit> listener) {
        // The fragment is passed as lifecycle owner, so the listener is removed when the fragment
        // is destroyed and results wait until it is at least started.
        fragment.getParentFragmentManager().setFragmentResultListener(requestKey, fragment,
                (key, bundle) -> notifyListener(listener, key, bundle));
    }
}
