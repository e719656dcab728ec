/*
 * Runs a recursive suspend block on a heap-based trampoline instead of the thread stack. Each
 * recursive call suspends after storing the next argument and the continuation to resume.
 * runTrampoline then loops, either starting the block for the stored value or resuming the stored
 * continuation with a finished result. The instance itself is the outermost continuation, and its
 * resumeWith clears continuation and stores the final result, which ends the loop. Calls into a
 * different function swap the active block and wrap the caller's continuation, so the caller's
 * block comes back when the nested call finishes.
 */
package unnamed

import kotlin.coroutines.Continuation
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn

class DeepRecursiveCall<T, R>(
    block: suspend DeepRecursiveScope<T, R>.(T) -> R,
    value: T
) : DeepRecursiveScope<T, R>(), Continuation<R> {

    override val context: CoroutineContext get() = EmptyCoroutineContext

    /**
     * Stored type-erased so that callRecursive can install the block of another function with
     * different type arguments.
     */
    @Suppress("UNCHECKED_CAST")
    private var block = block as suspend DeepRecursiveScope<*, *>.(Any?) -> Any?

    private var value: Any? = value

    /**
     * Starts as this instance, so the first trampoline pass starts the block with this as its
     * completion.
     */
    @Suppress("UNCHECKED_CAST")
    private var continuation: Continuation<Any?>? = this as Continuation<Any?>

    // A result holding COROUTINE_SUSPENDED means that no result is available yet
    private var result: Result<Any?> = Result.success(COROUTINE_SUSPENDED)

    /**
     * When switching functions, the callee's block is installed and the caller's continuation is
     * wrapped so the caller's block is restored on return. Returning COROUTINE_SUSPENDED unwinds
     * to runTrampoline, which then starts the block with the stored value.
     */
    @Suppress("UNCHECKED_CAST")
    override suspend fun <U, S> DeepRecursiveFunction<U, S>.callRecursive(value: U): S =
        suspendCoroutineUninterceptedOrReturn { c ->
            val function = this.block as suspend DeepRecursiveScope<*, *>.(Any?) -> Any?
            val block0 = this@DeepRecursiveCall.block
            if (function !== block0) {
                this@DeepRecursiveCall.block = function
                this@DeepRecursiveCall.continuation = wrapContinuation(block0, c as Continuation<Any?>)
            } else {
                this@DeepRecursiveCall.continuation = c as Continuation<Any?>
            }
            this@DeepRecursiveCall.value = value
            COROUTINE_SUSPENDED
        }

    @Suppress("UNCHECKED_CAST")
    override suspend fun callRecursive(value: T): R =
        suspendCoroutineUninterceptedOrReturn { c ->
            this.continuation = c as Continuation<Any?>
            this.value = value
            COROUTINE_SUSPENDED
        }

    // Restores the caller's block and continuation once the nested call completes
    private fun wrapContinuation(
        block: suspend DeepRecursiveScope<*, *>.(Any?) -> Any?,
        completion: Continuation<Any?>
    ): Continuation<Any?> =
        ResumeContinuation(block, completion)

    private inner class ResumeContinuation(
        private val block: suspend DeepRecursiveScope<*, *>.(Any?) -> Any?,
        private val completion: Continuation<Any?>
    ) : Continuation<Any?> {

        override val context: CoroutineContext get() = EmptyCoroutineContext

        // Stores the result instead of resuming completion directly, so the caller is resumed from
        // the trampoline loop rather than deeper on the stack.
        override fun resumeWith(result: Result<Any?>) {
            this@DeepRecursiveCall.block = block
            this@DeepRecursiveCall.continuation = completion
            this@DeepRecursiveCall.result = result
        }
    }

    /**
     * For a call f(3) that recurses down to f(0), each level suspends in callRecursive and the
     * loop starts the next level. The stack therefore holds one trampoline frame and one running
     * block at any depth.
     */
    fun runTrampoline(): R {
        while (true) {
            val result = this.result
            val continuation = this.continuation

            when {
                continuation == null -> {
                    @Suppress("UNCHECKED_CAST")
                    return (result as Result<R>).getOrThrow()
                }

                // The sentinel means a call is pending, so the current block is started with the
                // stored value.
                result == Result.success(COROUTINE_SUSPENDED) -> {
                    val r = try {
                        val currentBlock = this.block
                        val value = this.value
                        currentBlock.startCoroutineUninterceptedOrReturn(this, value, continuation)
                    } catch (e: Throwable) {
                        // An exception thrown by the block is handed to the waiting caller, where
                        // it surfaces as an exception from callRecursive.
                        continuation.resumeWith(Result.failure(e))
                        continue
                    }
                    if (r !== COROUTINE_SUSPENDED)
                        continuation.resumeWith(Result.success(r))
                }

                else -> {
                    // Reset before resuming so the same result is not delivered again if the
                    // resumed code suspends once more.
                    this.result = Result.success(COROUTINE_SUSPENDED)
                    continuation.resumeWith(result)
                }
            }
        }
    }

    override fun resumeWith(result: Result<R>) {
        this.continuation = null
        this.result = result
    }
}
