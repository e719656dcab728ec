/*
 * Adapts a coroutine DisposableHandle into a cancel handler. Invoking it disposes the handle
 * whatever cause is passed, null included, and toString wraps the handle's own text for debugging.
 */
package unnamed;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class DisposeOnCancel implements kotlinx.coroutines.CancelHandler {
    @NotNull
    public final kotlinx.coroutines.DisposableHandle handle;

    public DisposeOnCancel(@NotNull kotlinx.coroutines.DisposableHandle handle) {
        this.handle = handle;
    }

    @Override
    public void invoke(@Nullable Throwable cause) {
        this.handle.dispose();
    }

    @Override
    @NotNull
    public String toString() {
        return "DisposeOnCancel[" + this.handle + "]";
    }
}
