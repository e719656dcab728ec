/*
 * Plays a camera file on a SurfaceView through a streaming wrapper and reports progress, buffering
 * and play state to an Event listener. init must run first: it takes the current case, builds the
 * playback, streaming and SDK event objects, and registers the surface callback. Playback needs a
 * file chosen with setVideoPath and a live surface, so surfaceCreated calls play. play moves
 * videoPbMode between idle, play and pause. SDK notifications arrive on VideoPbHandler, which
 * moves the seek bar, tracks buffering and stops on close. Progress values are positions
 * multiplied by 100.
 */
package com.garnemex.icatch

import android.content.Context
import android.os.Handler
import android.os.Message
import android.util.AttributeSet
import android.util.Log
import android.view.SurfaceHolder
import android.view.SurfaceView
import android.view.View
import com.evsalor.pancam.customer.exception.IchGLFormatNotSupportedException
import com.evsalor.reliant.customer.type.ICatchFile
import com.renvofen.icatchcase.ICatchCase
import icatch.VideoPbMode
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import unnamed.CaseManager
import unnamed.DebugLog
import unnamed.EmptyScope
import unnamed.PanoramaVideoPlayback
import unnamed.SdkEvent
import unnamed.TimeFormat
import unnamed.VideoStreaming

class IcatchVideoView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : SurfaceView(context, attrs, defStyleAttr), SurfaceHolder.Callback {

    interface Event {
        /**
         *  播放进度改变
         */
        fun onPlayProgressChange(currentTime: Int)

        /**
         *  播放总进度
         */
        fun onPlayProgressMax(duration: Int)

        /**
         *  播放缓存进度改变
         */
        fun onPlayCacheProgressChange(percent: Int)

        /**
         *  播放停止事件
         */
        fun onPlayStop()

        /**
         *  播放显示时间改变事件
         *  currentTime:播放当前时间，duration:播放总时间
         */
        fun onPlayTimeChange(currentTime: String, duration: String)

        /**
         *  播放暂停事件
         */
        fun onPlayPause()

        /**
         *  播放开始事件
         *  resume: 是否是从暂停中播放恢复的
         */
        fun onPlayStart(resume: Boolean)

        /**
         *  加载提示事件
         *  isLoading:是否显示
         */
        fun onLoadingEvent(isLoading: Boolean)

        /**
         *  加载进度
         */
        fun onLoading(progress: Int)
    }

    /**
     * Set by init; calling any method that reports progress or state before init throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var event: Event

    var hasDestroy = false

    private lateinit var panoramaVideoPlayback: PanoramaVideoPlayback
    private lateinit var sdkEvent: SdkEvent
    private lateinit var videoStreaming: VideoStreaming
    private lateinit var case: ICatchCase

    /**
     *  当前预览文件
     */
    private var curVideoFile = ICatchFile(-1)

    /**
     *  是否用openGl渲染
     */
    private var enableRender = false
    /**
     * Set once playback starts and cleared when the stream closes; cache messages 1537 and 1538
     * are ignored while it is false.
     */
    private var cacheFlag = false
    /**
     * True while buffering; only then are loading percentages from message 1538 passed on through
     * onLoading.
     */
    private var waitForCaching = false
    /**
     * Playback state machine: idle, play or pause; play, the pause and resume helpers, stop and
     * destroy are what change it.
     */
    private var videoPbMode = VideoPbMode.MODE_VIDEO_IDLE
    private var hasSurface = false
    /**
     * Last position accepted by updatePbSeekBar, before it is scaled by 100.
     */
    private var currentTime = -1.0
    private var needUpdateSeekBar = true //是否需要更新播放器seekBar的位置
    /**
     * Kept so stopVideoStream can reset the time label to zero against the same total.
     */
    private var formatDuration = "" //指定格式化总时长


    /**
     * 初始化
     */
    fun init(event: Event) {
        this.event = event
        // Registering here is what lets surfaceCreated start playback automatically.
        holder.addCallback(this)
        // Throws ClassCastException if the current case is not an ICatchCase.
        case = CaseManager.currentCase as ICatchCase
        panoramaVideoPlayback = PanoramaVideoPlayback(case.videoPlayback())
        videoStreaming = VideoStreaming(panoramaVideoPlayback)
        // The no-argument Handler binds to the calling thread's Looper, so init must run on a
        // thread that has one, normally the main thread.
        sdkEvent =
            SdkEvent(VideoPbHandler(), case.cameraControl(), case.pancamControl())

        // Any layout change resizes the display to the parent's current size.
        addOnLayoutChangeListener { v, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom ->
            redrawSurface()
        }
    }

    /**
     * 设置预览视频地址
     */
    fun setVideoPath(path: String): String {
        // When no file matches, the previous file is kept and its name is returned instead.
        val currentFile = case.findFile(path)
        if (currentFile != null) {
            curVideoFile = currentFile
        }
        return File(curVideoFile.filePath).name
    }

