/*
 * A HasOptions implementation whose equals and hashCode always throw NullPointerException, because
 * throw null throws NPE.
 */
package unnamed;

import androidx.annotation.Nullable;

public final class StubResultKey implements com.google.android.gms.common.api.Api.ApiOptions.HasOptions {
    @Override
    public final boolean equals(@Nullable Object obj) {
        throw null;
    }

    @Override
    public final int hashCode() {
        throw null;
    }
}
