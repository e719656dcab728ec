package unnamed;

import kotlin.coroutines.CoroutineContext;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.DelicateCoroutinesApi;

@DelicateCoroutinesApi
public final class EmptyScope implements CoroutineContextOwner {

    @KtNotNull
    public static final EmptyScope instance = new EmptyScope();

    @Override
    @KtNotNull
    public CoroutineContext getCoroutineContext() {
        return EmptyCoroutineContext.INSTANCE;
    }
}
