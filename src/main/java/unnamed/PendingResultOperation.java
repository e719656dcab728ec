package unnamed;

import com.google.android.gms.common.api.Status;

public abstract class PendingResultOperation<R extends dn4, S extends dn4> {

  @xd6
  @yr3
  public abstract r44<S> createResult(@kq3 R resultPendingResult);

  /**
   * Wraps the Status directly in pg7; createResult is not called.
   */
  @kq3
  public final r44<S> createFailedResult(@kq3 Status result) {
    return new pg7<>(result);
  }

  @kq3
  public Status asStatus(@kq3 Status resultStatus) {
    return resultStatus;
  }
}
