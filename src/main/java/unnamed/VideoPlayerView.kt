/*
 * Wraps an ExoPlayer bound to a StyledPlayerView: setMediaPath or loadSample load one progressive
 * source, and a Player.Listener turns state changes into PlayerCallback calls for readiness,
 * blocking and play state. The mediaLoading flag is set when a file is loaded and cleared on the
 * first READY or error, while a main-thread Handler reports a block if buffering lasts 10 seconds.
 * Pinch and one-finger drag gestures update the shared scale and pan fields, which
 * updateTextureView3 clamps and writes into the TextureView transform, optionally resizing a
 * DimensionRatioFrameLayout2. Screenshots and bitmaps are read from that same TextureView.
 */
package unnamed

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Matrix
import android.net.Uri
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.util.DisplayMetrics
import android.util.Log
import android.view.MotionEvent
import android.view.ScaleGestureDetector
import android.view.TextureView
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import com.google.android.exoplayer2.DefaultLoadControl
import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.PlaybackException
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.source.DefaultMediaSourceFactory
import com.google.android.exoplayer2.source.ProgressiveMediaSource
import com.google.android.exoplayer2.trackselection.TrackSelectionParameters
import com.google.android.exoplayer2.ui.AspectRatioFrameLayout
import com.google.android.exoplayer2.ui.StyledPlayerView
import com.google.android.exoplayer2.upstream.DefaultDataSource
import com.drameria.widget.DimensionRatioFrameLayout2
import java.io.File
import java.io.FileOutputStream
import kotlin.math.max
import kotlin.math.min

