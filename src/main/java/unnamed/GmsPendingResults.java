/*
 * Keeps a weak, synchronized set of pending results so they can be released together. track adds a
 * result and passes the shared clientCallback to its v method; cancelAll passes null to v on each
 * one and drops those whose u call returns true.
 */
package unnamed;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.api.internal.BasePendingResult;

import java.util.Collections;
import java.util.Set;
import java.util.WeakHashMap;
import androidx.annotation.VisibleForTesting;

public final class GmsPendingResults {

    public static final Status CONNECTION_LOST_STATUS =
        new Status(8, "The connection to Google Play services was lost");

    /**
     * Weak keys let results that are no longer referenced elsewhere drop out without explicit
     * removal.
     */
    @VisibleForTesting
    public final Set<BasePendingResult<?>> pendingResults = Collections.synchronizedSet(
        Collections.newSetFromMap(new WeakHashMap<BasePendingResult<?>, Boolean>()));

    public final ResultCallback2 clientCallback = new ResultCallback2(this);

    public final void track(BasePendingResult<? extends StatusHolder> result) {
        pendingResults.add(result);
        result.v(clientCallback);
    }

    public final void cancelAll() {
        // Iterate over a snapshot, since entries are removed while looping
        BasePendingResult<?>[] pendingResultsList =
            pendingResults.toArray(new BasePendingResult<?>[0]);
        for (BasePendingResult<?> pendingResult : pendingResultsList) {
            pendingResult.v(null);
            // Entries for which u returns false stay tracked.
            if (pendingResult.u()) {
                pendingResults.remove(pendingResult);
            }
        }
    }
}
