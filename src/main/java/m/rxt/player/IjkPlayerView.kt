/*
 * Hosts one IjkMediaPlayer inside a FrameLayout and layers a render view (SurfaceView or
 * TextureView), a shutter that covers it until playback shows, and an optional PlayerControlView.
 * Assigning ijkPlayer attaches the player: it binds the surface callback and routes every player
 * callback through a single listener, which forwards event codes to playerEvent and the controller
 * and toggles the shutter and controller. openSource and prepareWithSpeed reset the player, apply
 * options, and prepare asynchronously. When zoom is enabled, touch gestures update scale and pan,
 * and updateTextureView turns these into a Matrix. Outside fullscreen, it also resizes the ratio
 * layout to the scaled height.
 */
package m.rxt.player

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.Matrix
import android.util.AttributeSet
import android.view.Gravity
import android.view.MotionEvent
import android.view.ScaleGestureDetector
import android.view.Surface
import android.view.SurfaceView
import android.view.TextureView
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.FrameLayout

import com.drameria.widget.DimensionRatioFrameLayout2

import java.io.IOException

import kotlin.Pair
import kotlin.math.max
import kotlin.math.min

import m.rxt.ijklibrary.R

import tv.danmaku.ijk.media.player.IjkMediaPlayer
import tv.danmaku.ijk.media.player.misc.ITrackInfo

import unnamed.MediaPlayerListener
import unnamed.PlayerControlView
import unnamed.PlayerOptionApplier
import unnamed.SurfaceCallbackAdapter
import unnamed.getScreenSize

@SuppressLint("ClickableViewAccessibility")
class IjkPlayerView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) : FrameLayout(context, attrs, defStyle) {

    /**
     * Set only when supportZoom is true, and read only by the touch listener that is installed in
     * the same case.
     */
    private lateinit var scaleGestureDetector: ScaleGestureDetector
    /**
     * Forwards each new surface to whichever player is current at that moment, and does nothing
     * when the surface is released.
     */
    private val surfaceCallback = object : SurfaceCallbackAdapter() {
        override fun onSurfaceReleased() {}

        override fun onSurfaceUpdated(surface: Surface) {
            ijkPlayer?.setSurface(surface)
            println("===========onUpdateSurface:$surface , $ijkPlayer")
        }
    }
    private var ratioLayout: DimensionRatioFrameLayout2? = null
    /**
     * The first non-zero size of this view from layout. getScaledSize multiplies these values by
     * the matrix scale.
     */
    private var baseWidth = 0f
    private var baseHeight = 0f
    private var fullScreen = false

    private var renderView: View? = null
    private val renderContainer: FrameLayout
    private val shutterView: View
    private var controller: PlayerControlView? = null
    /**
     * The setter also pushes the listener into the controller, so the controller reports events to
     * the same callback.
     */
    var playerEvent: ((what: Int) -> Unit)? = null
        set(value) {
            field = value
            controller?.setPlayerEventListener(value)
        }

    /**
     * Shows or hides the controller as the value changes, and gates the tap-to-toggle in
     * onTouchEvent.
     */
    var useController = false
        set(v) {
            field = v
            controller?.apply {
                if (v) {
                    show()
                } else {
                    hide()
                }
            }
        }

    /**
     * A non-null value is attached immediately. Setting null only clears the field.
     */
    var ijkPlayer: IjkMediaPlayer? = null
        set(value) {
            field = value
            value?.let { attachPlayer(it) }
        }
    private var supportZoom: Boolean = false
    private var scale = 1.0f
    /**
     * -1 is the "no anchor" marker set by resetPan. The next ACTION_MOVE re-anchors there instead
     * of jumping.
     */
    private var touchX = 0f
    private var touchY = 0f
    private var panX = 0f
    private var panY = 0f
    private val transformMatrix = Matrix()


    /**
     * Kept so that prepareWithSpeed can reopen the same source and headers without them being
     * passed again.
     */
    private var dataSource: String
    private var headers: Map<Pair<Int, String>, Any>

