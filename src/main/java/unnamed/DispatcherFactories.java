/*
 * Exposes two kotlinx.coroutines Main-dispatcher helpers. One delegates dispatcher creation for a
 * factory to the library. The other builds a Main dispatcher whose every dispatch throws.
 */
package unnamed;

import java.util.List;
import kotlin.coroutines.CoroutineContext;
import kotlinx.coroutines.MainCoroutineDispatcher;
import kotlinx.coroutines.internal.MainDispatcherFactory;
import kotlinx.coroutines.internal.MainDispatchersKt;

public final class DispatcherFactories {
    public static MainCoroutineDispatcher tryCreateDispatcher(MainDispatcherFactory factory, List<? extends MainDispatcherFactory> factories) {
        return MainDispatchersKt.tryCreateDispatcher(factory, factories);
    }

    /** A Main dispatcher that stands for a missing one: each use fails with the cause. */
    public static MainCoroutineDispatcher createMissingDispatcher(Throwable cause, String hint, int mask, Object marker) {
        return new MainCoroutineDispatcher() {
            @Override
            public MainCoroutineDispatcher getImmediate() {
                // Returning itself makes immediate dispatch fail the same way as normal dispatch.
                return this;
            }

            @Override
            public void dispatch(CoroutineContext context, Runnable block) {
                // A given hint is appended after a period. The cause is chained, so the underlying
                // failure shows in the stack trace.
                throw new IllegalStateException("Module with the Main dispatcher is missing" + (hint == null ? "" : ". " + hint), cause);
            }
        };
    }
}
