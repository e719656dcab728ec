/*
 * Bridges a coroutine dispatcher to the Executor interface: execute passes each Runnable straight
 * to dispatcher.dispatch with an empty coroutine context, so the dispatcher decides which thread
 * runs it.
 */
package unnamed;

import java.util.concurrent.Executor;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.CoroutineDispatcher;

/** An Executor that runs each task on its dispatcher. */
public final class ExecutorCoroutineAdapter implements Executor {
    public final CoroutineDispatcher dispatcher;

    public ExecutorCoroutineAdapter(CoroutineDispatcher dispatcher) {
        this.dispatcher = dispatcher;
    }

    @Override
    public void execute(Runnable block) {
        dispatcher.dispatch(EmptyCoroutineContext.INSTANCE, block);
    }
}
