package unnamed;

import android.os.PowerManager;

import java.util.Map;
import java.util.WeakHashMap;

/** The wake locks WakeLocks has made, each with its tag; a lock no longer referenced drops out. */
public final class WakeLockRegistry {
    public static final WakeLockRegistry INSTANCE = new WakeLockRegistry();

    public final Map<PowerManager.WakeLock, String> locks = new WeakHashMap<>();

    private WakeLockRegistry() {}

    public Map<PowerManager.WakeLock, String> getLocks() {
        return locks;
    }
}