    /**
     * 播放
     */
    fun play() {
        //需要同时存在surface和currentFile,否则不让播放
        if (curVideoFile.fileHandle != -1 && hasSurface) {
            // Subscribes before starting so early events are not lost; each failure path below
            // unsubscribes again and leaves the mode idle.
            if (videoPbMode == VideoPbMode.MODE_VIDEO_IDLE) {
                addEventListener()

                // Without OpenGL rendering, positions come from this listener and go into
                // updatePbSeekBar.
                if (!enableRender) {
                    videoStreaming.setPositionListener { trackingPosition: Double ->
                        updatePbSeekBar(trackingPosition)
                    }
                }
                // An unsupported format returns quietly after unsubscribing, with no Event
                // callback.
                val started = try {
                    videoStreaming.startPlayback(curVideoFile, false, true)
                } catch (e: IchGLFormatNotSupportedException) {
                    e.printStackTrace()
                    removeEventListener()
                    return
                }
                if (started) {
                    event.onLoadingEvent(true)

                    // Both flags on: cache events are processed and loading percentages are
                    // forwarded until a cache state of 2 arrives.
                    cacheFlag = true
                    waitForCaching = true

                    val duration = panoramaVideoPlayback.playbackDuration()
                    event.onPlayProgressMax(duration)

                    // For example, a duration of 12345 becomes TimeFormat.format(123), because the
                    // hundredths are dropped by integer division.
                    formatDuration = formatProgress(duration)
                    event.onPlayTimeChange("00:00", formatDuration)

                    videoPbMode = VideoPbMode.MODE_VIDEO_PLAY
                    event.onPlayStart(false)
                } else {
                    removeEventListener()
                }

            } else if (videoPbMode == VideoPbMode.MODE_VIDEO_PAUSE) {
                resumeVideoPb()
            } else if (videoPbMode == VideoPbMode.MODE_VIDEO_PLAY) {
                pauseVideoPb()
            }
        }
    }

    /**
     * 停止
     */
    fun stopVideoStream() {
        // Unsubscribes first so no SDK event arrives after the reset, then zeroes every progress
        // display and returns to idle.
        this.removeEventListener()
        videoStreaming.stopStream()
        event.onPlayProgressChange(0)
        event.onPlayCacheProgressChange(0)
        event.onLoadingEvent(false)
        event.onPlayTimeChange("00:00", formatDuration)
        event.onPlayStop()
        videoPbMode = VideoPbMode.MODE_VIDEO_IDLE
    }

    /**
     * 暂停
     */
    fun pause() {
        pauseVideoPb()
    }

    /**
     * 跳转
     */
    fun videoSeek(progress: Int) {
        // -1 means no position and is ignored.
        if (progress == -1) return
        event.onLoadingEvent(true) //加载中

        EmptyScope.instance.launch {
            // Integer division drops the hundredths, so progress 4567 seeks to 45.
            val canResume = videoStreaming.trySeek(progress / 100)

            if (!canResume) {
                // The seek runs in EmptyScope, so the Event callback is switched to the main
                // dispatcher.
                withContext(Dispatchers.Main) {
                    event.onPlayProgressChange(progress) //界面上移动
                }
                return@launch
            }

            // Waits 300 ms after a successful seek before resuming the stream.
            delay(300)
            videoStreaming.resumeAfterSeek()
        }
    }

    /**
     * 按父View的宽高重新设置显示尺寸并刷新
     */
    fun redrawSurface() {
        // Throws if this view has no parent View.
        val parent = parent as View
        val width = parent.width
        val height = parent.height
        videoStreaming.setViewSize(width, height)
        videoStreaming.refreshDisplay()
    }

    /**
     * Unlike stopVideoStream, this unsubscribes, goes idle and returns the result of release
     * without calling any Event method.
     */
    fun destroyVideo(surfaceAction: Int): Boolean {
        this.removeEventListener()
        videoPbMode = VideoPbMode.MODE_VIDEO_IDLE
        return videoStreaming.release()
    }

    private fun initSurface(holder: SurfaceHolder) {
        videoStreaming.setupDisplay(
            enableRender,
            holder,
            curVideoFile.fileWidth,
            curVideoFile.fileHeight
        )

        val parent = parent as View

        var width = parent.width
        var height = parent.height
        // If the parent has not been laid out yet, a 1080 by 1920 size is used.
        if (width <= 0 || height <= 0) {
            width = 1080
            height = 1920
        }
        videoStreaming.setViewSize(width, height)
    }

    private fun pauseVideoPb() {
        // Mode and callbacks change only when canPause returns true; otherwise nothing happens.
        if (!panoramaVideoPlayback.canPause()) return

        videoPbMode = VideoPbMode.MODE_VIDEO_PAUSE
        event.onLoadingEvent(false)
        event.onPlayPause()
    }

