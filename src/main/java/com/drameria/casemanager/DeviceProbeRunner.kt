/*
 * Runs a probe under a timeout. A value is created and checked while the caller's mutex is held,
 * inside a coroutine launched on a shared IO scope. The caller suspends until that coroutine hands
 * over the value, null or an error. Values that fail the check, throw, or are no longer awaited go
 * to release, so only a returned value belongs to the caller.
 */
package com.drameria.casemanager

import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withTimeoutOrNull

internal object DeviceProbeRunner {
    /**
     * SupervisorJob keeps one failed probe from cancelling the other probes on this scope.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    // Runs the probe in a detached coroutine; a result that arrives after the timeout is released in the background.
    suspend fun <T : Any> run(
        timeoutMillis: Long,
        lock: Mutex,
        create: () -> T,
        check: suspend (T) -> Boolean,
        release: (T) -> Unit
    ): T? {
        // Holds the result outside the timeout block so the catch and timeout paths can still
        // release it.
        val detachedResult = Ref.ObjectRef<T?>()
        try {
            val completedInTime = withTimeoutOrNull(timeoutMillis) {
                detachedResult.element = suspendCancellableCoroutine { continuation ->
                    val probe = scope.launch(start = CoroutineStart.LAZY) {
                        try {
                            lock.withLock {
                                val result = create()
                                var handedOff = false
                                try {
                                    if (check(result)) {
                                        // Aborts if the probe was cancelled during check; the
                                        // catch below then releases the value.
                                        currentCoroutineContext().ensureActive()
                                        // If the waiter was already cancelled, the value is
                                        // released instead of delivered.
                                        continuation.resume(result) { release(result) }
                                        handedOff = true
                                    } else {
                                        // Set before release so a throwing release is not called a
                                        // second time by the catch.
                                        handedOff = true
                                        release(result)
                                        continuation.resume(null)
                                    }
                                } catch (throwable: Throwable) {
                                    if (!handedOff) {
                                        release(result)
                                    }
                                    throw throwable
                                }
                            }
                        } catch (error: CancellationException) {
                            // A cancelled probe cancels the wait rather than resuming it with an
                            // exception.
                            continuation.cancel(error)
                        } catch (error: Exception) {
                            continuation.resumeWithException(error)
                        }
                    }
                    // A timeout or caller cancellation also cancels the probe.
                    continuation.invokeOnCancellation { probe.cancel() }
                    // Started only after the cancellation handler is registered.
                    probe.start()
                }
                true
            }
            // Throws if the caller itself was cancelled; the catch then releases any stored value.
            currentCoroutineContext().ensureActive()
            if (completedInTime == true) {
                // Clears the holder so the value is returned and never released here.
                return detachedResult.element.also { detachedResult.element = null }
            }
        } catch (throwable: Throwable) {
            detachedResult.element?.let { result -> scope.launch { release(result) } }
            throw throwable
        }
        // Reached on timeout; a stored value is released in the background.
        detachedResult.element?.let { result -> scope.launch { release(result) } }
        return null
    }
}
