/*
 * Listener that, when an antecedent task completes, hands itself and that task to the executor as
 * a CallableTaskRunnable instead of working on the completing thread. It keeps the executor, the
 * continuation function and the ResultTask for the continuation's result. The static accessors
 * return the continuation and the task source from a raw TaskContinuation.
 */
package unnamed;

import java.util.concurrent.Executor;
import androidx.annotation.NonNull;

public final class TaskContinuation<TResult, TContinuationResult> implements TaskCompletionListener<TResult> {
  public final Executor executor;
  public final ContinuationFunction<TResult, TContinuationResult> continuation;
  public final ResultTask<TContinuationResult> taskSource;

  public TaskContinuation(
      @NonNull Executor executor,
      @NonNull ContinuationFunction<TResult, TContinuationResult> continuation,
      @NonNull  ResultTask<TContinuationResult> taskSource) {
    this.executor = executor;
    this.continuation = continuation;
    this.taskSource = taskSource;
  }

  public static ContinuationFunction getContinuation(TaskContinuation taskContinuation) {
    return taskContinuation.continuation;
  }

  public static ResultTask getTaskSource(TaskContinuation taskContinuation) {
    return taskContinuation.taskSource;
  }

  @Override
  public final void onComplete(@NonNull TaskHandle<TResult> task) {
    // Posts the work and returns at once, so the continuation runs on whatever thread the executor
    // uses.
    executor.execute(new CallableTaskRunnable(this, task));
  }

  @Override
  public final void cancel() {
    // Cancellation is not supported; any call throws.
    throw new UnsupportedOperationException();
  }
}
