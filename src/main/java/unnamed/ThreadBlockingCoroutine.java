/*
 * A coroutine in the style of runBlocking. The thread that calls joinBlocking drains the optional
 * event loop and parks between events until the coroutine completes, then returns the result or
 * throws the failure. afterCompletion unparks that thread when completion happens on another
 * thread. When TimeSourceHolder holds a time source, parking and unparking go through it instead
 * of LockSupport.
 */
package unnamed;

import java.util.concurrent.locks.LockSupport;
import kotlin.Unit;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.SourceDebugExtension;
import kotlinx.coroutines.CompletedExceptionally;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@SourceDebugExtension("SMAP\nBuilders.kt\nKotlin\n*S Kotlin\n*F\n+ 1 Builders.kt\nkotlinx/coroutines/BlockingCoroutine\n+ 2 fake.kt\nkotlin/jvm/internal/FakeKt\n*L\n1#1,112:1\n1#2:113\n*E\n")
public final class ThreadBlockingCoroutine<T> extends kotlinx.coroutines.AbstractCoroutine<T> {
   /**
    * The thread that afterCompletion wakes. It has to be the thread that calls joinBlocking.
    */
   @NotNull
   public final Thread thread;
   /**
    * May be null, in which case the blocked thread parks without a time limit until it is
    * unparked.
    */
   @Nullable
   public final kotlinx.coroutines.EventLoop eventLoop;

   public ThreadBlockingCoroutine(@NotNull kotlin.coroutines.CoroutineContext parentContext, @NotNull Thread blockedThread, @Nullable kotlinx.coroutines.EventLoop eventLoop) {
      // initParentJob and active are both true, so the coroutine starts active and attached to its
      // parent Job.
      super(parentContext, true, true);
      this.thread = blockedThread;
      this.eventLoop = eventLoop;
   }

   /** Runs the event loop on the calling thread until the coroutine completes, then returns its result. */
   public final T joinBlocking() {
      try {
         // This registration is paired with the unregister in the outer finally.
         kotlinx.coroutines.AbstractTimeSource timeSource = TimeSourceHolder.getTimeSource();
         if (timeSource != null) {
            timeSource.registerTimeLoopThread();
         }
         try {
            kotlinx.coroutines.EventLoop eventLoop = this.eventLoop;
            if (eventLoop != null) {
               // The use count is raised here and lowered in the inner finally, whichever way the
               // loop ends.
               eventLoop.incrementUseCount(false);
            }
            parking: {
               try {
                  while (!Thread.interrupted()) {
                     kotlinx.coroutines.EventLoop loop = this.eventLoop;
                     long parkNanos;
                     if (loop != null) {
                        // processNextEvent returns how many nanoseconds remain until the next
                        // event is due. Without a loop, the thread parks until afterCompletion
                        // unparks it.
                        parkNanos = loop.processNextEvent();
                     } else {
                        parkNanos = Long.MAX_VALUE;
                     }
                     // Completion is checked after processing and before parking, so a coroutine
                     // that finished during processNextEvent does not park the thread.
                     if (isCompleted()) {
                        break parking;
                     }
                     kotlinx.coroutines.AbstractTimeSource source = TimeSourceHolder.getTimeSource();
                     Unit parked;
                     if (source != null) {
                        // A registered time source takes over parking. Otherwise LockSupport parks
                        // the thread below.
                        source.parkNanos(this, parkNanos);
                        parked = Unit.INSTANCE;
                     } else {
                        parked = null;
                     }
                     if (parked == null) {
                        LockSupport.parkNanos(this, parkNanos);
                     }
                  }
                  // The loop ends only on completion or interrupt. Thread.interrupted clears the
                  // flag, then the coroutine is cancelled with an InterruptedException, which is
                  // also thrown to the caller.
                  InterruptedException interrupted = new InterruptedException();
                  cancelCoroutine(interrupted);
                  throw interrupted;
               } finally {
                  kotlinx.coroutines.EventLoop loop = this.eventLoop;
                  if (loop != null) {
                     loop.decrementUseCount(false);
                  }
               }
            }
         } finally {
            kotlinx.coroutines.AbstractTimeSource source = TimeSourceHolder.getTimeSource();
            if (source != null) {
               source.unregisterTimeLoopThread();
            }
         }
         // unboxState unwraps the internal box of an incomplete state. A CompletedExceptionally
         // state throws its cause, and any other state is returned as the result.
         Object state = kotlinx.coroutines.JobSupportKt.unboxState(getState$kotlinx_coroutines_core());
         CompletedExceptionally exceptionally = null;
         if (state instanceof CompletedExceptionally) {
            exceptionally = (CompletedExceptionally) state;
         }
         if (exceptionally != null) {
            throw exceptionally.cause;
         }
         return (T) state;
      } catch (Throwable thrown) {
         // rethrow never returns. It throws the original Throwable through an unchecked generic
         // cast, so checked exceptions propagate without being declared or wrapped.
         throw rethrow(thrown);
      }
   }

   @Override
   public boolean isScopedCoroutine() {
      return true;
   }

   /** Wakes the blocked thread when called from another thread. */
   @Override
   public void afterCompletion(@Nullable Object state) {
      // Completing on the blocked thread itself needs no wake-up, because the loop checks
      // isCompleted before parking.
      if (!Intrinsics.areEqual(Thread.currentThread(), this.thread)) {
         Thread thread = this.thread;
         kotlinx.coroutines.AbstractTimeSource timeSource = TimeSourceHolder.getTimeSource();
         if (timeSource != null) {
            timeSource.unpark(thread);
         }

         // LockSupport is used only when no time source is registered, which mirrors how
         // joinBlocking parks.
         if (timeSource == null) {
            LockSupport.unpark(thread);
         }
      }

   }

   private static <E extends Throwable> RuntimeException rethrow(Throwable thrown) throws E {
      throw (E) thrown;
   }
}