    private fun resumeVideoPb() {
        // Mode and callbacks change only when canResume returns true.
        if (!panoramaVideoPlayback.canResume()) return

        videoPbMode = VideoPbMode.MODE_VIDEO_PLAY
        event.onPlayStart(true)
    }

    inner class VideoPbHandler :
        Handler() {
        override fun handleMessage(msg: Message) {
            // Codes follow the log text: 23 is a playback position, 24 is playback closed, 1537 is
            // a cache state change and 1538 is a cache progress notice.
            when (msg.what) {
                23 -> {
                    val temp = msg.obj as Double
                    DebugLog.d("123->", "EVENT_VIDEO_PLAY_PTS ---------temp = $temp")
                    updatePbSeekBar(temp)
                }
                24 -> {
                    DebugLog.d("123->", "EVENT_VIDEO_PLAY_CLOSED ---------")
                    removeEventListener()
                    // A close while idle only unsubscribes; from play or pause it also stops
                    // caching and runs the full stop.
                    if (videoPbMode == VideoPbMode.MODE_VIDEO_PLAY ||
                        videoPbMode == VideoPbMode.MODE_VIDEO_PAUSE
                    ) {
                        cacheFlag = false
                        stopVideoStream()
                        videoPbMode = VideoPbMode.MODE_VIDEO_IDLE
                        event.onPlayProgressChange(0)
                    }
                }
                1537 -> {
                    DebugLog.d("123->", "EVENT_CACHE_STATE_CHANGED ---------msg.arg1 = ${msg.arg1}")
                    if (cacheFlag) {
                        // arg1 of 1 means buffering started and shows the loading indicator; 2
                        // means buffering finished and hides it.
                        if (msg.arg1 == 1) {
                            event.onLoadingEvent(true)
                            waitForCaching = true //缓冲等待中
                        } else if (msg.arg1 == 2) {
                            event.onLoadingEvent(false) //获取缓冲的数据完毕
                            waitForCaching = false
                            needUpdateSeekBar = true
                        }
                    }
                }
                1538 -> {
                    DebugLog.d(
                        "123->",
                        "receive EVENT_CACHE_PROGRESS_NOTIFY msg.arg1=${msg.arg1}waitForCaching=$waitForCaching"
                    )
                    // Cache progress is reported only while playing, not while idle or paused.
                    if (cacheFlag && videoPbMode != VideoPbMode.MODE_VIDEO_IDLE &&
                        videoPbMode != VideoPbMode.MODE_VIDEO_PAUSE
                    ) {
                        if (waitForCaching) {
                            event.onLoading(msg.arg1)
                        }
                        // arg1 carries the loading percentage and arg2 the cached share of the
                        // file.
                        event.onPlayCacheProgressChange(msg.arg2)
                    }
                }
            }
        }
    }

    fun updatePbSeekBar(currentTime: Double) {
        // Positions are dropped unless the mode is play, so paused or idle views keep their last
        // value.
        if (videoPbMode == VideoPbMode.MODE_VIDEO_PLAY && needUpdateSeekBar) {
            this.currentTime = currentTime
            // For example, a position of 12.345 becomes progress 1234.
            val seek = (currentTime * 100).toInt()
            event.onPlayProgressChange(seek)
        }
    }

    /**
     * 格式化 播放 seekbar 进度
     */
    fun formatProgress(progress: Int): String {
        return TimeFormat.format(progress / 100)
    }

    /**
     * 注册监听事件
     */
    fun addEventListener() {
        // Five SDK event ids are subscribed here, and removeEventListener unsubscribes the same
        // five.
        sdkEvent.subscribe(67)
        sdkEvent.subscribe(69)
        sdkEvent.subscribe(72)
        sdkEvent.subscribe(71)
        sdkEvent.subscribe(78)
    }

    /**
     * 注销监听事件
     */
    fun removeEventListener() {
        sdkEvent.unsubscribe(67)
        sdkEvent.unsubscribe(69)
        sdkEvent.unsubscribe(72)
        sdkEvent.unsubscribe(71)
        sdkEvent.unsubscribe(78)
    }


    /** ===========================================================================================
     * 界面回调
     * ===========================================================================================
     */

    override fun surfaceCreated(holder: SurfaceHolder) {
        // Set before play, because play refuses to start without a surface.
        hasSurface = true
        initSurface(holder) //SurfaceView创建完毕
        play()
    }

    override fun surfaceChanged(holder: SurfaceHolder, format: Int, width: Int, height: Int) {
        videoStreaming.onSurfaceSizeChanged(width, height)
    }

    override fun surfaceDestroyed(holder: SurfaceHolder) {
        Log.d("123->", "surfaceDestroyed  destroyVideo")
        hasSurface = false
        // With hasSurface false, play does nothing until a new surface is created.
        stopVideoStream()
    }

}