    init {
        val a = context.obtainStyledAttributes(attrs, R.styleable.IjkPlayerView, defStyle, 0)
        // A surface type of 0 selects SurfaceView, and any other value, including the default 1,
        // selects TextureView.
        val surfaceType = a.getInt(R.styleable.IjkPlayerView_player_surface_type, 1)
        supportZoom = a.getBoolean(R.styleable.IjkPlayerView_player_support_zoom, false)
        if (childCount > 0) {
            error("IjkPlayerView 不允许有子控件！")
        } else {
            renderView = if (surfaceType == 0) SurfaceView(context) else
                TextureView(context)
            // The render view fills this container, so updateVideoSize and the ratio code size the
            // video by changing only the container's layout params.
            renderContainer = FrameLayout(context).apply {
                addView(renderView, 0, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
            }
            addView(renderContainer, 0, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT).apply {
                gravity = Gravity.CENTER
            })
            // Opaque cover over the video. It is made visible on every open, and only event code 4
            // hides it.
            shutterView = View(context).apply {
                val shutterColor = a.getColor(R.styleable.IjkPlayerView_player_shutter_color, Color.BLACK)
                setBackgroundColor(shutterColor)
            }
            addView(shutterView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
            // The controller exists only when a layout id is supplied. Every later controller call
            // is null-safe for this reason.
            val controllerLayoutId = a.getResourceId(R.styleable.IjkPlayerView_controller_layout_id, -1)
            if (controllerLayoutId != -1) {
                controller = PlayerControlView(context, controllerLayoutId)
                addView(controller, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
            }
        }
        a.recycle()
        if (supportZoom) {
            // 初始化缩放手势检测器
            scaleGestureDetector = ScaleGestureDetector(context, ScaleListener())
            // The listener always returns false, so onTouchEvent still runs afterwards and the
            // controller tap toggle keeps working.
            setOnTouchListener { _, event ->
                scaleGestureDetector.onTouchEvent(event)
                if (!scaleGestureDetector.isInProgress && event.pointerCount == 1) {
                    when (event.action and MotionEvent.ACTION_MASK) {
                        MotionEvent.ACTION_DOWN -> {
                            touchX = event.x
                            touchY = event.y
                        }

                        MotionEvent.ACTION_MOVE -> {
                            // After resetPan, the first move re-anchors at the current point, so
                            // no delta is measured from -1.
                            if (touchX == -1f || touchY == -1f) {
                                touchX = event.x
                                touchY = event.y
                            }
                            val currentX = event.x
                            val currentY = event.y
                            // Each move adds only the step since the last event. For example, a
                            // touch down at x=100 followed by a move to 130 adds 30 to panX, and
                            // updateTextureView then clamps it.
                            val deltaX = currentX - touchX
                            val deltaY = currentY - touchY
                            panX += deltaX
                            panY += deltaY
                            println("==========  ScaleListener  onTouchEvent updateTextureView()   ")
                            updateTextureView()
                            touchX = currentX
                            touchY = currentY
                        }
                    }
                    false
                } else {
                    touchX = event.x
                    touchY = event.y
                    panX = 0f
                    panY = 0f
                    false
                }
            }
        }
        viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
            override fun onGlobalLayout() {
                // Records the size only once. The listener stays registered until at least one
                // recorded dimension is non-zero.
                if (baseWidth == 0f && baseHeight == 0f) {
                    // 记录控件的初始大小
                    baseWidth = width.toFloat()
                    baseHeight = height.toFloat()
                }
                if (baseWidth != 0f || baseHeight != 0f) {
                    viewTreeObserver.removeOnGlobalLayoutListener(this)
                }
            }
        })
        dataSource = ""
        headers = HashMap()
    }

    // 缩放手势监听
    private inner class ScaleListener : ScaleGestureDetector.SimpleOnScaleGestureListener() {
        override fun onScale(detector: ScaleGestureDetector): Boolean {
            // Scale compounds per event and is then clamped to 1..3. For example, 2.5 × 1.4 = 3.5
            // becomes 3.0. Passing false skips the translation while pinching.
            scale *= detector.scaleFactor
            println("==========   ScaleListener  onScale  scaleFactor=$scale    detector.scaleFactor=${detector.scaleFactor}")
            // 限制缩放范围
            scale = if (scale in 1.0f..3.0f) scale else scale.coerceIn(1.0f, 3.0f)
            updateTextureView(false)
            return true
        }

        override fun onScaleEnd(detector: ScaleGestureDetector) {
            super.onScaleEnd(detector)
            resetPan()
            println("==========  ScaleListener  onScaleEnd=$scale   ")
            // Because onScale clamps to at least 1, this branch runs only when the pinch ends
            // exactly at 1.
            if (scale <= 1f) {
                // 重置缩放
                resetTransform()
            }
        }
    }

    fun setRatioLayout(ratioLayout: DimensionRatioFrameLayout2?) {
        this.ratioLayout = ratioLayout
    }

    /**
     * -1 when no player is attached. updateVideoSize checks for this value.
     */
    val videoWidth: Int get() = ijkPlayer?.videoWidth ?: -1

