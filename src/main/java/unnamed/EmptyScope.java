/*
 * Single shared coroutine-context owner whose context is always EmptyCoroutineContext, so it
 * carries no job, dispatcher or other elements.
 */
package unnamed;

import kotlin.coroutines.CoroutineContext;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.DelicateCoroutinesApi;
import org.jetbrains.annotations.NotNull;

@DelicateCoroutinesApi
public final class EmptyScope implements CoroutineContextOwner {

    @NotNull
    public static final EmptyScope instance = new EmptyScope();

    @Override
    @NotNull
    public CoroutineContext getCoroutineContext() {
        return EmptyCoroutineContext.INSTANCE;
    }
}
