/*
 * Hosts an ijkplayer live stream on a SurfaceView and restarts it when it stalls or never renders.
 * The surface callbacks hand the holder's Surface to the player, and play() resets, configures and
 * prepares the player for a URL. Player listeners report state to PlayerCallback and drive two
 * delayed checks posted on this view: a 10-second render timeout armed once preparation finishes,
 * and a 3-second stall check that re-posts itself while video is rendering. stopPlayback() saves a
 * JPEG of the current frame under a name built from the Wi-Fi SSID, which getCachedScreenshot()
 * reads back; IjkPlayerLifecycle gates every start, stop and release.
 */
package unnamed

import android.annotation.SuppressLint
import android.annotation.TargetApi
import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Matrix
import android.os.Build
import android.os.Handler
import android.os.HandlerThread
import android.util.Log
import android.view.PixelCopy
import android.view.ScaleGestureDetector
import android.view.Surface
import android.view.SurfaceHolder
import android.view.SurfaceView
import com.drameria.acase.player.ijk.IjkPlayerLifecycle
import com.renvofen.common.net.wifi.WifiTools
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import tv.danmaku.ijk.media.player.IMediaPlayer
import tv.danmaku.ijk.media.player.IjkMediaPlayer

/**
 * Keys of options pair an ijkplayer option category with an option name; a non-empty map replaces
 * the built-in defaults in applyOptions().
 */
