package unnamed;

import java.util.concurrent.Future;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/** Cancels the future when the job it is attached to fails or is cancelled. */
public final class FutureTask implements Function1<Throwable, Unit> {
    private final Future<?> future;

    public FutureTask(Future<?> future) {
        this.future = future;
    }

    @Override
    public Unit invoke(Throwable cause) {
        if (cause != null) {
            future.cancel(false);
        }
        return Unit.INSTANCE;
    }
}
