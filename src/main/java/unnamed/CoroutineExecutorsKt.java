/*
 * Converts between coroutine dispatchers and plain executors without stacking wrappers. asExecutor
 * unwraps an ExecutorCoroutineDispatcher to its underlying executor, and asCoroutineDispatcher
 * unwraps an ExecutorCoroutineAdapter to the dispatcher it holds. Only when nothing usable can be
 * unwrapped does either method create a new ExecutorCoroutineAdapter or
 * ExecutorCoroutineDispatcherImpl.
 */
package unnamed;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;

import kotlin.jvm.JvmName;
import kotlinx.coroutines.CoroutineDispatcher;
import kotlinx.coroutines.ExecutorCoroutineDispatcher;
import kotlinx.coroutines.ExecutorCoroutineDispatcherImpl;
import org.jetbrains.annotations.NotNull;

public final class CoroutineExecutorsKt {
   @NotNull
   public static final Executor asExecutor(@NotNull CoroutineDispatcher dispatcher) {
      ExecutorCoroutineDispatcher executorDispatcher = dispatcher instanceof ExecutorCoroutineDispatcher ? (ExecutorCoroutineDispatcher)dispatcher : null;
      Executor executor;
      if (executorDispatcher != null) {
         executor = executorDispatcher.getExecutor();
         if (executor != null) {
            return executor;
         }
      }

      // This point is reached when the dispatcher is not executor-based or its getExecutor()
      // returned null. In either case the dispatcher is passed to a new ExecutorCoroutineAdapter.
      executor = new ExecutorCoroutineAdapter(dispatcher);
      return executor;
   }

   @JvmName(
           name = "from"
   )
   @NotNull
   public static final CoroutineDispatcher asCoroutineDispatcher(@NotNull Executor executor) {
      ExecutorCoroutineAdapter adapter = executor instanceof ExecutorCoroutineAdapter ? (ExecutorCoroutineAdapter)executor : null;
      CoroutineDispatcher dispatcher;
      if (adapter != null) {
         dispatcher = adapter.dispatcher;
         if (dispatcher != null) {
            return dispatcher;
         }
      }

      dispatcher = new ExecutorCoroutineDispatcherImpl(executor);
      return dispatcher;
   }

   @MethodMarker
   public static final void noop() {
   }

   @JvmName(
           name = "from"
   )
   @NotNull
   public static final ExecutorCoroutineDispatcher asExecutorCoroutineDispatcher(@NotNull ExecutorService service) {
      // Unlike asCoroutineDispatcher, this method tries no unwrapping: every call builds a new
      // dispatcher around the given service.
      ExecutorCoroutineDispatcherImpl dispatcher = new ExecutorCoroutineDispatcherImpl(service);
      return (ExecutorCoroutineDispatcher)dispatcher;
   }
}
