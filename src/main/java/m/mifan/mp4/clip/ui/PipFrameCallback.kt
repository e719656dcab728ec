/*
 * Connects callback-style frame delivery to a suspended coroutine: a delivered bitmap resumes the
 * waiting continuation, or is recycled here if that coroutine has already completed or been
 * cancelled.
 */
package m.mifan.mp4.clip.ui

import android.graphics.Bitmap
import kotlinx.coroutines.CancellableContinuation
import kotlin.coroutines.resume

/**
 * 回调：拿到 Bitmap 后恢复协程并将 Bitmap 传回。
 * 若协程已不再活跃，则直接回收此 Bitmap，防止内存泄漏。
 */
class PipFrameCallback(
    private val continuation: CancellableContinuation<Bitmap?>
) : (Bitmap?) -> Unit {
    override fun invoke(bitmap: Bitmap?) {
        if (continuation.isActive) {
            continuation.resume(bitmap)
        } else {
            // 协程已不再活跃，收下的 bitmap 在此处释放
            if (bitmap != null && !bitmap.isRecycled) bitmap.recycle()
        }
    }
}
