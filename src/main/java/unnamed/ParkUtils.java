/*
 * Parks the thread through LockSupport.parkNanos, capping the requested nanos at MAX_PARK_NANOS so
 * longer waits are shortened to that cap.
 */
package unnamed;

import java.util.concurrent.locks.LockSupport;

import javax.annotation.CheckForNull;

@ElementTypesAreNonnullByDefault
public final class ParkUtils {
    public static final long MAX_PARK_NANOS = 2147483647999999999L;

    public static void parkNanos(@CheckForNull Object blocker, long nanos) {
        LockSupport.parkNanos(blocker, Math.min(nanos, 2147483647999999999L));
    }
}
