package unnamed;

import java.util.concurrent.locks.LockSupport;
import kotlin.Unit;
import kotlin.jvm.internal.Intrinsics;
import kotlinx.coroutines.CompletedExceptionally;
import org.jetbrains.annotations.NotNull;

@SourceDebugInfo("SMAP\nBuilders.kt\nKotlin\n*S Kotlin\n*F\n+ 1 Builders.kt\nkotlinx/coroutines/BlockingCoroutine\n+ 2 fake.kt\nkotlin/jvm/internal/FakeKt\n*L\n1#1,112:1\n1#2:113\n*E\n")
public final class ThreadBlockingCoroutine<T> extends kotlinx.coroutines.AbstractCoroutine<T> {
   @NotNull
   public final Thread thread;
   @Nullable3
   public final EventLoopBase eventLoop;

   /**
    * blockedThread must be the thread that later calls joinBlocking; T unparks it when the
    * coroutine completes.
    */
   public ThreadBlockingCoroutine(@NotNull kotlin.coroutines.CoroutineContext parentContext, @NotNull Thread blockedThread, @Nullable3 EventLoopBase eventLoop) {
      super(parentContext, true, true);
      this.thread = blockedThread;
      this.eventLoop = eventLoop;
   }

   /** Runs the event loop on the calling thread until the coroutine completes, then returns its result. */
   public final T joinBlocking() {
      try {
         CoroutineTimeSource timeSource = TimeSourceHolder.getTimeSource();
         if (timeSource != null) {
            timeSource.registerTimeLoopThread();
         }
         try {
            EventLoopBase eventLoop = this.eventLoop;
            if (eventLoop != null) {
               // A use count is held on the event loop for the whole wait and dropped in the
               // finally below, however the loop exits.
               EventLoopBase.incrementUseCount$default(eventLoop, false, 1, null);
            }
            parking: {
               try {
                  while (!Thread.interrupted()) {
                     EventLoopBase loop = this.eventLoop;
                     long parkNanos;
                     if (loop != null) {
                        // processNextEvent gives the park time until the next event. With no loop,
                        // the thread parks indefinitely until T unparks it.
                        parkNanos = loop.processNextEvent();
                     } else {
                        parkNanos = Long.MAX_VALUE;
                     }
                     if (f()) {
                        break parking;
                     }
                     CoroutineTimeSource source = TimeSourceHolder.getTimeSource();
                     Unit parked;
                     // A registered time source takes over parking, else LockSupport parks. An
                     // early or spurious wakeup just runs the loop again.
                     if (source != null) {
                        source.parkNanos(this, parkNanos);
                        parked = Unit.INSTANCE;
                     } else {
                        parked = null;
                     }
                     if (parked == null) {
                        LockSupport.parkNanos(this, parkNanos);
                     }
                  }
                  // Thread.interrupted() has cleared the interrupt flag; the interruption reaches
                  // the caller as this exception.
                  InterruptedException interrupted = new InterruptedException();
                  W(interrupted);
                  throw interrupted;
               } finally {
                  EventLoopBase loop = this.eventLoop;
                  if (loop != null) {
                     EventLoopBase.decrementUseCount$default(loop, false, 1, null);
                  }
               }
            }
         } finally {
            CoroutineTimeSource source = TimeSourceHolder.getTimeSource();
            if (source != null) {
               source.unregisterTimeLoopThread();
            }
         }
         // An exceptional completion rethrows its cause. Any other state is returned as the result
         // through an unchecked cast to T.
         Object state = JobStates.unboxState(D0());
         CompletedExceptionally exceptionally = null;
         if (state instanceof CompletedExceptionally) {
            exceptionally = (CompletedExceptionally) state;
         }
         if (exceptionally != null) {
            throw exceptionally.cause;
         }
         return (T) state;
      } catch (Throwable thrown) {
         // Rethrown unwrapped, so checked throwables reach the caller as they are.
         throw rethrow(thrown);
      }
   }

   @Override
   public boolean P0() {
      return true;
   }

   /** Wakes the blocked thread when called from another thread. */
   @Override
   public void T(@Nullable3 Object state) {
      // Nothing to unpark when completion runs on the blocked thread itself, since that thread is
      // not parked then.
      if (!Intrinsics.areEqual(Thread.currentThread(), this.thread)) {
         Thread thread = this.thread;
         CoroutineTimeSource timeSource = TimeSourceHolder.getTimeSource();
         if (timeSource != null) {
            timeSource.unpark(thread);
         }

         // Exactly one of the two unpark paths runs.
         if (timeSource == null) {
            LockSupport.unpark(thread);
         }
      }

   }

   /**
    * Unchecked cast to E lets any Throwable escape without a throws clause; this never returns
    * normally.
    */
   private static <E extends Throwable> RuntimeException rethrow(Throwable thrown) throws E {
      throw (E) thrown;
   }
}
