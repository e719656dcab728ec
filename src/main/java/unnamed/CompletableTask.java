/*
 * One-shot completion token backed by a ResultTask<Void>. complete stores a null result, isDone
 * reports whether that result exists, and onDone registers callbacks on the task through a
 * VoidResultListener.
 */
package unnamed;

import androidx.annotation.NonNull;

public final class CompletableTask extends CompletionToken {

    public final ResultTask<Void> future;

    public CompletableTask() {
        this.future = new ResultTask<Void>();
    }

    @Override
    public final boolean isDone() {
        return this.future.isComplete();
    }

    @Override
    public final CompletionToken onDone(@NonNull DoneListener callback) {
        this.future.addListener(TaskExecutors.DIRECT, new VoidResultListener(this, callback));
        return this;
    }

    public final void complete() {
        this.future.setResult(null);
    }

}
