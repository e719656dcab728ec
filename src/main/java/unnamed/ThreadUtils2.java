/*
 * Small thread helpers: an empty no-op, the current thread's id, and binding a ThreadLocal to a
 * value as a coroutine context element.
 */
package unnamed;

import org.jetbrains.annotations.NotNull;

public final class ThreadUtils2
{
    public static void noOp() {
    }
    
    public static final long currentThreadId() {
        return Thread.currentThread().getId();
    }
    
    @NotNull
    public static final <T> kotlin.coroutines.CoroutineContext.Element asContextElement(@NotNull final ThreadLocal<T> threadLocal, final T value) {
        return ThreadLocalElements.create(threadLocal, value);
    }
}
