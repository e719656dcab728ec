/*
 * Abstract handle for a Play services Result. Callers either register a callback for the outcome
 * or chain an operation with then, which returns a new handle for another Result type.
 */
package unnamed;

import androidx.annotation.NonNull;
import com.google.android.gms.common.api.Result;

public abstract class PendingResult2<R extends Result> {
    public abstract void addResultCallback(@NonNull ResultCallback<? super R> callback);

    @NonNull
    public abstract <S extends Result> PendingResult2<S>
    then(@NonNull PendingResultOperation<? super R, ? extends S> operation);
}
