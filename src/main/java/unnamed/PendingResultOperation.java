/*
 * Abstract bridge that turns a result of type R into a PendingResult of type S through the
 * subclass's createResult. createFailedResult covers the failure path, and asStatus is an
 * overridable Status hook that by default returns its input unchanged.
 */
package unnamed;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.Status;

import androidx.annotation.WorkerThread;

public abstract class PendingResultOperation<R extends Result, S extends Result> {

  @WorkerThread
  @Nullable
  public abstract PendingResult<S> createResult(@NonNull R resultPendingResult);

  /**
   * Wraps the Status directly in a FailedPendingResult; createResult is not called.
   */
  @NonNull
  public final PendingResult<S> createFailedResult(@NonNull Status result) {
    return new FailedPendingResult<>(result);
  }

  @NonNull
  public Status asStatus(@NonNull Status resultStatus) {
    return resultStatus;
  }
}
