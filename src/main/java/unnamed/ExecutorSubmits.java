package unnamed;

import java.util.concurrent.Callable;
import java.util.concurrent.Future;

/**
 * Static helpers that forward each call to the matching TaskExecutor.submit overload.
 */
public final class ExecutorSubmits {

  /**
   * Submits a task to {@code executor}.
   *
   * @param task the task to submit
   * @return a future representing pending completion of the task
   */
  public static Future submitRunnable(TaskExecutor executor, Runnable task) {
    return executor.submit(task);
  }

  /**
   * Submits a Runnable task with a result to {@code executor}.
   *
   * @param task the task to submit
   * @param result the result to return
   * @return a future representing pending completion of the task
   */
  public static Future submitRunnableWithResult(
      TaskExecutor executor, Runnable task, @ParametricNullness Object result) {
    // The returned future yields `result` when the task completes, and that value may be null.
    return executor.submit(task, result);
  }

  /**
   * Submits a value-returning task to {@code executor}.
   *
   * @param task the task to submit
   * @return a future representing pending completion of the task
   */
  public static Future submitCallable(TaskExecutor executor, Callable task) {
    return executor.submit(task);
  }
}