@SuppressLint("ClickableViewAccessibility")
class VideoPlayerView(
    private val playerView: StyledPlayerView,
    private val callback: PlayerCallback,
    private val videoSurface: TextureView?
) {

    private var frameBitmap: Bitmap? = null

    /**
     * Last pointer position of a drag; resetPan sets both to -1 so the next ACTION_MOVE re-anchors
     * instead of jumping by the distance from an old point.
     */
    private var touchStartX = 0f
    private var touchStartY = 0f

    /**
     * Accumulated drag offset in pixels, added on each move and clamped by updateTextureView3 to
     * the range the current scale allows.
     */
    private var panX = 0f
    private var panY = 0f

    private var ratioLayout: DimensionRatioFrameLayout2? = null

    /**
     * Player view size stored on the first layout while both values are still 0, and multiplied by
     * the matrix scale in getScaledSize; a 0 by 0 layout leaves them unset for the next try, but
     * once set they stay.
     */
    private var baseWidth = 0f
    private var baseHeight = 0f

    private var fitToScreen = false
    /**
     * Set by setMediaPath and cleared on the first READY or error, so the blocked or unblocked
     * report is made once per load rather than on every later READY.
     */
    private var mediaLoading = false
    private var ended = false

    private var cachedBitmap: Bitmap? = null

    /**
     * Arguments are minBufferMs, maxBufferMs, bufferForPlaybackMs and
     * bufferForPlaybackAfterRebufferMs: loading keeps 2 to 5 s ahead, playback starts once 1 s is
     * buffered and resumes after a stall once 2 s is buffered. The builder rejects playback
     * thresholds above the minimum buffer.
     */
    val loadControl = DefaultLoadControl.Builder()
        .setBufferDurationsMs(
            2000,
            5000,
            1000,
            2000
        )
        .build()
    private var player: ExoPlayer = ExoPlayer.Builder(
        playerView.context,
        DefaultMediaSourceFactory(playerView.context)
    )
        .setLoadControl(loadControl)
        .build()
    private val trackParameters = TrackSelectionParameters.Builder(playerView.context).build()
    private val dataSourceFactory = DefaultDataSource.Factory(playerView.context)

    /**
     * Posts the timeout to the main looper, so onPlaybackTimeout runs on the main thread.
     */
    private val handler = Handler(Looper.getMainLooper())
    private val timeoutRunnable = Runnable { onPlaybackTimeout() }
    private val timeoutMs = 10000L

    /**
     * Zoom factor kept between 1 and 3 by onScale; at 1 updateTextureView3 forces the pan to 0.
     */
    private var scale: Float = 1f
    private val transformMatrix = Matrix()

    private var scaleEnabled = true

    /**
     * Assigned in init before the touch listener that feeds it is installed, so it is set before
     * any touch arrives.
     */
    private lateinit var scaleDetector: ScaleGestureDetector

    /**
     * onMediaPrepared runs inside setMediaPath and loadSample before the source is set;
     * onPlaybackBlocked reports on the first READY or error of a load and on buffering timeout;
     * onPlayStateChanged can come from both READY and isPlaying changes.
     */
    interface PlayerCallback {
        fun onMediaPrepared()
        fun onPlaybackBlocked(blocked: Boolean)
        fun onPlayStateChanged(isPlaying: Boolean, isEnd: Boolean)
    }

    inner class ScaleListener : ScaleGestureDetector.SimpleOnScaleGestureListener() {
        override fun onScale(detector: ScaleGestureDetector): Boolean {
            if (isScaleEnabled()) {
                // Factors multiply: 1.5 times 1.2 gives 1.8, and 2.8 times 1.2 gives 3.36, clamped
                // to 3. Returning true tells the detector the step was used, so the next factor is
                // measured from here.
                scale *= detector.scaleFactor
                println("==========   ScaleListener  onScale  scaleFactor=${scale}    detector.scaleFactor=${detector.scaleFactor}")
                scale = scale.coerceAtLeast(1f).coerceAtMost(3f)
                // false applies only the scale about the view center, leaving the pan out while
                // fingers pinch.
                updateTextureView3(false)
                return true
            }
            return super.onScale(detector)
        }

        override fun onScaleEnd(detector: ScaleGestureDetector) {
            super.onScaleEnd(detector)
            if (isScaleEnabled()) {
                println("==========  ScaleListener  onScaleEnd=${scale}   ")
                // Clears the pan and sets the -1 anchors so a finger left down after the pinch
                // does not jump; since onScale keeps scale at 1 or above, the reset below runs
                // only when the pinch ends at exactly 1.
                resetPan()
                if (scale <= 1f) {
                    resetScale()
                }
            }
        }
    }

    /**
     * Player event listener
     */
    private val playerListener = object : Player.Listener{
        override fun onPlayerError(error: PlaybackException) {
            // Only an error during a pending load is reported as blocked; errors after the first
            // READY only cancel the timeout.
            if(mediaLoading){
                mediaLoading = false
                callback.onPlaybackBlocked(true)
            }
            handler.removeCallbacks(timeoutRunnable)
            println("========onPlayerError: $error")
        }

        override fun onPlaybackStateChanged(playbackState: Int) {
            ended = playbackState == ExoPlayer.STATE_ENDED
            // Each BUFFERING entry posts the timeout and any other state removes it, so a block is
            // reported only if buffering lasts the full 10 seconds.
            if (playbackState == ExoPlayer.STATE_BUFFERING) {
                handler.postDelayed(timeoutRunnable, timeoutMs)
            } else {
                handler.removeCallbacks(timeoutRunnable)
            }

            if (mediaLoading && playbackState == ExoPlayer.STATE_READY) {
                mediaLoading = false
                // A source without a video size yet reports 0 by 0, so a ready player with no
                // picture is reported as blocked.
                if (getVideoWidth() > 0 && getVideoHeight() > 0) {
                    callback.onPlaybackBlocked(false)
                } else {
                    callback.onPlaybackBlocked(true)
                }
                // A missing video format prints "null", and an unknown rate prints Format.NO_VALUE
                // as -1.0.
                val fpsNum = player.videoFormat?.frameRate.toString()
                println("=================playerEvent   fpsNum=${fpsNum}")
            }

            when (playbackState) {
                // READY reports playing only when playWhenReady is true. onIsPlayingChanged
                // reports separately, so the callback can receive both.
                ExoPlayer.STATE_READY -> {
                    callback.onPlayStateChanged(player.playWhenReady, false)
                }
                ExoPlayer.STATE_ENDED -> {
                    callback.onPlayStateChanged(false, true)
                }
            }
            println("========onPlayerStateChanged: $playbackState")
        }

        // isPlaying also turns false during buffering stalls, so the callback can receive false
        // here without pause() being called.
        override fun onIsPlayingChanged(isPlaying: Boolean) {
            println("========onIsPlayingChanged: $isPlaying")
            callback.onPlayStateChanged(isPlaying, false)
        }
    }

    /**
     * Without a TextureView argument, saveScreenshot returns an empty string and getVideoBitmap
     * returns null.
     */
    constructor(
        view: StyledPlayerView,
        callback: PlayerCallback
    ) : this(view, callback, null)

    init {
        player.trackSelectionParameters = trackParameters

        println("ausytafagfya 333  =${videoSurface}")
        playerView.player = player
        player.addListener(playerListener)
        val analyticsListener = PlayerAnalyticsListener()
        player.addAnalyticsListener(analyticsListener)

        scaleDetector = ScaleGestureDetector(playerView.context, ScaleListener())
        // Every event goes to the scale detector first; the one-finger pan logic runs only when no
        // pinch is in progress.
        playerView.setOnTouchListener { _, event ->
            if (scaleEnabled) {
                scaleDetector.onTouchEvent(event)

                if (!scaleDetector.isInProgress && event.pointerCount == 1) {
                    when (event.action and MotionEvent.ACTION_MASK) {
                        MotionEvent.ACTION_DOWN -> {
                            touchStartX = event.x
                            touchStartY = event.y
                        }

                        // Example: with the anchor at x 100, a move to 130 adds 30 to panX and
                        // moves the anchor to 130, so the next move adds only its own step.
                        MotionEvent.ACTION_MOVE -> {
                            if (touchStartX == -1f || touchStartY == -1f) {
                                touchStartX = event.x
                                touchStartY = event.y
                            }
                            val currentPosX = event.x
                            val currentPosY = event.y
                            val deltaX = currentPosX - touchStartX
                            val deltaY = currentPosY - touchStartY
                            panX += deltaX
                            panY += deltaY
                            println("==========  ScaleListener  onTouchEvent updateTextureView()   ")
                            updateTextureView3()
                            touchStartX = currentPosX
                            touchStartY = currentPosY
                        }
                    }
                } else {
                    // A second finger or an active pinch re-anchors to the current point and
                    // discards the pan.
                    touchStartX = event.x
                    touchStartY = event.y
                    panX = 0f
                    panY = 0f
                }
            }
            // Returning false leaves the event unconsumed, so StyledPlayerView's own onTouchEvent
            // still runs.
            false
        }
        // Runs on every layout pass, but captureBaseSize stores a size only once.
        playerView.viewTreeObserver.addOnGlobalLayoutListener {
            captureBaseSize()
        }
    }

    private fun onPlaybackTimeout(){
        Log.e("ExoPlayer", "Playback timed out")
        callback.onPlaybackBlocked(true)
    }

    /**
     * Reads the X and Y scale from the TextureView's current transform and applies them to the
     * base size: a 1080 by 608 base at scale 2 gives 2160 by 1216, and before the first layout the
     * result is 0 by 0.
     */
    fun getScaledSize(textureView: TextureView): Pair<Float, Float> {
        val matrix = Matrix()
        textureView.getTransform(matrix)
        val values = FloatArray(9)
        matrix.getValues(values)
        val scaleX = values[Matrix.MSCALE_X]
        val scaleY = values[Matrix.MSCALE_Y]


        val width = baseWidth * scaleX
        val height = baseHeight * scaleY
        println("=======  getScaledSize  currentWidth=${baseWidth}   currentHeight=${baseHeight}  scaledHeight=${height} ")
        return Pair(width, height)
    }

    private fun applyScaledSize(textureView: TextureView, ratioLayout: DimensionRatioFrameLayout2) {
        val (width, height) = getScaledSize(textureView)
        // The ratio layout gets the scaled height with -1 as its first argument, then the
        // TextureView's layout params take the scaled width and height, which requests a new
        // layout.
        ratioLayout.updateSize(-1, height.toInt())
        val layoutParams = textureView.layoutParams
        layoutParams.height = height.toInt()
        layoutParams.width = width.toInt()
        textureView.layoutParams = layoutParams
    }

    private fun captureBaseSize() {
        if (baseWidth == 0f && baseHeight == 0f) {
            baseWidth = playerView.width.toFloat()
            baseHeight = playerView.height.toFloat()
        }
    }

    fun getVideoWidth(): Int = player.videoSize.width

    fun getVideoHeight(): Int = player.videoSize.height

    fun getCurrentPosition(): Long = player.currentPosition

    /**
     * Returns C.TIME_UNSET while the duration is not known.
     */
    fun getDuration(): Long = player.duration

    fun getFrameRate(): Float? = player.videoFormat?.frameRate

    fun isFitToScreen() = fitToScreen

    fun isScaleEnabled() = scaleEnabled


    fun isPlaybackActive(): Boolean {
        println("====player.playbackState ${player.playbackState}")
        // Buffering and even IDLE count as active while playWhenReady is set; updateTextureView3
        // uses this to decide whether to redraw a paused frame itself.
        return player.playbackState != ExoPlayer.STATE_ENDED && player.playWhenReady
    }

    fun play() {
        println("=== player.playWhenReady ${player.playWhenReady}")

        // After the end, seeking to the default position restarts the item; IDLE, as after stop()
        // or an error, needs prepare() before playWhenReady can start anything.
        if (player.playbackState == ExoPlayer.STATE_ENDED) {
            player.seekToDefaultPosition()
        }

        if (player.playbackState == ExoPlayer.STATE_IDLE) {
            player.prepare()
        }

        player.playWhenReady = true
    }

    fun pause() {
        player.playWhenReady = false
    }

    fun release() {
        // The timeout is cancelled first so it cannot report a block for a released player.
        handler.removeCallbacks(timeoutRunnable)
        player.removeListener(playerListener)
        player.release()
    }

    fun resetPan() {
        panX = 0f
        panY = 0f
        touchStartX = -1f
        touchStartY = -1f
    }

    fun resetScale() {
        scale = 1f
        panX = 0f
        panY = 0f

        // Recomputes the transform at scale 1, which also zeroes the pan.
        updateTextureView3()
    }

    fun seekTo(positionMs: Long) {
        player.seekTo(positionMs)
    }

    fun setFitToScreen(fitToScreen: Boolean) {
        this.fitToScreen = fitToScreen

        resetPan()
        resetScale()

        // Zoom is reset before switching; FIT letterboxes the whole video inside the view, FILL
        // stretches it to the view's size without keeping the aspect ratio.
        playerView.resizeMode = if (fitToScreen)  AspectRatioFrameLayout.RESIZE_MODE_FIT else AspectRatioFrameLayout.RESIZE_MODE_FILL

        val videoViewParent: View? = playerView.videoSurfaceView
        val layoutParams = videoViewParent?.layoutParams
        layoutParams?.width = ViewGroup.LayoutParams.MATCH_PARENT
        layoutParams?.height = ViewGroup.LayoutParams.MATCH_PARENT
        playerView.videoSurfaceView?.layoutParams = layoutParams
    }

    fun setMediaPath(path: String) {
        mediaLoading = true
        // The prefix test ignores case and also matches https; anything else is a local path, e.g.
        // /sdcard/a.mp4 becomes a file URI.
        val contentUri = if (path.startsWith("http", ignoreCase = true)) {
            Uri.parse(path)
        } else {
            Uri.fromFile(File(path))
        }

        val mediaSource = ProgressiveMediaSource.Factory(dataSourceFactory)
            .createMediaSource(MediaItem.fromUri(contentUri))


        // At this point the player still holds the previous item.
        callback.onMediaPrepared()

        // true resets the position to the start of the new item before prepare() begins loading.
        player.setMediaSource(mediaSource, true)
        player.prepare()
    }

    fun setPlaybackSpeed(speed: Float) {
        if (speed <= 0) {
            println("===========  speed 不合法 $speed")
            return
        }
        try {
            player.setPlaybackSpeed(speed)
            // Any speed other than 1 mutes output, e.g. 2x plays silent, and returning to 1 sets
            // full volume, replacing any value from setVolume.
            if (speed == 1f) {
                setVolume(1f)
            } else {
                setVolume(0f)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun setScaleEnabled(enabled: Boolean) {
        scaleEnabled = enabled
    }

    fun setVolume(volume: Float) {
        player.volume = volume
    }


    fun saveScreenshot(dir: String?): String? {
        // Only the constructor's TextureView is checked; the capture reads
        // playerView.videoSurfaceView, and a failed cast ends in the catch, returning an empty
        // string.
        if (videoSurface == null) {
            return ""
        }
        try {
            val width: Int = playerView.measuredWidth
            val height: Int = playerView.measuredHeight
            var saveFile: String? = ""
            //拿到 TextureView
            val takeSurface = playerView.videoSurfaceView as TextureView
            // 获得TextureView中的图片
            val shotBitmap: Bitmap? = takeSurface.getBitmap(width, height)
            // getBitmap returns null while the surface texture is not available.
            if (shotBitmap == null) {
                return ""
            }
            //设置图片保存的路径
            val file = File(dir, "SHOT_IMAGE" + System.currentTimeMillis() + ".JPG")
            // The name embeds System.currentTimeMillis(), and a null dir makes File use the bare
            // name as a relative path.
            saveFile = file.absolutePath
            val fos = FileOutputStream(file)
            //通过输出流完成图片保存
            shotBitmap?.compress(Bitmap.CompressFormat.JPEG, 100, fos)
            fos.close()
            // The bitmap is recycled after writing because only the file path is returned.
            if (shotBitmap != null && !shotBitmap.isRecycled) {
                shotBitmap.recycle() //回收该bitmap,截图保存出去当前这个没什么用了.
            }
            Log.d("shotImage-->", "保存成功，已经保存到$saveFile")
            return saveFile
        } catch (e: Exception) {
            e.printStackTrace()
            Log.d("shotImage-->", "保存失败$e")
            return ""
        }
    }

    fun stop() {
        player.stop()
    }

    fun loadSample() {
        // Stopping first drops the current item and its buffers before the new source is set.
        player.stop()
        val mediaSource = ProgressiveMediaSource.Factory(dataSourceFactory)
            .createMediaSource(MediaItem.fromUri("http//:203.0.113/xxx"))

        callback.onMediaPrepared()

        player.setMediaSource(mediaSource, true)
        player.prepare()
    }

    /**
     * Rebuilds the TextureView transform from scale and pan: it computes the scaled size, clamps
     * the pan so the picture can move at most 32 pixels past its edges, scales about the view
     * center, then translates by the pan when isTouch is true.
     */
    fun updateTextureView3(isTouch: Boolean = true) {
        transformMatrix.reset()
        val videoSurfaceParent = playerView.videoSurfaceView //TextureView
        videoSurfaceParent?.let { view ->
            val renderWidth = view.width * scale
            val renderHeight = view.height * scale
            val visibleWidth = playerView.width
            val visibleHeight = playerView.height
            val renderWidth1 = playerView.width * scale
            val renderHeight1 = playerView.height * scale
            val visibleWidth1 = view.width
            val visibleHeight1 = view.height
            println("================= updateTextureView size  visibleWidth=${visibleWidth}  visibleHeight=${visibleHeight}  scaledWidth=${renderWidth}  scaledHeight=${renderHeight}")
            println("================= updateTextureView size  visibleWidth1=${visibleWidth1}  visibleHeight1=${visibleHeight1}  scaledWidth1=${renderWidth1}  scaledHeight1=${renderHeight1}")
            // 根据全屏还是宽度适配计算偏移量
            var visibleOffsetX = 0
            var visibleOffsetY = 0
            // Half the horizontal letterbox goes into visibleOffsetX: a 2000 by 1000 view with
            // 1920 by 1080 video gives 2000 - 1777.8 = 222, then 111. With a 0 by 0 video the
            // ratio is NaN, the test is false and the offset stays 0.
            if (visibleWidth.toFloat() / visibleHeight > getVideoWidth().toFloat() / getVideoHeight()) {
                visibleOffsetX = (visibleWidth - visibleHeight * (getVideoWidth().toFloat() / getVideoHeight())).toInt() / 2
            }

            if (!fitToScreen) {
                // Outside fit mode, half the width difference between surface and player view is
                // used, e.g. a 1200 wide surface in a 1000 wide view gives 100.
                visibleOffsetY = (view.width - visibleWidth) / 2
            }

            println("================= updateTextureView pos  posX=${panX}  posY=${panY}   offsetValue=${visibleOffsetX}   offsetValue1=${visibleOffsetY}")

            if (scale >= 1f) {
                // With scale 2, a 1000 wide view and surface and no offsets, renderWidth is 2000,
                // so panX stays between 500 - 1000 - 32 = -532 and 500 + 32 = 532; visibleOffsetX
                // / 4 is integer division.
                panX = max(
                    min(
                        panX,
                        (renderWidth - visibleWidth) / 2f + 32f + visibleOffsetX / 4 - visibleOffsetY
                    ),
                    visibleWidth / 2f - visibleOffsetX / 4 - renderWidth / 2f - 32f - visibleOffsetY,
                )
                panY = max(
                    min(
                        panY,
                        (renderHeight - visibleHeight) / 2f + 32f
                    ),
                    visibleHeight / 2f - renderHeight / 2f - 32f
                )
            } else {
                panX = max(min(panX, renderWidth / 2f), -renderWidth / 2f)
                panY = max(min(panY, renderHeight / 2f), -renderHeight / 2f)
            }


            println("================= updateTextureView pos1  posX=${panX}  posY=${panY}")

            // At scale 1 the picture has no room to move, so the clamped pan is dropped.
            if (scale <= 1f) {
                panX = 0F
                panY = 0F
            }

            transformMatrix.postScale(
                scale,
                scale,
                view.width / 2f,
                view.height / 2f,
            )
            if (isTouch) {
                transformMatrix.postTranslate(panX, panY)
            }
            if (view is TextureView) {
                view.setTransform(transformMatrix)
            }
            // While paused or ended no new frame redraws the view, so it is invalidated to show
            // the new transform.
            if (!isPlaybackActive()) {
                view.invalidate()
            }
            if (!fitToScreen) {
                // Posting runs the resize after the current pass, reading the transform
                // setTransform just applied.
                ratioLayout?.let { ratioLayout ->
                    ratioLayout.post {
                        applyScaledSize(view as TextureView, ratioLayout)
                    }
                }
            }
        }
    }

    fun setRatioLayout(frameLayout: DimensionRatioFrameLayout2?) {
        ratioLayout = frameLayout
    }

    fun getScreenSize(context: Context): Pair<Int, Int> {
        val windowManager = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        val displayMetrics = DisplayMetrics()
        // API 30 and above read real metrics, including system bars, from the context's display;
        // lower levels use the default display, whose getMetrics can leave out system decorations.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            // For API level 30 (Android 11) and above
            val display = context.display
            display!!.getRealMetrics(displayMetrics)
        } else {
            // For API level 29 (Android 10) and below
            windowManager.defaultDisplay.getMetrics(displayMetrics)
        }
        val width = displayMetrics.widthPixels
        val height = displayMetrics.heightPixels
        println("========= getScreenSize  width=$width  height=$height")
        return Pair(width, height)
    }

    /**
     * Returns a bitmap at the player view's measured size, or null without a TextureView argument
     * or while the surface is not ready; the caller owns it and can recycle it when done.
     */
    fun getVideoBitmap(): Bitmap? {
        if (videoSurface == null) {
            return null
        }
        val width: Int = playerView.measuredWidth
        val height: Int = playerView.measuredHeight
        //拿到 TextureView
        val takeSurface = playerView.videoSurfaceView as TextureView
        // 获得TextureView中的图片
        return takeSurface.getBitmap(width, height)
    }
}
