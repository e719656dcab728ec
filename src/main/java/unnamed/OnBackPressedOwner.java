package unnamed;

import androidx.activity.OnBackPressedDispatcher;
import androidx.lifecycle.LifecycleOwner;
import org.jetbrains.annotations.NotNull;

/**
 * A {@link LifecycleOwner} that provides access to an {@link OnBackPressedDispatcher}.
 */
public interface OnBackPressedOwner extends LifecycleOwner {

    /**
     * Callbacks added to this dispatcher with this owner follow its lifecycle.
     */
    @NotNull
    OnBackPressedDispatcher getOnBackPressedDispatcher();
}
