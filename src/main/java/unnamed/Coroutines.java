package unnamed;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlinx.coroutines.DisposableHandle;
import kotlinx.coroutines.Job;

public final class Coroutines {
    /** Job.invokeOnCompletion with its defaults (bit 0 of mask: not on cancelling, bit 1: invoke at once). */
    public static DisposableHandle launch(Job job, boolean onCancelling, boolean invokeImmediately,
                                          Function1<? super Throwable, Unit> handler, int mask, Object marker) {
        return job.invokeOnCompletion((mask & 1) == 0 && onCancelling, (mask & 2) != 0 || invokeImmediately, handler);
    }
}
