package unnamed;

import kotlin.DeprecationLevel;

import kotlinx.coroutines.CoroutineDispatcher;
import kotlinx.coroutines.Dispatchers;

import org.jetbrains.annotations.NotNull;

public final class DispatchersKt {
    @NotNull
    public static final String IO_PARALLELISM_PROPERTY = "kotlinx.coroutines.io.parallelism";
    public static final CoroutineDispatcher getDefaultIO(Dispatchers dispatchers) {
        // The dispatchers argument is ignored; the result comes solely from the static Dispatchers.getIO()
        // call.
        return Dispatchers.getIO();
    }
    /**
     * An empty hook, hidden from Kotlin callers by the HIDDEN deprecation level.
     */
    @kotlin.Deprecated(level = DeprecationLevel.HIDDEN, message = "Should not be used directly")
    public static void legacyDispatcherHook(Dispatchers dispatchers) {
    }
}
