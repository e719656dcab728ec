/*
 * Wraps one GpCamPlayerView created by playInView; every other call forwards to that view and does
 * nothing while none exists. pause and stop both stop the view, and mute settings are ignored.
 */
package unnamed

import android.graphics.Bitmap
import android.view.ViewGroup

/** The GPCam live player: the stream plays in a GpCamPlayerView (the GeneralPlus ffmpegWrapper). */
class DefaultVideoPlayer : VideoPlayer2 {
    private var view: GpCamPlayerView? = null

    override fun setSource(source: String) {
        view?.play(source)
    }

    override fun captureFrame(): Bitmap? = view?.captureFrame()

    override fun playInView(parentView: ViewGroup, callback: PlayerCallback) {
        view = GpCamPlayerView(parentView, callback).also { parentView.addView(it) }
    }

    override fun playInViewMuted(parentView: ViewGroup, muted: Boolean, callback: PlayerCallback) =
        playInView(parentView, callback)

    override fun setMuted(muted: Boolean) {}

    override fun pause() {
        view?.stop()
    }

    override fun release() {
        view?.release()
    }

    /**
     * A missing view counts as not playing.
     */
    override fun isPlaying(): Boolean = view?.isNativePlaying() == true

    override fun stop() {
        view?.stop()
    }
}
