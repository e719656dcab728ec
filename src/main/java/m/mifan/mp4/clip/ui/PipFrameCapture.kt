package m.mifan.mp4.clip.ui

import android.graphics.Bitmap
import kotlinx.coroutines.suspendCancellableCoroutine
import unnamed.AbstractMapDelegate

// ── 协程挂起辅助 ─────────────────────────────────────────────────────────────

/**
 * 挂起协程，等待 delegate 通过回调返回一帧 Bitmap。
 * - 协程不再活跃时，callback 会回收收到的 Bitmap。
 */
internal suspend fun AbstractMapDelegate.captureFrame(): Bitmap? =
    suspendCancellableCoroutine { cont ->
        takeScreenshot(PipFrameCallback(cont))
    }
