/*
 * A host's view of its lifecycle for Play services LifecycleCallback objects. It gives access to
 * the host activity, finds a callback registered under a name and class, starts an activity for a
 * result, and registers new callbacks by name.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.gms.common.annotation.KeepForSdk;
import com.google.android.gms.common.api.internal.LifecycleCallback;

@KeepForSdk
public interface LifecycleFragment {
    @KeepForSdk
    @Nullable
    Activity getLifecycleActivity();

    /**
     * Gives null when no callback of that class is registered under that name.
     */
    @KeepForSdk
    @Nullable
    <T extends LifecycleCallback> T getCallbackOrNull(@NonNull String str, @NonNull Class<T> cls);

    @KeepForSdk
    boolean X();

    @KeepForSdk
    boolean h0();

    /**
     * Takes the same arguments as Activity.startActivityForResult: an Intent and an int request
     * code.
     */
    @KeepForSdk
    void startActivityForResult(@NonNull Intent intent, int i);

    /**
     * Registers the callback under the given name so getCallbackOrNull can find it later.
     */
    @KeepForSdk
    void addCallback(@NonNull String str, @NonNull LifecycleCallback lifecycleCallback);
}
