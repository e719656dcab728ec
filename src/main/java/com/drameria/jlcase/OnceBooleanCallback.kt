/*
 * Resumes a suspended coroutine with a Boolean from a device response code, at most once;
 * notifications are ignored.
 */
package com.drameria.jlcase

import com.jieli.lib.dv.control.json.bean.NotifyInfo
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import unnamed.ResponseCallback

class OnceBooleanCallback(
    private val flag: AtomicBoolean,
    private val continuation: Continuation<Boolean>
) : ResponseCallback() {
    // Resumes only on the first response; a code of 1 means success
    override fun onResponse(value: Int?) {
        // A Continuation may be resumed only once, so the atomic flag makes every later response a
        // no-op.
        if (flag.compareAndSet(false, true)) {
            // A null or any code other than 1 yields false.
            val result = value == 1
            continuation.resume(result)
        }
    }

    override fun onNotify(m: NotifyInfo?) {
    }
}
