/*
 * Runs one continuation on a finished task and settles the continuation's task source with the
 * outcome. A canceled input cancels the source, a thrown exception fails it, and a returned value
 * completes it.
 */
package unnamed;

import com.google.android.gms.tasks.RuntimeExecutionException;

public final class CallableTaskRunnable implements Runnable {
    public final CancelableTask task;
    public final TaskContinuation source;

    public CallableTaskRunnable(TaskContinuation source, CancelableTask task) {
        this.source = source;
        this.task = task;
    }

    @Override
    public final void run() {
        // A canceled input is passed on as cancellation, and the continuation is never called.
        if (this.task.isCanceled()) {
            TaskContinuation.getTaskSource(this.source).cancel();
            return;
        }
        Object result;
        try {
            result = TaskContinuation.getContinuation(this.source).call(this.task);
        } catch (RuntimeExecutionException e) {
            // Unwraps a RuntimeExecutionException whose cause is an Exception, so the original
            // exception is reported. A null cause or a non-Exception cause reports the wrapper
            // itself.
            if (e.getCause() instanceof Exception) {
                TaskContinuation.getTaskSource(this.source).setException((Exception) e.getCause());
            } else {
                TaskContinuation.getTaskSource(this.source).setException(e);
            }
            return;
        } catch (Exception e2) {
            TaskContinuation.getTaskSource(this.source).setException(e2);
            return;
        }
        // setResult is kept outside the try block, so an exception it throws is not turned into
        // setException.
        TaskContinuation.getTaskSource(this.source).setResult(result);
    }
}
