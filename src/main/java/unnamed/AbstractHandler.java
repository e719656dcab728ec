/*
 * Base for handlers that transform an object through apply and may expose a Glide Target; toString
 * joins the simple name and identity hash with "@".
 */
package unnamed;

import com.bumptech.glide.request.target.Target;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class AbstractHandler {
    @Nullable
    public abstract Object apply(@Nullable Object target);

    @Nullable
    public abstract Target<?> getTarget();

    @Override
    @NotNull
    public String toString() {
        return ObjectNames.simpleName(this) + "@" + ObjectNames.identityHash(this);
    }
}
