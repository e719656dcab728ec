/*
 * Listens to a take-photo request on the device. Each device notification with a non-blank desc
 * parameter is parsed and, when parsing succeeds, passed to the owner's capture handling. The
 * response code resumes the waiting coroutine with true only for code 1, and a shared flag blocks
 * any second resume.
 */
package com.drameria.jlcase

import android.util.Log
import com.jieli.lib.dv.control.json.bean.NotifyInfo
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume
import unnamed.Publishable

internal class TakePhotoListener(
    private val flag: AtomicBoolean,
    private val continuation: Continuation<Boolean>,
    private val owner: JLCase,
) : Publishable() {
    override fun onDeviceRespond(info: NotifyInfo?) {
        Log.d("JLCase", "capture-take-photo onDeviceRespond topic=${info?.topic} params=${info?.params}")
        val desc = info?.params?.get("desc")
        if (desc.isNullOrBlank()) return
        val item = owner.parseCaptureDesc(desc) ?: return
        owner.handleCapture(item)
    }

    override fun onResponse(code: Int?) {
        Log.d("JLCase", "capture-take-photo onResponse code=${code}")
        // Resume only once, even if the device responds more than once.
        if (flag.compareAndSet(false, true)) {
            continuation.resume(code == 1)
        }
    }
}