@SuppressLint("ViewConstructor", "ClickableViewAccessibility")
internal class IjkPlayerView2(
    context: Context,
    private val useRtspTcp: Boolean = false,
    private val muteAudio: Boolean = false,
    private val callback: PlayerCallback,
    private val options: Map<Pair<Int, String>, Any?> = HashMap()
) : SurfaceView(context) {

    private var surface: Surface? = null // ijkplayer 播放器对应的 Surface
    /**
     * Cleared by each play() and set on the first rendering-start event, so onFrameRendered fires
     * once per stream and both watchdogs know whether a frame has appeared.
     */
    private var firstFrameShown = false
    private val player = IjkMediaPlayer()
    private val lifecycle = IjkPlayerLifecycle()
    private var streamUrl = ""
    /**
     * Updated only by an info event whose what and extra are both 0; the stall check compares
     * against it.
     */
    private var lastStartTime = 0L
    /**
     * Shared by the completion and error listeners so that at most one onAudioState call goes out
     * per second across both.
     */
    private var lastErrorTime = 0L
    /**
     * Lets the stall check keep re-posting itself; cancelScheduledChecks() clears it to end that
     * loop.
     */
    private var videoRendering = false
    /**
     * Posted 10 s after preparation; if no frame has rendered by then and the lifecycle is still
     * active, the stream is stopped and replayed with the same URL.
     */
    private val renderTimeoutTask =
        Runnable {
            try {
                if (!firstFrameShown && lifecycle.isActive() ) {
                    LogFileManager.log("ijkMediaPlayer live 未渲染重新播放")
                    stopPlayback()
                    play(streamUrl)
                }
            }catch (e:Exception){
                e.printStackTrace()
            }

        }

    init {
        holder.addCallback(object : SurfaceHolder.Callback {
            override fun surfaceChanged(holder: SurfaceHolder, format: Int, width: Int, height: Int) {
            }

            // A Surface created after play() has already started is attached here; play() also
            // re-attaches the stored one after reset().
            override fun surfaceCreated(holder: SurfaceHolder) {
                surface = holder.surface
                player.setSurface(surface)
            }

            override fun surfaceDestroyed(holder: SurfaceHolder) {
                surface = null
                // After onDetachedFromWindow() releases the lifecycle, the player is released too,
                // so it is not touched again.
                if (!lifecycle.isReleased()) {
                    player.setSurface(null)
                }
            }
        })
        applyOptions()
        player.setOnCompletionListener { mp: IMediaPlayer? ->
            LogFileManager.log("==========ijkMediaPlayer Completion")
            val now = System.currentTimeMillis()
            // Example: an error at t=5000 ms followed by a completion at t=5400 ms gives 400 ≤
            // 1000, so only the error's onAudioState(true) is sent.
            if (now - lastErrorTime > 1000) {
                lastErrorTime = now
                callback.onAudioState(false)
            }
        }
        player.setOnErrorListener { mp: IMediaPlayer?, what: Int, extra: Int ->
            LogFileManager.log("==========ijkMediaPlayer Error  what=${what}  extra=${extra}")
            // Only the error code -10000 is passed to onError with the URL; every other code goes
            // through the shared one-second throttle instead.
            if(what == -10000){
                callback.onError(streamUrl)
            }else{
                val now = System.currentTimeMillis()
                if (now - lastErrorTime > 1000) {
                    lastErrorTime = now
                    callback.onAudioState(true)
                }
            }
            // Returning false leaves the error unhandled, and ijkplayer then also invokes the
            // completion listener, which the throttle usually suppresses.
            false
        }
        player.setOnInfoListener { mp: IMediaPlayer?, what: Int, extra: Int ->
            when (what) {
                IMediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START -> {
                    LogFileManager.log("ijkMediaPlayer live onInfo ——> MEDIA_INFO_VIDEO_RENDERING_START：STATE_PLAYING")
                    // Rendering has begun, so the render timeout is dropped and any pending stall
                    // check is replaced by a fresh one; removing first keeps a single check
                    // pending.
                    removeCallbacks(renderTimeoutTask)
                    removeCallbacks(stallCheckTask)
                    scheduleStallCheck()
                    if (!firstFrameShown) {
                        println("============== ijkMediaPlayer event.onFirstFrameRender()  ")
                        callback.onFrameRendered()
                    }
                    firstFrameShown = true
                    videoRendering = true
                    true
                }
                IMediaPlayer.MEDIA_INFO_BUFFERING_START -> {
                    LogFileManager.log("ijkMediaPlayer live onInfo ——> MEDIA_INFO_BUFFERING_START：STATE_BUFFERING_PLAYING")
                    true
                }
                IMediaPlayer.MEDIA_INFO_BUFFERING_END -> {
                    LogFileManager.log("ijkMediaPlayer live onInfo ——> MEDIA_INFO_BUFFERING_END： STATE_PAUSED")
                    true

                }

                IMediaPlayer.MEDIA_INFO_VIDEO_ROTATION_CHANGED -> {
                    LogFileManager.log("ijkMediaPlayer live 视频旋转角度：${extra}")
                    true
                }

                IMediaPlayer.MEDIA_INFO_NOT_SEEKABLE -> {
                    LogFileManager.log("ijkMediaPlayer live 视频不能seekTo，为直播视频")
                    true
                }

                // An info event with both what and extra equal to 0 only refreshes lastStartTime,
                // which keeps the stall check from firing, and is not logged.
                0 -> {
                    if (0 == extra) {
                        lastStartTime = System.currentTimeMillis()
                        return@setOnInfoListener true
                    }
                    LogFileManager.log("ijkMediaPlayer live onInfo ——> what：$what")
                    true
                }

                else -> {
                    LogFileManager.log("ijkMediaPlayer live onInfo ——> what：$what")
                    true
                }
            }
        }
        player.setOnPreparedListener { player ->
            LogFileManager.log("==========ijkMediaPlayer Prepared")
            // Arms the render timeout only after preparation, so slow connection setup does not
            // count against the 10 seconds.
            scheduleRenderCheck()
        }

    }

    private fun scheduleRenderCheck() {
        removeCallbacks(renderTimeoutTask)
        postDelayed(renderTimeoutTask, 10_000)
    }

    private val stallCheckTask: Runnable =
        Runnable {
            try {
                // Example: lastStartTime=10 000 and the check runs at 13 500, so 3 500 > 3 000 and
                // the stream restarts; a lastStartTime of 0 means no such event has arrived yet,
                // so no restart happens.
                if (firstFrameShown && lastStartTime > 0L && System.currentTimeMillis() - lastStartTime > 3000 && lifecycle.isActive()) {
                    LogFileManager.log("ijkMediaPlayer live 卡住重新播放")
                    stopPlayback()
                    play(streamUrl)
                } else if (videoRendering) {
                    scheduleStallCheck()
                }
            }catch (e:Exception){
                e.printStackTrace()
            }
        }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // The lifecycle is marked released before player.release(), so surfaceDestroyed and
        // isPlayerPlaying() stop calling into the released player.
        lifecycle.release()
        cancelScheduledChecks()
        player.release()
    }
    @TargetApi(Build.VERSION_CODES.N)
    private fun captureFrame(): Bitmap? {
        val targetSurface = holder.surface
        if (width <= 0 || height <= 0 || !targetSurface.isValid) {
            LogFileManager.log("SurfaceView is not ready, cannot get screenshot")
            return null
        }
        val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        // PixelCopy reports its result asynchronously; the latch makes this call wait for it, and
        // the dedicated HandlerThread delivers the callback even when the caller's own looper is
        // blocked in await().
        val latch = CountDownLatch(1)
        val callbackThread = HandlerThread("IjkPlayerView-PixelCopy")
        var copyResult = PixelCopy.ERROR_UNKNOWN
        callbackThread.start()
        return try {
            PixelCopy.request(
                this,
                bitmap,
                { result ->
                    copyResult = result
                    latch.countDown()
                },
                Handler(callbackThread.looper)
            )
            // Waits at most one second; on timeout null is returned.
            if (!latch.await(1_000, TimeUnit.MILLISECONDS)) {
                LogFileManager.log("Timed out while copying the SurfaceView frame")
                null
            } else if (copyResult == PixelCopy.SUCCESS) {
                bitmap
            } else {
                LogFileManager.log("Failed to copy the SurfaceView frame, result=$copyResult")
                bitmap.recycle()
                null
            }
        } catch (error: IllegalArgumentException) {
            Log.e(TAG, "Unable to copy the SurfaceView frame", error)
            bitmap.recycle()
            null
        } catch (error: InterruptedException) {
            // Restores the interrupt flag that await() cleared so callers higher up can still see
            // it.
            Thread.currentThread().interrupt()
            Log.e(TAG, "Interrupted while copying the SurfaceView frame", error)
            null
        } finally {
            // Runs on every path so each capture's callback thread ends.
            callbackThread.quitSafely()
        }
    }

    fun getCachedScreenshot(): Bitmap? {
        return try {
            // Same name rule as saveScreenshot(): an SSID of "Home Net" gives "home_net_" followed
            // by LiveStreamPlayer.lastFrameFileName inside the cache directory.
            val file = File(
                context.cacheDir, WifiTools.getInstance().getCurrentSsid().lowercase()
                    .replace(" ", "_") + "_" + LiveStreamPlayer.lastFrameFileName
            )
            // A missing or zero-length file yields null; decodeStream also returns null when the
            // data cannot be decoded.
            if (file.exists() && file.length() > 0) {
                FileInputStream(file).use { BitmapFactory.decodeStream(it) }
            } else {
                null
            }
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }

    fun getScreenshot(): Bitmap? {
        // PixelCopy from a SurfaceView needs API 24, hence the version check and the TargetApi
        // annotation on captureFrame().
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            captureFrame()
        } else {
            LogFileManager.log("SurfaceView screenshot requires Android 7.0 or higher")
            null
        }
    }

     fun isPlaying(): Boolean {
        return isPlayerPlaying()
    }

    private fun applyOptions() {
        // An empty map selects the built-in low-latency defaults; hardware HEVC decoding is
        // switched on only when FeatureFlags.isEnabled() and the device is not a tablet.
        if (options.isEmpty()) {
            //应用默认配置
            player.setOption(
                IjkMediaPlayer.OPT_CATEGORY_PLAYER,
                "mediacodec-hevc",
                if (FeatureFlags.isEnabled() && !UtilsExKt.isTabletDevice(context)) 1L else 0L
            )

            player.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "analyzeduration", 1L)
            player.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "fflags", "nobuffer")
            player.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "analyzemaxduration", 5000L)
            player.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "flush_packets", 1L)
            player.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "probesize", 4096L)

            player.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "start-on-prepared", 1L)
            player.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "packet-buffering", 0L)
            player.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "infbuf", 1L)
            player.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "framedrop", 5L)
            player.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "fps", 30L)
            player.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "fast", 1L)
            player.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "no_delay", 1L)

            player.setOption(IjkMediaPlayer.OPT_CATEGORY_CODEC, "flags", "low_delay")
            player.setOption(IjkMediaPlayer.OPT_CATEGORY_FORMAT, "dns_cache_clear", 1L)
            player.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "mediacodec", 0L)
            player.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "mediacodec-auto-rotate", 0L)
            player.setOption(
                IjkMediaPlayer.OPT_CATEGORY_PLAYER,
                "mediacodec-handle-resolution-change",
                0L
            )
            player.setOption(IjkMediaPlayer.OPT_CATEGORY_CODEC, "skip_loop_filter", 0L)
            player.setOption(
                IjkMediaPlayer.OPT_CATEGORY_FORMAT,
                "http-detect-range-support",
                0L
            )  // 关闭detect-range
            player.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "max-buffer-size", 1024L)
            player.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "min-frames", 2L)
            player.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "max_cached_duration", 300L)
            if (muteAudio) {
                player.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "an", 1L)
            }
            if (useRtspTcp) {
                player.setOption(
                    IjkMediaPlayer.OPT_CATEGORY_FORMAT,
                    "rtsp_transport",
                    "tcp"
                ) // 指定 RTSP 走 TCP
            }
        } else {
            // Caller options are applied as given; String, Long and Int values are passed on, Int
            // widened to Long, and any other value type is skipped.
            options.forEach { option ->
                val cat = option.key.first                   //ijkplayer中 option 左边为ID标识，右边为传参Key
                val opt = option.key.second
                println("uasgfuayfgbaufgabf $opt===${option.value}")
                when (option.value) {
                    is String -> {
                        player.setOption(cat, opt, option.value as String)
                    }

                    is Long -> {
                        player.setOption(cat, opt, option.value as Long)
                    }

                    is Int -> {
                        player.setOption(cat, opt, (option.value as Int).toLong())
                    }

                    else -> {
                    }
                }
            }
            // Muting and RTSP over TCP are applied after the caller's options, so these
            // constructor flags win over the same keys in the map.
            if (muteAudio) {
                player.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "an", 1)
            }
            if (useRtspTcp) {
                player.setOption(
                    IjkMediaPlayer.OPT_CATEGORY_FORMAT,
                    "rtsp_transport",
                    "tcp"
                ) // 指定 RTSP 走 TCP
            }
        }
    }

    fun play(url: String) {
        // A blank URL returns before the lifecycle is touched, so it cannot leave the lifecycle
        // started.
        if (url.isBlank()) {
            LogFileManager.log("ijkMediaPlayer skip play: stream url is blank")
            return
        }
        // play() goes on only when lifecycle.start() returns true.
        if (!lifecycle.start()) {
            return
        }
        LogFileManager.log("ijkMediaPlayer  ==play $url")
        // Notifies the callback before the player is reset for the new stream.
        callback.onCompletion()
        try {
            // reset() is followed by re-attaching the surface and re-applying options so the new
            // data source is prepared with the same setup.
            player.reset()
            player.setSurface(surface)
            applyOptions()
            firstFrameShown = false
            streamUrl = url
            player.dataSource = url
            player.prepareAsync()
            // Arms the stall check straight away; it keeps re-posting only once rendering has
            // started and videoRendering is true.
            scheduleStallCheck()
        } catch (e: Exception) {
            // Undoes the lifecycle start when setting up the player throws, so a later play() can
            // try again.
            lifecycle.stopIfActive()
            e.printStackTrace()
        }
    }

    private fun isPlayerPlaying(): Boolean {
        // Reports false after release, and also when the player throws IllegalStateException in a
        // state where isPlaying cannot be queried.
        if (lifecycle.isReleased()) return false
        return try {
            player.isPlaying
        } catch (_: IllegalStateException) {
            false
        }
    }

    private fun saveScreenshot(){
        // Nothing is written when no frame can be captured; otherwise the file is replaced as a
        // full-quality JPEG and the bitmap is recycled after writing.
        val bitmap: Bitmap = getScreenshot() ?: return
        bitmap.run {
            try {
                val file = File(
                    context.cacheDir, WifiTools.getInstance().getCurrentSsid().lowercase()
                        .replace(" ", "_") + "_" + LiveStreamPlayer.lastFrameFileName
                )
                if (file.exists()) file.delete()
                file.createNewFile()
                val fileName: String = file.absolutePath
                val out = FileOutputStream(file)
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out)
                out.close()
                if (!bitmap.isRecycled) {
                    bitmap.recycle()
                }
                Log.d("shotImage-->", "保存成功，已经保存到$fileName")
            } catch (e: Exception) {
                e.printStackTrace()
                Log.d("shotImage-->", "保存失败$e")
            }
        }
    }

    private fun scheduleStallCheck() {
        postDelayed(stallCheckTask,3000)
    }


    fun stopPlayback() {
        // When the lifecycle refuses to stop, only the pending checks are cancelled and the player
        // is left untouched.
        if (!lifecycle.stop()) {
            cancelScheduledChecks()
            return
        }
        // The frame is saved before stop() and reset() so it is captured while the surface still
        // shows the last picture.
        saveScreenshot()
        try {
            player.stop()
            player.reset()
        } catch (e: IllegalStateException) {
            e.printStackTrace()
        }finally {
            cancelScheduledChecks()
        }
    }

    private fun cancelScheduledChecks() {
        // Clearing videoRendering stops a stall check that is already running from posting itself
        // again.
        videoRendering = false
        removeCallbacks(stallCheckTask)
        removeCallbacks(renderTimeoutTask)
    }


    private var scaleFactor = 1f
    private var gestureStartX = 0f
    private var gestureStartY = 0f
    private var gestureLastX = 0f
    private var gestureLastY = 0f
    private val matrix = Matrix()

    private fun onAudioState(audio: Boolean = true) {
    }

    private inner class ScaleListener : ScaleGestureDetector.SimpleOnScaleGestureListener() {
        override fun onScale(detector: ScaleGestureDetector): Boolean {
            scaleFactor *= detector.scaleFactor
            println("==========   ScaleListener  scaleFactor=$scaleFactor    detector.scaleFactor=${detector.scaleFactor}")
            // The accumulated zoom is clamped to 1..5; for example 4 × 1.5 = 6 becomes 5, and 1 ×
            // 0.8 becomes 1.
            scaleFactor = Math.max(1f, Math.min(scaleFactor, 5.0f))
            onAudioState(false)
            return true
        }
    }

    companion object{
        private const val TAG = "IjkPlayerView"
    }
}
