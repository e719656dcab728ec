/*
 * Connection-failure callback that completes a StatusResultSink with a Status built from code 8
 * whenever f is called.
 */
package unnamed;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.Status;
import androidx.annotation.NonNull;

public final class ConnectionFailureHandler implements com.google.android.gms.common.api.c.c_2 {
    public final StatusResultSink completionSource;

    /**
     * The client argument is not kept; only the result sink is stored.
     */
    public ConnectionFailureHandler(com.google.android.gms.common.api.internal.q googleapiclient, StatusResultSink getservicetaskcompletionsource) {
        this.completionSource = getservicetaskcompletionsource;
    }

    @Override
    public final void f(@NonNull ConnectionResult result) {
        // The ConnectionResult is ignored, so every failure produces the same Status.
        this.completionSource.setResult(new Status(8));
    }
}
