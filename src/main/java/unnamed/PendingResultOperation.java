package unnamed;

import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.Status;

import androidx.annotation.WorkerThread;

public abstract class PendingResultOperation<R extends Result, S extends Result> {

  @WorkerThread
  @yr3
  public abstract PendingResult<S> createResult(@kq3 R resultPendingResult);

  /**
   * Wraps the Status directly in a FailedPendingResult; createResult is not called.
   */
  @kq3
  public final PendingResult<S> createFailedResult(@kq3 Status result) {
    return new FailedPendingResult<>(result);
  }

  @kq3
  public Status asStatus(@kq3 Status resultStatus) {
    return resultStatus;
  }
}
