/*
 * Creates WorkManager partial wake locks and keeps a shared registry of them so that any still
 * held can be reported. createWakeLock records each new lock with its prefixed tag in
 * WakeLockRegistry's map, under the registry's monitor. logHeldWakeLocks copies that map under the
 * same monitor, then checks and logs outside it. This code only adds registry entries.
 */
package unnamed;

import android.content.Context;
import android.os.PowerManager;

import androidx.work.Logger;

import java.util.LinkedHashMap;
import java.util.Map;
import kotlin.jvm.internal.SourceDebugExtension;
import org.jetbrains.annotations.NotNull;

@SourceDebugExtension({"SMAP\nWakeLocks.kt\nKotlin\n*S Kotlin\n*F\n+ 1 WakeLocks.kt\nandroidx/work/impl/utils/WakeLocks\n+ 2 _Maps.kt\nkotlin/collections/MapsKt___MapsKt\n*L\n1#1,73:1\n215#2,2:74\n*S KotlinDebug\n*F\n+ 1 WakeLocks.kt\nandroidx/work/impl/utils/WakeLocks\n*L\n65#1:74,2\n*E\n"})
public final class WakeLocks {
    @NotNull
    public static final String TAG;

    static {
        // The log tag is built once, when the class is first loaded.
        String tagWithPrefix = Logger.tagWithPrefix("WakeLocks");
        tagWithPrefix.getClass();
        TAG = tagWithPrefix;
    }

    // A partial wake lock. The lock is created unacquired and recorded under its prefixed
    // tag so logHeldWakeLocks can name it. The application context avoids holding an activity.
    @NotNull
    public static final PowerManager.WakeLock createWakeLock(@NotNull Context context, @NotNull String tag) {

        context.getClass();

        tag.getClass();
        Object systemService = context.getApplicationContext().getSystemService("power");
        systemService.getClass();
        PowerManager powerManager = (PowerManager) systemService;
        // A tag "sync" becomes "WorkManager: sync", which serves both as the wake lock tag and as
        // the registry value.
        String formatted = "WorkManager: " + tag;
        PowerManager.WakeLock newWakeLock = powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, formatted);
        synchronized (WakeLockRegistry.INSTANCE) {
            // The previous value returned by put is not used, since a freshly created lock is a
            // new key.
            String put = (String) WakeLockRegistry.INSTANCE.getLocks().put(newWakeLock, formatted);
        }

        newWakeLock.getClass();
        return newWakeLock;
    }

    public static final void logHeldWakeLocks() {
        // The snapshot lets the isHeld checks and logging run without holding the registry lock,
        // while createWakeLock can keep adding entries.
        Map<PowerManager.WakeLock, String> map = new LinkedHashMap<>();
        synchronized (WakeLockRegistry.INSTANCE) {
            map.putAll(WakeLockRegistry.INSTANCE.getLocks());
        }
        for (Map.Entry<PowerManager.WakeLock, String> entry : map.entrySet()) {
            PowerManager.WakeLock lock = (PowerManager.WakeLock) entry.getKey();
            String str = (String) entry.getValue();
            // Released locks are skipped; only locks still held produce a warning.
            if (lock != null && lock.isHeld()) {
                Logger.get().warning(TAG, "WakeLock held for " + str);
            }
        }
    }
}
