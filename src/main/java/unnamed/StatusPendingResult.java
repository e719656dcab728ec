/*
 * An abstract ApiResultBase whose toResult returns the given Status itself, so the Status serves
 * as the result.
 */
package unnamed;

import com.google.android.gms.common.api.Status;

public abstract class StatusPendingResult extends ApiResultBase {

    public StatusPendingResult(com.google.android.gms.common.api.c cVar) {
        super(cVar);
    }

    @Override
    public final StatusHolder toResult(Status status) {
        return status;
    }
}
