/*
 * Bundles two Google Play services API holders with an unregister Runnable into an immutable
 * record of three final fields.
 */
package unnamed;

import androidx.annotation.NonNull;

public final class ListenerRegistration {

    public final com.google.android.gms.common.api.internal.h<com.google.android.gms.common.api.Api.AnyClient, ?> listenerHolder;

    public final com.google.android.gms.common.api.internal.k<com.google.android.gms.common.api.Api.AnyClient, ?> notifierHolder;

    public final Runnable unregisterRunnable;

    /**
     * Each argument is marked non-null, and the constructor stores it as given, without checks or
     * copies.
     */
    public ListenerRegistration(
            @NonNull com.google.android.gms.common.api.internal.h<com.google.android.gms.common.api.Api.AnyClient, ?> listenerHolder,
            @NonNull com.google.android.gms.common.api.internal.k<com.google.android.gms.common.api.Api.AnyClient, ?> notifierHolder,
            @NonNull Runnable unregisterRunnable) {
        this.listenerHolder = listenerHolder;
        this.notifierHolder = notifierHolder;
        this.unregisterRunnable = unregisterRunnable;
    }

}
