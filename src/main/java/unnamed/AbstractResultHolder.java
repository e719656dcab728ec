/*
 * Adds to PendingResult an abstract readiness check and a non-null result getter.
 */
package unnamed;

import androidx.annotation.NonNull;

public abstract class AbstractResultHolder<R extends StatusHolder> extends PendingResult<R> {
    public abstract boolean isReady();

    @NonNull
    public abstract R getResult();
}
