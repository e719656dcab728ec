/*
 * Applies a pending result's transform on a worker thread and reports back through that result's
 * handler. The outcome, a transformed result or a RuntimeException, is posted as a message. The
 * finally block runs whether the transform succeeds or throws. It resets the BasePendingResult.p
 * flag, releases the request, and hands the pending result to its client if the client reference
 * still yields one.
 */
package unnamed;

import androidx.annotation.WorkerThread;
import com.google.android.gms.common.api.internal.BasePendingResult;

public final class PendingResultTask implements Runnable
{
    public final StatusHolder apiRequest;
    public final TransformedPendingResult pendingResult;
    
    public PendingResultTask(final TransformedPendingResult pendingResult, final StatusHolder apiRequest) {
        this.pendingResult = pendingResult;
        this.apiRequest = apiRequest;
    }
    
    @Override
    @WorkerThread
    public final void run() {
        try {
            // The flag stays TRUE only while the transform runs; finally resets it even when an
            // exception escapes.
            BasePendingResult.p.set(Boolean.TRUE);
            final TransformedResult result = Checks.checkNotNull(TransformedPendingResult.getTransform(this.pendingResult)).transform(this.apiRequest);
            // what 0 carries the transformed result, what 1 the failure
            TransformedPendingResult.getHandler(this.pendingResult).sendMessage(TransformedPendingResult.getHandler(this.pendingResult).obtainMessage(0, result));
        }
        catch (RuntimeException ex) {
            TransformedPendingResult.getHandler(this.pendingResult).sendMessage(TransformedPendingResult.getHandler(this.pendingResult).obtainMessage(1, ex));
        }
        finally {
            BasePendingResult.p.set(Boolean.FALSE);
            TransformedPendingResult.releaseResult(this.pendingResult, this.apiRequest);
            // The reference can yield null, and then no client is notified.
            final com.google.android.gms.common.api.c client = (com.google.android.gms.common.api.c) TransformedPendingResult.getClientReference(this.pendingResult).get();
            if (client != null) {
                client.I(this.pendingResult);
            }
        }
    }
}