    val videoHeight: Int get() = ijkPlayer?.videoHeight ?: -1

    /**
     * In fullscreen, it fits the video to the screen. A 1920×1080 video on a 2400×1080 screen
     * gives realW = 1920 ≤ 2400, so the width is 1920 and the height fills. On a 1080×2400 screen,
     * realW is 4266 > 1080, so the width fills and the height is 1080/1920 × 1080 = 607.
     */
    fun updateVideoSize(isFullscreen: Boolean) {
        val params = renderContainer.layoutParams
        val videoW = videoWidth.toFloat()
        val videoH = videoHeight.toFloat()
        if (isFullscreen) {
            println("=====  videoW=$videoW   videoH=$videoH  measuredHeight=${measuredHeight}  measuredWidth=${measuredWidth}")
            val (screenWidth, screenHeight) = context.getScreenSize()
            if (videoW == -1f || videoH == -1f) {
                params?.apply {
                    width = ViewGroup.LayoutParams.MATCH_PARENT
                }
                params?.apply {
                    height = ViewGroup.LayoutParams.MATCH_PARENT
                }
            } else {
                val realW = (videoW / videoH * screenHeight).toInt()
                println("=====  videoW=$videoW   videoH=$videoH  realW=${realW}")
                if (realW <= screenWidth) {
                    // 按屏幕高度铺满，宽度等比缩放
                    params?.apply {
                        width = realW
                    }
                    params?.apply {
                        height = ViewGroup.LayoutParams.MATCH_PARENT
                    }
                } else {
                    val realLayoutHeight = (videoH / videoW * screenWidth).toInt()
                    // 按屏幕宽度铺满，高度等比缩放
                    params?.apply {
                        width = ViewGroup.LayoutParams.MATCH_PARENT
                    }
                    params?.apply {
                        height = realLayoutHeight
                    }
                }
            }
        } else {
            //非全屏
            params?.apply {
                width = ViewGroup.LayoutParams.MATCH_PARENT
            }
            params?.apply {
                height = ViewGroup.LayoutParams.MATCH_PARENT
            }
        }

        renderContainer.layoutParams = params
    }

    /**
     * Runs after each reset and before the data source is set, in both open paths.
     */
    var options: (IjkMediaPlayer) -> Unit = {}

    fun isFullScreen(): Boolean = fullScreen

    fun pause() {
        ijkPlayer?.pause()
        // Emits the same code 9 that the stop and error paths send.
        playerEvent?.invoke(9)
    }

    fun start() {
        ijkPlayer?.start()
        playerEvent?.invoke(8)
    }

