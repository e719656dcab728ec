package unnamed;

import kotlin.concurrent.ThreadsKt;
import kotlin.jvm.functions.Function0;

/** Kotlin's thread(start, isDaemon, contextClassLoader, name, priority, block) as compiled callers call it (mask: defaults). */
public final class ThreadStarter {
    private ThreadStarter() {
    }

    public static Thread start(boolean start, boolean isDaemon, ClassLoader loader, String name, int priority,
                               Function0<kotlin.Unit> block, int mask, Object marker) {
        return ThreadsKt.thread((mask & 1) != 0 || start, (mask & 2) == 0 && isDaemon, (mask & 4) != 0 ? null : loader,
                (mask & 8) != 0 ? null : name, (mask & 16) != 0 ? -1 : priority, block);
    }
}
