/*
 * Bridges an integer callback to a suspended Boolean: the first result resumes with code == 1, and
 * the shared flag makes later results do nothing.
 */
package com.drameria.jlcase

import java.util.concurrent.atomic.AtomicBoolean
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import unnamed.IntCallback

internal class SuccessCodeCallback(
    private val flag: AtomicBoolean,
    private val continuation: Continuation<Boolean>,
) : IntCallback {
    override fun onResult(code: Int?) {
        if (flag.compareAndSet(false, true)) {
            continuation.resume(code == 1)
        }
    }
}
