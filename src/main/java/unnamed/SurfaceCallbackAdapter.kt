/*
 * Tracks the drawing surface of a SurfaceView holder or a TextureView, reports each new one to
 * onSurfaceUpdated and its loss to onSurfaceReleased, and keeps the latest for currentSurface. The
 * field is set before the update callback and cleared before the release callback, so
 * currentSurface inside either callback already shows the new state.
 */
package unnamed

import android.graphics.SurfaceTexture
import android.view.Surface
import android.view.SurfaceHolder
import android.view.TextureView

/**
 * Follows the surface of a SurfaceView (as its holder's callback) or of a TextureView (as its listener), keeps the
 * current one and tells onSurfaceUpdated / onSurfaceReleased.
 */
abstract class SurfaceCallbackAdapter : SurfaceHolder.Callback, TextureView.SurfaceTextureListener {
    private var surface: Surface? = null

    abstract fun onSurfaceUpdated(surface: Surface)

    abstract fun onSurfaceReleased()

    fun currentSurface(): Surface? = surface

    override fun surfaceCreated(holder: SurfaceHolder) {
        surface = holder.surface
        onSurfaceUpdated(holder.surface)
    }

    override fun surfaceChanged(holder: SurfaceHolder, format: Int, width: Int, height: Int) {
        // A resize or format change often keeps the same Surface object, so the identity check
        // reports only a real replacement.
        if (surface !== holder.surface) {
            surface = holder.surface
            onSurfaceUpdated(holder.surface)
        }
    }

    override fun surfaceDestroyed(holder: SurfaceHolder) {
        surface = null
        onSurfaceReleased()
    }

    override fun onSurfaceTextureAvailable(texture: SurfaceTexture, width: Int, height: Int) {
        val s = Surface(texture)
        surface = s
        onSurfaceUpdated(s)
    }

    override fun onSurfaceTextureSizeChanged(texture: SurfaceTexture, width: Int, height: Int) {}

    override fun onSurfaceTextureDestroyed(texture: SurfaceTexture): Boolean {
        // The texture path wraps the SurfaceTexture in its own Surface, so it releases that
        // Surface before the callback runs, while the holder's surface is left to the holder.
        surface?.release()
        surface = null
        onSurfaceReleased()
        return true
    }

    override fun onSurfaceTextureUpdated(texture: SurfaceTexture) {}
}
