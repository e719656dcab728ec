/*
 * A job completion handler that resumes a cancellable continuation with the job's final outcome.
 * When invoked it reads the job's state and resumes with a failure carrying the recorded cause if
 * the job completed exceptionally, and with the unboxed state value otherwise.
 */
package unnamed;

import kotlin.Result;
import kotlin.ResultKt;
import kotlinx.coroutines.CancellableContinuationImpl;
import kotlin.jvm.internal.SourceDebugExtension;
import kotlinx.coroutines.CompletedExceptionally;
import kotlinx.coroutines.JobNode;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@SourceDebugExtension("SMAP\nJobSupport.kt\nKotlin\n*S Kotlin\n*F\n+ 1 JobSupport.kt\nkotlinx/coroutines/ResumeAwaitOnCompletion\n+ 2 fake.kt\nkotlin/jvm/internal/FakeKt\n*L\n1#1,1461:1\n1#2:1462\n*E\n")
public final class ResumeOnCompletion<T> extends JobNode {
    @NotNull
    public final CancellableContinuationImpl<T> continuation;

    public ResumeOnCompletion(@NotNull CancellableContinuationImpl<? super T> continuation) {
        this.continuation = (CancellableContinuationImpl<T>) continuation;
    }

    @Override
    public boolean getOnCancelling() {
        // Returning false means the handler runs on final completion rather than when cancelling
        // starts, so the state read in invoke is already final.
        return false;
    }

    /**
     * The cause argument is not used; the outcome is taken from the job's state instead.
     */
    @Override
    public void invoke(@Nullable Throwable cause) {
        // 取得当前协程状态
        Object state = this.getJob().getState$kotlinx_coroutines_core();
        // 通过instanceof判断协程状态
        boolean failed = state instanceof CompletedExceptionally;
        CancellableContinuationImpl<T> cont;
        if (failed) {
            cont = this.continuation;
            Result.Companion companion = Result.Companion;
            // 协程以异常状态完成
            cont.resumeWith(ResultKt.createFailure(((CompletedExceptionally) state).cause));
        } else {
            cont = this.continuation;
            Result.Companion companion = Result.Companion;
            // 协程以成功状态完成
            cont.resumeWith(kotlinx.coroutines.JobSupportKt.unboxState(state));
        }

    }
}