    @Throws(IOException::class)
    fun prepareWithSpeed(speed: Float) {
        val player = ijkPlayer ?: return
        stop()
        player.reset()
        options(player)
        PlayerOptionApplier(player, dataSource, headers)
        player.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "soundtouch", 0L)
        shutterView.visibility = View.VISIBLE
        surfaceCallback.currentSurface()?.let { player.setSurface(it) }
        player.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "start-on-prepared", 1L)
        useController = false
        controller?.setPlayerState(0)
        playerEvent?.invoke(0)
        player.setSpeed(speed)
        player.setDataSource(dataSource)
        player.prepareAsync()
    }

    /**
     * Only records the flag and clears zoom. Resizing to fullscreen is done separately by
     * updateVideoSize.
     */
    fun setFull(fullScreen: Boolean) {
        this.fullScreen = fullScreen
        resetPan()
        resetTransform()
    }

    fun setUseSpeed(useSpeed: Boolean) {
        controller?.setUseSpeed(useSpeed)
    }

    fun release() {
        ijkPlayer?.release()
    }

    /**
     * Reapplies the identity transform. Outside fullscreen, this also posts the ratio-layout
     * resize.
     */
    fun resetTransform() {
        scale = 1.0f
        panX = 0f
        panY = 0f
        updateTextureView()
    }

    fun resetPan() {
        panX = 0f
        panY = 0f
        touchX = -1f
        touchY = -1f
    }

    /**
     * Stores the url and headers even when no player is attached, so a later prepareWithSpeed can
     * use them. The run argument decides start-on-prepared.
     */
    fun openSource(url: String, run: Boolean = false, headers: Map<Pair<Int, String>, Any> = HashMap()) {
        dataSource = url
        this@IjkPlayerView.headers = headers
        val player = ijkPlayer
        if (player == null) {
            return
        }
        player.reset()
        options(player)
        PlayerOptionApplier(player, url, headers)
        player.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "soundtouch", 1L)
        shutterView.visibility = View.VISIBLE
        surfaceCallback.currentSurface()?.let { player.setSurface(it) }
        player.setOption(IjkMediaPlayer.OPT_CATEGORY_PLAYER, "start-on-prepared", if (run) 1L else 0L)
        useController = false
        controller?.setPlayerState(0)
        playerEvent?.invoke(0)
        player.setDataSource(url)
        player.prepareAsync()
    }

    fun stop() {
        ijkPlayer?.stop()
        playerEvent?.invoke(9)
    }

    /**
     * Stops and resets the player, then sets an empty data source.
     */
    fun resetPlayer() {
        ijkPlayer?.stop()
        playerEvent?.invoke(9)
        ijkPlayer?.reset()
        ijkPlayer?.setDataSource("")
    }

    //宽度变化，对视频进行处理
    fun updateTextureView(xc: Boolean = true) {
        val view = renderView
        view?.let { view ->
            transformMatrix.reset() // 重置矩阵

            // 计算缩放后的区域
            val scaledWidth: Float = view.width.toFloat() * scale
            val scaledHeight: Float = view.height.toFloat() * scale
            val width = this@IjkPlayerView.width
            val height = this@IjkPlayerView.height
            val videoWidth = this@IjkPlayerView.videoWidth
            val videoHeight = this@IjkPlayerView.videoHeight

            // 视频按容器高度等比显示时，两侧留白的宽度
            val offsetValue = if (height > 0 && videoHeight > 0 && width.toFloat() / height > videoWidth.toFloat() / videoHeight) (width - videoWidth.toFloat() / videoHeight * height) / 2 else 0f
            val offsetValue1 = (view.width - width) / 2
            println("================= updateTextureView   111  visibleWidth=${width}  visibleHeight=${height}  posX=$panX  posY=$panY  offsetValue=${offsetValue} offsetValue1=${offsetValue1}")
            // Pan may reach the scaled overflow plus a 32 px margin, and horizontally a quarter of
            // the bar width. At scale 2 with width 1000 and no bars, panX is kept within ±532.
            if (scale >= 1.0f) {
                // 限制移动范围
                //这里需要减去 超出显示的宽度
                panX =
                    max(
                        min(panX, (scaledWidth - width) / 2 + 32 + offsetValue / 4),
                        (width - scaledWidth) / 2 - 32 - offsetValue / 4
                    )
                panY =
                    max(
                        min(panY, (scaledHeight - height) / 2 + 32),
                        (height - scaledHeight) / 2 - 32
                    )
            } else {
                //缩放变小比创建小时
                panX = max(min(panX, scaledWidth / 2), -scaledWidth / 2)
                panY = max(min(panY, scaledHeight / 2), -scaledHeight / 2)
            }

            // At scale 1 the video is always centred, so dragging unzoomed video has no effect.
            if (scale <= 1.0f) {
                // 缩放小于等于 1 时，  居中显示
                panX = 0f
                panY = 0f
            }
            // 使用 Matrix 进行缩放
            transformMatrix.postScale(scale, scale, view.width / 2f, view.height / 2f)

            if (xc) {
                transformMatrix.postTranslate(panX, panY) // 移动
            }

            if (view is TextureView) {
                view.setTransform(transformMatrix) // 应用变换
            } else if (view is SurfaceView) {
                // lockCanvas can return null when the surface is not ready. In that case the
                // SurfaceView draw is skipped.
                val surface = (view as SurfaceView).holder.lockCanvas()
                if (surface != null) {
                    surface.save() // 保存画布状态
                    if (xc) {
                        surface.translate(panX, panY) // 移动画布
                    }
                    surface.scale(scale, scale, view.width / 2f, view.height / 2f) // 缩放画布
                    (view as SurfaceView).holder.unlockCanvasAndPost(surface) // 解锁画布并提交
                }
            }

            // While the video is not playing, the frame is invalidated so the still image shows
            // the new transform.
            if (ijkPlayer?.isPlaying != true) {
                view.invalidate()
            }
            // 调整大小后更新比例
            if (!fullScreen) {
                // Applies only to a TextureView. The height becomes baseHeight × matrix scale-Y,
                // so baseHeight 600 at scale 1.5 gives a height of 900. The resize is posted so it
                // runs after the transform is set.
                ratioLayout?.let { rs ->
                    rs.post {
                        val textureView = renderView as? TextureView ?: return@post
                        val scaledSize = getScaledSize(textureView)
                        rs.updateSize(ViewGroup.LayoutParams.MATCH_PARENT, scaledSize.second.toInt())
                        val targetParams = this@IjkPlayerView.renderContainer.layoutParams
                        targetParams.height = scaledSize.second.toInt()
                        targetParams.width = scaledSize.first.toInt()
                        this@IjkPlayerView.renderContainer.layoutParams = targetParams
                    }
                }
            }
        }
    }

    fun bindSurface() {
        val view = renderView
        if (view is SurfaceView) {
            // Removing the callback before adding it keeps repeated binds from registering the
            // SurfaceView callback twice.
            view.holder.removeCallback(surfaceCallback)
            view.holder.addCallback(surfaceCallback)
        } else if (view is TextureView) {
            view.surfaceTextureListener = surfaceCallback
        }
    }

    /**
     * Reads only the scale entries of the current transform and ignores translation. The result is
     * 0×0 until the first layout has recorded the base size.
     */
    private fun getScaledSize(view: TextureView): Pair<Float, Float> {
        val transform = Matrix()
        view.getTransform(transform)
        // 从 Matrix 中获取缩放值
        val values = FloatArray(9)
        transform.getValues(values)
        // initialWidth 和 initialHeight 是控件的初始宽高
        val initialWidth = baseWidth
        val initialHeight = baseHeight
        // 计算缩放后的尺寸
        val scaledWidth = initialWidth * values[Matrix.MSCALE_X]
        val scaledHeight = initialHeight * values[Matrix.MSCALE_Y]
        println("=======  getScaledSize  currentWidth=${initialWidth}   currentHeight=${initialHeight}  scaledHeight=$scaledHeight ")
        return Pair(scaledWidth, scaledHeight)

    }

    /**
     * One listener instance receives the prepared, error, completion, info and buffering
     * callbacks. It first forwards the raw code to playerEvent and the controller, then reacts.
     * Codes 5 and 6 therefore reach playerEvent twice.
     */
    private fun attachPlayer(player: IjkMediaPlayer) {
        surfaceCallback.currentSurface()?.let { player.setSurface(it) }
        controller?.setMediaPlayer(player)
        controller?.setRatioListener { }
        bindSurface()
        player.apply {
            val listener = MediaPlayerListener { mp, what, extra ->
                playerEvent?.invoke(what)
                controller?.setPlayerState(what)
                when (what) {
                    1 -> {
                        // The frame rate comes from the first video track's format. It falls back
                        // to 30 when there is no such track or the value is not an integer.
                        val fpsNum = mp?.trackInfo?.firstOrNull {
                            it.trackType == ITrackInfo.MEDIA_TRACK_TYPE_VIDEO
                        }?.format?.getString("ijk-frame-rate-ui")?.toIntOrNull() ?: 30
                        val mBitrate = mp?.mediaInfo?.mMeta?.mBitrate
                        println("======= mBitrate=$mBitrate  fpsNum=$fpsNum ")
                        resetTransform()
                        renderView?.invalidate()
                    }

                    2, 3 -> {
                        playerEvent?.invoke(9)
                        resetTransform()
                    }

                    4 -> {
                        useController = true
                        shutterView.visibility = View.GONE
                        playerEvent?.invoke(8)
                    }

                    5 -> {
                        playerEvent?.invoke(5)
                    }

                    6 -> {
                        playerEvent?.invoke(6)
                    }

                    7 -> {
                        // For code 7, extra is passed on as the buffer percentage.
                        controller?.setBufferPercent(extra)
                    }
                }
            }
            setOnPreparedListener(listener)
            setOnErrorListener(listener)
            setOnCompletionListener(listener)
            setOnInfoListener(listener)
            setOnBufferingUpdateListener(listener)
        }
    }

    /**
     * 0 when no player is attached, as with position.
     */
    val duration get() = ijkPlayer?.duration ?: 0L

    val position get() = ijkPlayer?.currentPosition ?: 0L

    /**
     * Only a TextureView can supply a frame. A SurfaceView yields null.
     */
    val snapBitmap: Bitmap?
        get() {
            val view = renderView
            return if (view is TextureView) {
                view.bitmap
            } else {
                null
            }
        }

    /**
     * Releases the native player when the view leaves the window. The ijkPlayer reference itself
     * is kept.
     */
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        ijkPlayer?.release()
    }

    /**
     * A touch down toggles the controller only when it is enabled and a player is attached.
     * Returning true claims the gesture, and every other case returns false.
     */
    override fun onTouchEvent(event: MotionEvent): Boolean {
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                if (useController && ijkPlayer != null) {
                    if (controller != null) {
                        if (!controller!!.isShowing) {
                            controller!!.show()
                        } else {
                            controller!!.hide()
                        }
                        return true
                    }

                }
            }
        }
        return false
    }
}
