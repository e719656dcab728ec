/*
 * Turns a ThreadLocal and a value into a coroutine context element, which sets that value on each
 * thread the coroutine resumes on and restores the previous value when it suspends.
 */
package unnamed;

import kotlinx.coroutines.ThreadContextElement;
import kotlinx.coroutines.ThreadContextElementKt;

public final class ThreadLocalElements {
    public static <T> ThreadContextElement<T> create(ThreadLocal<T> threadLocal, T value) {
        return ThreadContextElementKt.asContextElement(threadLocal, value);
    }
}
