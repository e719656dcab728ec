/*
 * Typed configuration value read by key, with static factories for float, int, long, string and
 * boolean variants and a test override. get returns the override when one is set. Otherwise it
 * calls the subclass's fetch for the key on every call, with StrictMode disk reads allowed for the
 * duration. If the first attempt throws SecurityException, it makes a second attempt under a
 * cleared Binder calling identity.
 */
package unnamed;

import android.os.Binder;
import android.os.StrictMode;
import android.util.Log;
import androidx.annotation.VisibleForTesting;
import com.google.android.gms.common.annotation.KeepForSdk;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

@KeepForSdk
public abstract class Gservice<T> {
    public static final Object lock = new Object();
    @Nullable
    public T cachedValue = null;

    @NonNull
    public final String key;
    @NonNull
    public final T defaultValue;

    public Gservice(@NonNull String key, @NonNull T defaultValue) {
        this.key = key;
        this.defaultValue = defaultValue;
    }

    @KeepForSdk
    public static boolean isInitialized() {
        synchronized (lock) {
            return false;
        }
    }

    @NonNull
    @KeepForSdk
    public static Gservice<Float> floatValue(@NonNull String name, @NonNull Float defaultValue) {
        return new FloatGservice(name, defaultValue);
    }

    @NonNull
    @KeepForSdk
    public static Gservice<Integer> intValue(@NonNull String name, @NonNull Integer defaultValue) {
        return new IntGservice(name, defaultValue);
    }

    @NonNull
    @KeepForSdk
    public static Gservice<Long> longValue(@NonNull String name, @NonNull Long defaultValue) {
        return new LongGservice(name, defaultValue);
    }

    @NonNull
    @KeepForSdk
    public static Gservice<String> stringValue(@NonNull String name, @NonNull String defaultValue) {
        return new StringGservice(name, defaultValue);
    }

    @NonNull
    @KeepForSdk
    public static Gservice<Boolean> booleanValue(@NonNull String key, boolean defaultValue) {
        // The primitive boolean is boxed on its way to the subclass.
        return new BooleanGservice(key, defaultValue);
    }

    @NonNull
    @KeepForSdk
    public final T get() {
        T cachedValueOfSubclass = this.cachedValue;
        if (cachedValueOfSubclass != null) {
            return cachedValueOfSubclass;
        }
        // The previous thread policy is restored in the outer finally on every exit, including an
        // exception thrown from fetch.
        StrictMode.ThreadPolicy prevPolicy = StrictMode.allowThreadDiskReads();
        synchronized (lock) {
        }
        synchronized (lock) {
        }
        try {
            return fetch(key);
        } catch (SecurityException e) {
            // The retry runs as this process instead of the caller. The identity is restored even
            // if the retry throws, and a second SecurityException propagates to the caller.
            long prevIdentity = Binder.clearCallingIdentity();
            try {
                return fetch(key);
            } finally {
                Binder.restoreCallingIdentity(prevIdentity);
            }
        } finally {
            StrictMode.setThreadPolicy(prevPolicy);
        }
    }

    @Deprecated
    @NonNull
    @KeepForSdk
    public final T getLegacy() {
        return get();
    }

    @KeepForSdk
    @VisibleForTesting
    public void override(@NonNull T value) {
        Log.w("GservicesValue", "GservicesValue.override(): test should probably call initForTests() first");
        this.cachedValue = value;
        synchronized (lock) {
            synchronized (lock) {
            }
        }
    }

    @KeepForSdk
    @VisibleForTesting
    public void clearOverride() {
        this.cachedValue = null;
    }

    @NonNull
    public abstract T fetch(@NonNull String key);
}
