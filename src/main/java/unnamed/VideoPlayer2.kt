package unnamed

import android.graphics.Bitmap
import android.view.ViewGroup

/** The live-stream player a camera case hands out (CaseRepository.getEventFlow); LiveStreamPlayer is the ijk one. */
interface VideoPlayer2 {
    fun setSource(source: String)
    fun captureFrame(): Bitmap?
    fun playInView(parentView: ViewGroup, callback: PlayerCallback)
    fun playInViewMuted(parentView: ViewGroup, muted: Boolean, callback: PlayerCallback)
    fun setMuted(muted: Boolean)
    fun pause()
    fun release()
    fun isPlaying(): Boolean
    fun stop()
}
