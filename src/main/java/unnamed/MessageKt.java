/*
 * Returns the description that an Operation gives of itself, which may be null.
 */
package unnamed;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class MessageKt {
    @Nullable
    public static final String messageOf(@NotNull Operation<?> operation) {
        return operation.describe();
    }
}
