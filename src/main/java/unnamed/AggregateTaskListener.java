/*
 * Counts the outcomes of a fixed number of tasks and settles result once successes, failures and
 * cancellations together reach totalCount. Callbacks b, c and d each bump their own counter and
 * check for completion inside one synchronized block on lock, so concurrent callbacks cannot miss
 * or double-count the final tally. A failure outranks a cancellation: any stored exception leads
 * to result.y, otherwise any cancellation leads to result.A, otherwise result.z(null).
 */
package unnamed;

import androidx.annotation.NonNull;
import java.util.concurrent.ExecutionException;

import javax.annotation.concurrent.GuardedBy;

/**
 * An aggregate task listener waiting on a number of tasks.
 */
public final class AggregateTaskListener implements yl7 {
  public final int totalCount;
  public final zp7<Void> result;

  public final Object lock = new Object();

  @GuardedBy("mLock") public int successCount;
  @GuardedBy("mLock") public int failureCount;
  @GuardedBy("mLock") public int cancelledCount;
  @GuardedBy("mLock") public Exception firstException;
  @GuardedBy("mLock") public boolean anyCancelled;

  public AggregateTaskListener(int totalCount, zp7<Void> result) {
    this.totalCount = totalCount;
    this.result = result;
  }

  @GuardedBy("mLock")
  private void checkCompletion() {
    // Only exact equality settles, so with totalCount 3 the third callback settles it. With
    // totalCount 0, no callback can bring the sum back to 0, so result is never settled here.
    if (successCount + failureCount + cancelledCount == totalCount) {
      if (firstException != null) {
        result.y(
            new ExecutionException(
                failureCount + " out of " + totalCount + " underlying tasks failed", firstException));
      } else if (anyCancelled) {
        // One of the underlying tasks was cancelled.
        result.A();
      } else {
        // All the underlying tasks succeeded!
        result.z(null);
      }
    }
  }

  @Override
  public final void b(Object result) {
    synchronized (lock) {
      successCount++;
      checkCompletion();
    }
  }

  @Override
  public final void c() {
    synchronized (lock) {
      cancelledCount++;
      anyCancelled = true;
      checkCompletion();
    }
  }

  @Override
  public final void d(@NonNull Exception e) {
    synchronized (lock) {
      failureCount++;
      // Only the first exception is kept as the cause. Later failures still raise failureCount, so
      // a message can read "2 out of 3" while naming one cause.
      if (firstException == null) {
        firstException = e;
      }
      checkCompletion();
    }
  }
}
