/*
 * Runs a video edit screen. It plays one clip, lets the user pick a trim range on a timeline, and
 * draws GPS overlays (speedometer, track widget, location text) fed by a GPS parser. It can show a
 * picture-in-picture pane holding either a second muted video or a live map, and it hands the
 * range and options to VideoEditViewModel on save. The view model reports back through the
 * ProcessListener methods. The pipContent field decides which pane is shown and which cleanup
 * runs. One main-thread Handler drives the control auto-hide and the map refresh. The finished
 * flag makes releaseResources run once and stops late GPS callbacks. onCreate must build the view
 * model before applying settings.
 */
package m.mifan.mp4.clip.ui

import android.app.Activity
import android.app.ProgressDialog
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.media.MediaCodecList
import android.media.MediaExtractor
import android.media.MediaFormat
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AlertDialog
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import cn.renvofen.gpsmap.core.GpsInfoParser
import com.solnevo.camera.gpsparser.GpsInfo
import com.google.android.exoplayer2.C
import com.drameria.acase.bean.MediaItem
import com.mobile.ffmpeg.util.FFmpegAsyncUtils
import com.mobile.ffmpeg.util.FFmpegExecuteCallback
import com.mobile.ffmpeg.util.FFmpegUtils
import com.renvofen.cartrack.OfflineAnalysisRunner
import com.renvofen.dashcamplayer.app.GpsDisplaySettingsStorage
import com.renvofen.dashcamplayer.app.SpeedUnitSettings
import java.io.File
import java.io.IOException
import java.text.SimpleDateFormat
import kotlin.coroutines.cancellation.CancellationException
import kotlin.coroutines.resume
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeoutOrNull
import m.mifan.mp4.clip.BaseTrimActivity
import m.mifan.mp4.clip.R
import m.mifan.mp4.clip.widget.VideoHorizontalProgressView
import m.mifan.mp4.clip.widget.VideoTrimRectView
import tv.danmaku.ijk.media.example.application.CarTrackPlaybackConfig
import tv.danmaku.ijk.media.example.application.SettingsTrack
import tv.danmaku.ijk.media.example.widget.media.IjkVideoView
import unnamed.AbstractMapDelegate
import unnamed.AiDisplaySettings
import unnamed.AiDisplaySettingsDialog
import unnamed.CarTrackResultStore
import unnamed.CarTrackState
import unnamed.GpsDisplaySettingsConfig
import unnamed.GpsDisplaySettingsDialog
import unnamed.MapDelegateFactory
import unnamed.PipOptionsPopup
import unnamed.PipProgressDialog
import unnamed.PlayerSyncController
import unnamed.SpeedConverter
import unnamed.VideoEditBinding
import unnamed.VideoPlayerView
import unnamed.showSnackbarOnActivity
import unnamed.showSnackbarOnActivityDefaults
import com.renvofen.dashcamplayer.R as PlayerR

/**
 * Acts as the screen and as the view model's listener: onProcessStarted, onProgressChanged and
 * onProcessComplete drive the save progress dialog, and onOptionsChanged receives the three
 * overlay flags.
 */
class VideoEditActivity : BaseTrimActivity(), VideoEditViewModel.ProcessListener {
    companion object Launcher {
        const val TAG = "VideoEditActivity"
        const val EXTRA_USE_LICENSE_IMAGES = "useLicenseImages"
        const val EXTRA_SHOW_DISTANCE = "showDistance"
        /**
         * HIDE_DELAY_MS is how long controls stay up after the last interaction. The three MAP_
         * and FRAME_ values bound captureMapFrame: wait 80 ms after moving markers, then make up
         * to 3 capture attempts of at most 2 s each.
         */
        const val HIDE_DELAY_MS = 5000L
        const val MAP_FRAME_DELAY_MS = 80L
        const val FRAME_TIMEOUT_MS = 2_000L
        const val MAP_REFRESH_LIMIT = 3

        /**
         * The "file" and "outFile" extras written here are the keys readInputExtras reads back, so
         * a caller must go through start or set the same keys itself.
         */
        fun start(
            context: Context, data: String,
            useLicenseImages: Boolean = true, showDistance: Boolean = true
        ) {
            context.startActivity(Intent(context, VideoEditActivity::class.java).apply {
                putExtra("file", data)
                putExtra("outFile", buildEditPath(data))
                putExtra(EXTRA_USE_LICENSE_IMAGES, useLicenseImages)
                putExtra(EXTRA_SHOW_DISTANCE, showDistance)
            })
        }

        /**
         * Builds "<dir>/edit_<yyyyMMdd_HHmmss><suffix>", where the suffix runs from the first "."
         * in the file name. Example: "/a/clip.mp4" gives "/a/edit_<time>.mp4". A name with no "."
         * is returned unchanged.
         */
        fun buildEditPath(source: String): String {
            val name = File(source).name
            val suffix = name.indexOf(".")
            if (suffix == -1) return source

            val sourceType = name.substring(suffix)
            val timeStr = SimpleDateFormat("yyyyMMdd_HHmmss").format(System.currentTimeMillis())
            return File(source).parent + "/edit_${timeStr}$sourceType"
        }
    }

    private lateinit var binding: VideoEditBinding

    private lateinit var viewModel: VideoEditViewModel
    private lateinit var sectionPlayer: PlayerSyncController
    private lateinit var pipVideoLauncher: ActivityResultLauncher<Intent>
    /**
     * All delayed work here (control auto-hide and map refresh) is posted to this one main-looper
     * handler, so onDestroy can cancel both by removing their callbacks.
     */
    private val handler = Handler(Looper.getMainLooper())
    private var controlsVisible = false
    /**
     * Kept as a single Runnable instance so scheduleHideControls can remove the pending copy
     * before posting again, leaving at most one hide pending.
     */
    private val hideControlsTask = Runnable {
        hideControls()
    }

    private var analysisDialog: AlertDialog? = null
    private var analysisProgressDialog: ProgressDialog? = null
    private var analysisPath: String? = null

    /**
     * Filled from the intent in onCreate. readInputExtras turns absent extras into empty strings
     * rather than null.
     */
    private var videoPath: String = ""
    private var outputPath: String = ""
    private var enableCarTrack = true
    private var analysisMode = 0
    private var decodeMode = 0
    private var useLicenseImages = true
    private var showPlateColor = false
    private var showDistance = true
    /**
     * False until GPS models arrive in GpsListener.onModelsChanged. It gates all three overlays
     * and the GPS settings button.
     */
    private var gpsOverlayVisible = false
    /**
     * gpsOverlayActive, gpsTime and mapDistanceShown are set by onOptionsChanged. They control the
     * speedometer, track widget and location text in turn, and applyEditSettings compares them
     * with the wanted settings to decide which view-model toggles to fire.
     */
    private var gpsOverlayActive = true
    private var gpsTime = true
    private var mapDistanceShown = true
    /**
     * True only when the parser produced at least one non-empty point. It is required before a map
     * pane can be opened.
     */
    private var hasGpsData = false
    /**
     * Set for files whose name starts with "edit_", the prefix buildEditPath gives saved output.
     * Such files get no car tracking, no PiP add button, no AI settings button and no automatic
     * map.
     */
    private var isEditFile = false
    /**
     * Once set by releaseResources it stays true, so release runs once and later parser callbacks
     * stop the parser instead of touching views.
     */
    private var finished = false

    /**
     * Not created here. GpsListener.onModelsChanged stores the parser that sent the models, so
     * this is null until the first models arrive.
     */
    private var gpsParser: GpsInfoParser? = null
    private var currentGpsInfo: GpsInfo? = null
    /**
     * Points passed to the map as the track behind the current marker. It is replaced wholesale by
     * onGpsLoaded and addGpsPoint, and cleared when the map pane is removed.
     */
    private val gpsHistory = mutableListOf<GpsInfo>()
    private var mapFragment: AbstractMapDelegate? = null
    /**
     * Single source of truth for the PiP pane. updatePipVisibility maps it to views, cancelPip
     * picks its cleanup from it, and onSave passes a map-frame callback only for MAP.
     */
    private var pipContent = PipContent.NONE
    /**
     * Set when the user closes the map pane, so automatic map opening stays off. showPipMap clears
     * it again.
     */
    private var mapHidden = false
    private var displaySettings: GpsDisplaySettingsConfig = GpsDisplaySettingsConfig()

    private var pipVideoPlayer: VideoPlayerView? = null
    private var pipDialog: PipProgressDialog? = null
    private var compressDialog: PipProgressDialog? = null
    /**
     * The running transcode task. It is set before execute and cleared by each terminal FFmpeg
     * callback, so cancelPipTasks and the coroutine cancellation hook only touch a task still in
     * progress.
     */
    private var ffmpegUtils: FFmpegAsyncUtils? = null
    private var pipJob: Job? = null
    private var repeatCount: Int = 0
    /**
     * pipOutputPath is non-null only for a transcoded temporary file this screen created.
     * clearPipVideo deletes that file, and never deletes a source the user picked.
     */
    private var pipSourcePath: String? = null
    private var pipOutputPath: String? = null

    // Keeps the map marker in sync while the map is shown: every 500 ms, at most 20 times
    private val mapRefreshTask = object : Runnable {
        // The chain also ends early once pipContent is no longer MAP, because run only reschedules
        // itself while the map is shown.
        override fun run() {
            if (pipContent == PipContent.MAP) {
                updateMapMarker()
                repeatCount++
                if (repeatCount < 20) {
                    handler.postDelayed(this, 500L)
                }
            }
        }
    }

    /**
     * Feeds the progress bar from the main player, with negative values from the player clamped to
     * 0 by the helpers below.
     */
    private val playDurationProvider = object : VideoHorizontalProgressView.PlayDuration {
        override fun getDuration(): Long = getDurationMs()

        override fun getPosition(): Long = getPositionMs()
    }

    private val seekListener = TrimSeekListener()
    private val gpsListener = GpsListener()
    private val pipVideoListener = PipVideoListener()

    /**
     * Bridges the trim rectangle to PlayerSyncController. Lengths arrive as fractions of the full
     * duration, and positions are computed from the main player's duration.
     */
    private inner class TrimSeekListener : VideoTrimRectView.SeekChangeEvent {
        // Example: a fraction of 0.5 on a 60_000 ms clip sets the end position to 30_000 ms. The
        // player is not sought here, only the range end moves.
        override fun onEndSeek(length: Float) {
            val position = (length * getDurationMs()).toLong()
            sectionPlayer.setEndPosition(position)
        }

        // Runs when a drag ends. It pins the bar's left and right spaces to the rectangle,
        // refreshes the start, end and duration labels, moves the labels under the handles, and
        // snaps the GPS overlay to the new start.
        override fun onEndSeekFinish() {
            binding.progressView.setLeftSpace(binding.viewVideoTrim.rectX)
            binding.progressView.setRightSpace(binding.viewVideoTrim.rectR)

            println("===onEndSeekFinish")

            binding.startTimeText.text = formatTime(sectionPlayer.getStartPosition())
            binding.endTimeText.text = formatTime(sectionPlayer.getEndPosition())
            binding.durationText.text =
                formatTime(sectionPlayer.getEndPosition() - sectionPlayer.getStartPosition())

            val rectLeft = binding.viewVideoTrim.rectX
            val rectRight = binding.viewVideoTrim.rectR

            // The start label's left margin equals the rectangle's left edge in pixels, so the
            // label follows the left handle.
            val leftLayoutParams =
                binding.startTimeText.layoutParams as ConstraintLayout.LayoutParams
            leftLayoutParams.marginStart = (rectLeft).toInt()
            binding.startTimeText.layoutParams = leftLayoutParams

            val rightLayoutParams =
                binding.endTimeText.layoutParams as ConstraintLayout.LayoutParams
            // The end label is anchored to the end of viewVideoTrim with endToEnd cleared (-1) and
            // offset by rectX plus rectR, so it follows the right handle.
            rightLayoutParams.marginStart = (rectLeft + rectRight).toInt()
            rightLayoutParams.endToEnd = -1
            rightLayoutParams.startToEnd = R.id.viewVideoTrim
            binding.endTimeText.layoutParams = rightLayoutParams

            //更新速度
            val allPoint = gpsParser?.gpsModels
            if (!allPoint.isNullOrEmpty()) {
                // The GPS point is chosen by proportion, not by timestamp. Example: start 15_000
                // ms of 60_000 ms gives 0.25, and with 120 points the index is 30, so the overlay
                // shows point 30 and the history gets points 0 to 30. A start at the very end
                // gives an index equal to the size, getOrNull returns null, and nothing updates.
                val per = sectionPlayer.getStartPosition() * 1.0f / playDurationProvider.getDuration()

                val index = (per * allPoint.size).toInt()
                val info = allPoint.getOrNull(index)
                if (info != null) {
                    updateSpeedDisplay(info, sectionPlayer.getStartPosition())
                    addGpsPoint(info, allPoint.take(index + 1))
                }
            }
        }

        // Called as a drag begins: the bar is reset and both players pause, so the range can
        // change without playback running past it.
        override fun onSeek() {
            binding.progressView.setProgress(0.0F)
            pausePlayback()
            pipVideoPlayer?.pause()
        }

        // Unlike onEndSeek, moving the start also seeks the main player to it. The PiP video
        // follows only when the new start lies inside its own shorter duration.
        override fun onStartSeek(length: Float) {
            val duration = (length * getDurationMs()).toLong()
            sectionPlayer.setStartPosition(duration)
            binding.videoView.seekTo(duration.toInt())
            val pipPlayer = pipVideoPlayer
            if (pipPlayer != null && duration < pipPlayer.getDuration()) {
                pipPlayer.seekTo(duration)
            }
        }
    }

    /**
     * VideoView reports negative values before it is prepared. Both helpers clamp them to 0, so
     * duration-based maths sees 0 instead of a negative span.
     */
    private fun getDurationMs(): Long = binding.videoView.duration.coerceAtLeast(0).toLong()
    private fun getPositionMs(): Long = binding.videoView.currentPosition.coerceAtLeast(0).toLong()

    /**
     * Setup order matters: extras first, then the view model (applyEditSettings may call its
     * toggles), then the car-track flags setupPlayer reads, then player, timeline, listeners and
     * settings.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = VideoEditBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // readInputExtras returns null only when there is no intent. Absent extras still come back
        // as empty strings and are not rejected here.
        val inputs = readInputExtras()
        if (inputs == null) {
            onBackPressed()
            return
        }
        viewModel = VideoEditViewModel(lifecycleScope, this)
        displaySettings = GpsDisplaySettingsStorage.INSTANCE.load()
        videoPath = inputs.first
        outputPath = inputs.second
        // The "edit_" check matches the name buildEditPath produces, so re-opening a saved output
        // turns off car tracking and PiP adding for it.
        isEditFile = File(videoPath).name.startsWith("edit_", ignoreCase = true)

        val defCar = SettingsTrack(this)
        // Car tracking needs both the global switch and a non-edit file. The analysis mode, plate
        // colour and decode mode come from the stored SettingsTrack values.
        enableCarTrack = !isEditFile && CarTrackState.INSTANCE.isEnabled()
        analysisMode = defCar.getAnalysisMode()
        showPlateColor = defCar.getShowOriginalPlateColor()
        decodeMode = defCar.getDecodeMode()
        setupPlayer(inputs)
        setupTimeline(inputs)
        bindClickListeners()
        setGpsOverlayVisible(false)
        applyEditSettings(displaySettings)
        binding.pipAddButton.isVisible = !isEditFile
        showControls()

        // Analysis mode 1 is offline analysis: offer to analyse the file first
        if (enableCarTrack && analysisMode == 1) {
            binding.root.post { showAnalysisPrompt() }
        }

        // The picker result is routed to onPipPicked, which only acts on RESULT_OK with a usable
        // path.
        pipVideoLauncher = registerForActivityResult(
            ActivityResultContracts.StartActivityForResult()
        ) { activityResult -> onPipPicked(activityResult) }
    }

    /**
     * Any failure state reported by the view model shows a generic failure message and leaves the
     * screen.
     */
    override fun onStateChanged() {
        showSnackbarOnActivityDefaults(R.string.opt_failed)
        onBackPressed()
    }

    /**
     * finish releases players first. releaseResources is idempotent, so the later call from
     * onDestroy does nothing more.
     */
    override fun finish() {
        releaseResources()
        super.finish()
    }

    /**
     * Pending handler tasks and dialogs go first so nothing posted runs against a destroyed
     * screen. The view model's processing is cancelled after super.onDestroy, and releaseResources
     * runs only if finish has not already done so.
     */
    override fun onDestroy() {
        handler.removeCallbacks(hideControlsTask)
        handler.removeCallbacks(mapRefreshTask)
        analysisDialog?.dismiss()
        dismissAnalysisDialog()
        cancelPipTasks()
        super.onDestroy()
        viewModel.cancelProcessing()
        releaseResources()
        mapFragment = null
    }

    /**
     * Stores the two display flags as a side effect (both default to true) and returns (source
     * path, output path).
     */
    fun readInputExtras(): Pair<String, String>? {
        val videoIntent = intent ?: return null
        useLicenseImages = videoIntent.getBooleanExtra(EXTRA_USE_LICENSE_IMAGES, true)
        showDistance = videoIntent.getBooleanExtra(EXTRA_SHOW_DISTANCE, true)

        val videoPath = videoIntent.getStringExtra("file").orEmpty()
        val outputPath = videoIntent.getStringExtra("outFile").orEmpty()
        return Pair(videoPath, outputPath)
    }

    /**
     * The session car-track config is built from the fields set in onCreate. useLicenseImages is
     * passed as 1 or 0, matching buildCarTrackConfig.
     */
    fun setupPlayer(inputs: Pair<String, String>) {
        val video = binding.videoView
        video.setSessionCarTrackConfig(
            CarTrackPlaybackConfig(
                enableCarTrack,
                analysisMode,
                if (useLicenseImages) 1 else 0,
                showPlateColor,
                showDistance,
                decodeMode
            )
        )

        // PlayerSyncController drives the main player only through this adapter (seek, duration,
        // position, pause), and pushes range progress back into the trim view through the position
        // listener.
        sectionPlayer = PlayerSyncController(
            object : PlayerSyncController.SourcePlayer {
                override fun seekTo(time: Long) {
                    video.seekTo(time.toInt())
                }

                override fun getDuration(): Long {
                    return getDurationMs()
                }

                override fun getPosition(): Long {
                    return getPositionMs()
                }

                override fun pause() {
                    pausePlayback()
                }
            },
            object : PlayerSyncController.PositionListener {
                override fun onProgress(start: Long, end: Long) {
                    binding.viewVideoTrim.updateProgress(start, end)
                }
            }
        )

        video.setOnPreparedListener {
            onPrepared(video)
        }
        video.setOnCompletionListener {
            onCompletionPlayback()
        }
        // Playback starts right after the path is set. onPrepared later fills the initial range
        // and starts GPS preparation.
        video.setVideoPath(inputs.first)
        startPlayback()
    }

    /**
     * The progress bar reads time through playDurationProvider. The trim view gets the same source
     * path, presumably for its thumbnails, and reports drags to seekListener.
     */
    fun setupTimeline(inputs: Pair<String, String>) {
        binding.progressView.setPlayDuration(playDurationProvider)
        binding.viewVideoTrim.setSeekChangeEvent(seekListener)
        binding.viewVideoTrim.setVideo(inputs.first)
    }

    private fun bindClickListeners() {
        binding.pipAddButton.setOnClickListener {
            showPipOptions()
        }
        binding.pipCloseButton.setOnClickListener {
            cancelPip()
        }
        binding.speedButton.setOnClickListener {
            viewModel.togglePlateInfo()
        }
        binding.locationButton.setOnClickListener {
            viewModel.toggleGpsInfo()
        }
        binding.trackButton.setOnClickListener {
            viewModel.toggleDistanceInfo()
        }
        binding.saveButton.setOnClickListener {
            onSave()
        }
        binding.aiSettingsButton.setOnClickListener {
            openAnalysisOptions()
        }
        binding.gpsSettingsButton.setOnClickListener {
            openMapSettings()
        }
        binding.touchLayer.setOnClickListener {
            togglePlayback()
        }
        binding.backButton.setOnClickListener {
            onBackPressed()
        }
        binding.playButton.setOnClickListener {
            if (binding.videoView.isPlaying) pausePlayback() else startPlayback()
        }
        // The selected state of muteText is the mute flag itself: selected means volume 0 and the
        // "off" label. onSave later reads the same flag to decide whether audio is kept.
        binding.muteButton.setOnClickListener {
            binding.muteText.isSelected = !binding.muteText.isSelected
            binding.muteText.setText(if (binding.muteText.isSelected) R.string.text_off else R.string.text_on)
            binding.videoView.setVolume(if (binding.muteText.isSelected) 0f else 1f)
        }
    }

    /**
     * Offers offline analysis for the current file, unless a prompt is already open, the path is
     * not a regular file, or an analysis is running. If a stored result exists, recognition
     * resumes with it and no prompt appears.
     */
    fun showAnalysisPrompt() {
        if (analysisDialog?.isShowing == true) return
        if (!File(videoPath).isFile || OfflineAnalysisRunner.isAnalysisRunning()) return
        if (CarTrackResultStore(this).getResultPath(videoPath) != null) {
            binding.videoView.resumeCarTrackRecognition()
            binding.videoView.refreshCarTrackOverlay()
            return
        }

        val view = layoutInflater.inflate(PlayerR.layout.dialog_pre_analysis_prompt, null)
        val dialog = AlertDialog.Builder(this).setView(view).create()
        analysisDialog = dialog
        view.findViewById<View>(PlayerR.id.viewCancel).setOnClickListener { dialog.dismiss() }
        view.findViewById<View>(PlayerR.id.viewRealtimeAnalysis).setOnClickListener {
            dialog.dismiss()
            // Analysis mode 0 is real-time analysis
            applyAnalysisSettings(buildCarTrackConfig().copy(analysisMode = 0))
            binding.videoView.resumeCarTrackRecognition()
        }
        view.findViewById<View>(PlayerR.id.viewAnalyzeNow).setOnClickListener {
            dialog.dismiss()
            startCarTrackAnalysis()
        }
        // The reference is cleared only if it still points at this dialog, so dismissing an older
        // dialog cannot drop a newer one.
        dialog.setOnDismissListener { if (analysisDialog === dialog) analysisDialog = null }
        dialog.setOnShowListener {
            dialog.window?.run {
                setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
                // The width is 91% of the screen and at least 1 px. Example: 1080 px gives 982 px.
                // The transparent window background lets the layout's own shape show.
                setLayout(
                    (resources.displayMetrics.widthPixels * 0.91f).toInt().coerceAtLeast(1),
                    ViewGroup.LayoutParams.WRAP_CONTENT
                )
            }
        }
        dialog.show()
    }

    /**
     * Opens the AI settings popup seeded with the current car-track values.
     * onAnalysisSettingsApplied gets the result together with the reason it was applied.
     */
    private fun openAnalysisOptions() {
        showControls()
        AiDisplaySettingsDialog.show(
            this,
            binding.videoView,
            videoPath,
            buildCarTrackConfig()
        ) { newConfig, reason ->
            onAnalysisSettingsApplied(newConfig, reason)
        }
    }

    private fun onAnalysisSettingsApplied(settings: AiDisplaySettings, reason: AiDisplaySettingsApplyReason) {
        // Switching to offline analysis (mode 1) by confirming offers to analyse the file
        val promptAnalysis = reason == AiDisplaySettingsApplyReason.CONFIRM &&
            analysisMode != 1 && settings.analysisMode == 1
        applyAnalysisSettings(settings)
        if (promptAnalysis && settings.enableCarTrack) {
            showAnalysisPrompt()
        }
    }

    /**
     * Opens the GPS settings popup with a copy of the stored settings, where only the speed unit
     * is swapped for the globally chosen one. Changes go through onGpsSettingsChanged, and
     * dismissal restarts the auto-hide timer.
     */
    private fun openMapSettings() {
        showControls()
        GpsDisplaySettingsDialog.createSettingsPopup(
            this,
            binding.videoView,
            displaySettings.copy(
                displaySettings.showLocationInfo, displaySettings.showSpeedometer,
                displaySettings.showTrackometer, displaySettings.showMap, displaySettings.mapDisplayArea,
                SpeedUnitSettings.INSTANCE.speedUnit, displaySettings.map3dEnabled
            ),
            false,
            { config -> onGpsSettingsChanged(config) },
            { scheduleHideControls() }
        )
    }

    /**
     * Persists before applying, so the stored settings match the screen.
     */
    private fun onGpsSettingsChanged(config: GpsDisplaySettingsConfig) {
        GpsDisplaySettingsStorage.INSTANCE.save(config)
        applyEditSettings(config)
    }

    /**
     * Runs on each prepare. GPS parsing is started for the source path, and the range is set to
     * the full duration only while start and end are both still 0, so a later prepare keeps the
     * user's trim.
     */
    private fun onPrepared(video: IjkVideoView) {
        viewModel.prepareGpsInfo(videoPath, gpsListener)
        if (sectionPlayer.getStartPosition() == 0L && sectionPlayer.getEndPosition() == 0L) {
            sectionPlayer.setEndPosition(sectionPlayer.getRangeDuration())
            binding.durationText.setText(formatTime(sectionPlayer.getRangeDuration()))
            binding.startTimeText.setText(formatTime(sectionPlayer.getStartPosition()))
            binding.endTimeText.setText(formatTime(sectionPlayer.getEndPosition()))
        }

        // Posted so the icon and PiP state read isPlaying after the prepare callback returns, not
        // during it.
        video.post {
            onPlaybackStateChanged(video.isPlaying, false)
        }
    }

    private fun onCompletionPlayback() {
        onPlaybackStateChanged(false, true)
    }

    /**
     * Pending runs are removed and the counter reset before posting, so only one refresh chain
     * exists. It runs at once and then every 500 ms, 20 runs over about 9.5 s.
     */
    fun startMapRefresh() {
        handler.removeCallbacks(mapRefreshTask)
        repeatCount = 0
        handler.post(mapRefreshTask)
    }

    /**
     * Both players pause before the picker opens. When no activity answers the custom action, the
     * method returns quietly and playback stays paused.
     */
    fun openPipPicker() {
        pausePlayback()
        pipVideoPlayer?.pause()
        val intent = Intent()
        intent.action = "android.intent.action.rx.ContentActivity"
        intent.putExtra("startType", 5)
        intent.putExtra("start_for_vide_edit_activity", true)
        if (intent.resolveActivity(packageManager) == null) {
            return
        }
        pipVideoLauncher.launch(intent)
    }

    private fun onPipPicked(activityResult: ActivityResult) {
        if (activityResult.resultCode != Activity.RESULT_OK) return
        // The picker returns a MediaItem list plus "selectedIndex" (default 0). An index outside
        // the list yields null, the path becomes empty, and the pick is ignored.
        val videoPath = activityResult.data
            ?.getParcelableArrayListExtra<MediaItem>("mediaList")
            ?.getOrNull(activityResult.data?.getIntExtra("selectedIndex", 0) ?: 0)
            ?.mediaItemPath
            .orEmpty()
        if (videoPath.isBlank()) return
        prepareAndAddPipVideo(videoPath)
    }

    /**
     * Any earlier PiP preparation is cancelled first, so only the latest pick can set the pane.
     */
    private fun prepareAndAddPipVideo(videoPath: String) {
        pipJob?.cancel()
        val job = lifecycleScope.launch {
            // Probing runs on the IO dispatcher because MediaExtractor reads the file. A supported
            // file plays in place with a null output path, so clearPipVideo never deletes the
            // user's source.
            val needsTranscode = withContext(Dispatchers.IO) { needsTranscode(videoPath) }
            if (!needsTranscode) {
                setPipVideo(videoPath = videoPath, outputPath = null)
                return@launch
            }

            // The transcode goes to a fresh cache file. It is deleted before use and again on
            // failure or cancellation, so no partial output is left behind.
            val outputPath = newPipOutputPath()
            File(outputPath).delete()
            val dialog = PipProgressDialog(this@VideoEditActivity) { cancelPipTasks() }.apply {
                setTitle(R.string.video_edit_pip_compressing)
                setProgress(0)
                show()
            }
            compressDialog = dialog
            try {
                val transcoded = transcodePipVideo(videoPath, outputPath)
                // Success needs a true result and a non-empty regular file. The transcoded path is
                // passed as outputPath, so this screen owns it and clearPipVideo deletes it later.
                if (transcoded && File(outputPath).isFile && File(outputPath).length() > 0L) {
                    setPipVideo(videoPath = outputPath, outputPath = outputPath)
                } else {
                    File(outputPath).delete()
                    showSnackbarOnActivity(R.string.video_edit_pip_compress_failed, 17)
                }
            } catch (e: CancellationException) {
                File(outputPath).delete()
            } finally {
                compressDialog?.dismiss()
                compressDialog = null
            }
        }
        pipJob = job
        // The reference is cleared only while it still points at this job, so a newer job started
        // in between stays cancellable.
        job.invokeOnCompletion {
            if (pipJob === job) pipJob = null
        }
    }

    private fun needsTranscode(videoPath: String): Boolean {
        return !isPipSupported(videoPath)
    }

    /**
     * Turns the callback-based FFmpeg task into a suspend call. The duration is read first so
     * progress can be scaled to percent.
     */
    private suspend fun transcodePipVideo(videoPath: String, outputPath: String): Boolean {
        val totalDuration = readDurationMs(videoPath)
        return suspendCancellableCoroutine { continuation ->
            val task = FFmpegAsyncUtils()
                .setCallback(object : FFmpegExecuteCallback {
                    override fun onFFmpegStart() = Unit
                    override fun onFFmpegSucceed(message: String?) {
                        ffmpegUtils = null
                        compressDialog?.setProgress(100)
                        // The isActive checks let only the first outcome resume the coroutine. A
                        // cancel callback cancels it, which reaches prepareAndAddPipVideo as a
                        // CancellationException.
                        if (continuation.isActive) continuation.resume(true)
                    }

                    override fun onFFmpegFailed(message: String?) {
                        ffmpegUtils = null
                        if (continuation.isActive) continuation.resume(false)
                    }

                    override fun onFFmpegCancel() {
                        ffmpegUtils = null
                        if (continuation.isActive) continuation.cancel()
                    }

                    override fun onFFmpegProgress(progressMs: Int?) {
                        val progressValue = (progressMs ?: 0).toLong()
                        // Progress is capped at 99 so 100 appears only on success. Example: 2_500
                        // ms done of 10_000 ms gives 25. An unknown total keeps it at 0.
                        val progress = if (totalDuration <= 0L) {
                            0
                        } else {
                            ((progressValue * 100L) / totalDuration)
                                .toInt()
                                .coerceIn(0, 99)
                        }
                        compressDialog?.setProgress(progress)
                    }
                })
            ffmpegUtils = task
            // Cancelling the coroutine stops the task only while it is still the current one and
            // not already cancelled, so a finished or replaced task is left alone.
            continuation.invokeOnCancellation {
                if (ffmpegUtils === task && !task.isCancelled) {
                    task.onCancel()
                }
            }
            task.execute(FFmpegUtils.transcodePipVideo(videoPath, outputPath))
        }
    }

    /**
     * A blank path is ignored. The previous PiP video, and any temporary file it owned, is
     * released before the new player is built, and the new player starts only if the main video is
     * playing.
     */
    fun setPipVideo(videoPath: String, outputPath: String? = null) {
        if (videoPath.isBlank()) return
        clearPipVideo()
        pipVideoPlayer = VideoPlayerView(binding.pipVideoView, pipVideoListener).also {
            it.setMediaPath(videoPath)
            it.setVolume(0f)
            if (binding.videoView.isPlaying) it.play()
        }
        pipSourcePath = videoPath
        pipOutputPath = outputPath
        pipContent = PipContent.VIDEO
        updatePipVisibility()
    }

    /**
     * Does nothing without GPS points or when the map is already shown. Any PiP video is cleared,
     * the map delegate is created in compact mode and attached to the container, and the marker
     * refresh starts.
     */
    fun showPipMap() {
        if (!hasGpsData || pipContent == PipContent.MAP) return
        clearPipVideo()
        val fragment = MapDelegateFactory.create().apply {
            setSpeedUnit(SpeedUnitSettings.INSTANCE.speedUnit)
            setCompactMode(true)
        }
        // The fragment is committed asynchronously and init is called right after, on the delegate
        // object rather than through the fragment manager.
        supportFragmentManager.beginTransaction()
            .replace(R.id.pipMapContainer, fragment.getFragment()).commit()
        mapFragment = fragment
        fragment.init(this, PlayerR.mipmap.ic_map_angle, PlayerR.mipmap.ic_map_angle_bg)
        mapHidden = false
        pipContent = PipContent.MAP
        updatePipVisibility()
        startMapRefresh()
    }

    /**
     * Stops refreshes, destroys the delegate and clears the history, so a later map starts from
     * the next GPS update.
     */
    private fun removePipMap() {
        handler.removeCallbacks(mapRefreshTask)
        mapFragment?.onDestroy()
        // The placeholder fragment is committed only when state is not saved, since commitNow
        // after onSaveInstanceState throws IllegalStateException. In that case the old map
        // fragment stays in the container.
        if (!supportFragmentManager.isStateSaved) {
            supportFragmentManager.beginTransaction()
                .replace(R.id.pipMapContainer, Fragment()).commitNow()
        }
        mapFragment = null
        gpsHistory.clear()
    }

    /**
     * Closing a map sets mapHidden, which keeps onModelsChanged and applyEditSettings from
     * reopening it automatically.
     */
    fun cancelPip() {
        when (pipContent) {
            PipContent.VIDEO -> clearPipVideo()
            PipContent.MAP -> {
                mapHidden = true
                removePipMap()
            }
            PipContent.NONE -> Unit
        }
        pipContent = PipContent.NONE
        updatePipVisibility()
    }

    /**
     * Releases the PiP player and deletes the temporary file this screen created. A source file
     * the user picked has a null output path and is kept.
     */
    private fun clearPipVideo() {
        pipVideoPlayer?.stop()
        pipVideoPlayer?.release()
        pipVideoPlayer = null
        pipSourcePath = null
        pipOutputPath?.let {
            File(it).delete()
        }
        pipOutputPath = null
    }

    /**
     * Applies GPS display settings: it syncs the three overlay flags through view-model toggles,
     * refreshes the speed display, then opens, closes or refreshes the map pane.
     */
    private fun applyEditSettings(settings: GpsDisplaySettingsConfig) {
        // Read before displaySettings is replaced, so the map rule below can tell whether the map
        // setting was already on.
        val oldShowMap = displaySettings.showLocationInfo && displaySettings.showMap
        displaySettings = settings
        mapFragment?.set3DMode(settings.map3dEnabled)
        val showLocation = settings.showLocationInfo
        val showSpeed = showLocation && settings.showSpeedometer
        val showMileage = showLocation && settings.showTrackometer
        // Each toggle fires only when the current flag differs from the wanted state. Speed and
        // mileage also need location info on.
        if (gpsOverlayActive != showSpeed) {
            viewModel.togglePlateInfo()
        }
        if (gpsTime != showMileage) {
            viewModel.toggleDistanceInfo()
        }
        if (mapDistanceShown != showLocation) {
            viewModel.toggleGpsInfo()
        }
        updateOverlayVisibility()
        // Redraws the speedometer right away so a changed speed unit shows without waiting for the
        // next GPS update.
        currentGpsInfo?.let { info ->
            updateSpeedDisplay(info, getPositionMs())
        }

        // Worked case: the user closed the map, so mapHidden is true. Saving with the map still on
        // leaves it closed, because oldShowMap is true. Turning the map off and then on reopens
        // it, because oldShowMap is false.
        val newSettingOpenPip = showLocation && settings.showMap

        if (pipContent == PipContent.MAP && !newSettingOpenPip) {
            removePipMap()
            pipContent = PipContent.NONE
            updatePipVisibility()
            return
        }

        if (pipContent == PipContent.NONE && hasGpsData && newSettingOpenPip) {
            // A map the user closed stays closed unless the map setting was just switched on
            if (!oldShowMap || !mapHidden) {
                showPipMap()
                return
            }
        }
        if (pipContent == PipContent.MAP) {
            updateMapMarker()
        }
    }

    /**
     * Needs a current GPS point. The speed unit is pushed every time, so a unit change reaches the
     * map on the next refresh.
     */
    private fun updateMapMarker() {
        val info = currentGpsInfo ?: return
        mapFragment?.setSpeedUnit(SpeedUnitSettings.INSTANCE.speedUnit)
        mapFragment?.updateMarkers(info, gpsHistory)
    }

    /**
     * Only works with an empty pane. Without GPS data the picker opens directly. Otherwise a popup
     * offers the video picker or the map, and the map choice checks hasGpsData again.
     */
    fun showPipOptions() {
        if (pipContent != PipContent.NONE) return
        if (!hasGpsData) {
            openPipPicker()
            return
        }
        PipOptionsPopup.show(
            this,
            binding.videoView,
            this::openPipPicker
        ) {
            if (hasGpsData) {
                showPipMap()
            } else {
                showSnackbarOnActivityDefaults(R.string.video_edit_map_unavailable)
            }
        }
    }

    /**
     * Despite its name, a tap on the touch layer only shows or hides the controls. It does not
     * start or pause playback.
     */
    private fun togglePlayback() {
        if (controlsVisible) hideControls() else showControls()
    }

    /**
     * Both methods drive the main player and then report the new state, which the PiP player and
     * GPS parser follow.
     */
    fun pausePlayback() {
        binding.videoView.pause()
        onPlaybackStateChanged(false, false)
    }

    fun startPlayback() {
        binding.videoView.start()
        onPlaybackStateChanged(true, false)
    }

    fun onPlaybackStateChanged(playing: Boolean, seeking: Boolean) {
        // The section controller gets every state change, including completion (playing false,
        // seeking true).
        sectionPlayer.setLooping(playing, seeking)
        updatePlayIcon(playing)
        // Playing resumes the PiP video and restarts the GPS parser, and pausing pauses the PiP
        // video and stops the parser, so the overlays stop moving while the video is still.
        if (playing) {
            pipVideoPlayer?.play()
            stopGpsParserIfNeeded()
            return
        }
        pipVideoPlayer?.pause()
        pauseGpsParser()
    }

    // Restarts the parser so it follows the current playback position
    fun stopGpsParserIfNeeded() {
        gpsParser?.apply {
            stop()
            start()
        }
    }

    private fun pauseGpsParser() {
        gpsParser?.stop()
    }

    fun updatePlayIcon(playing: Boolean) {
        binding.playButton.setImageResource(
            if (playing) R.mipmap.ic_video_edit_pause else R.mipmap.ic_video_edit_play
        )
    }

    /**
     * Showing the controls always re-arms the 5 s auto-hide. hideControls cancels it.
     */
    fun showControls() {
        controlsVisible = true
        updateControlVisibility()
        scheduleHideControls()
    }

    fun hideControls() {
        controlsVisible = false
        handler.removeCallbacks(hideControlsTask)
        updateControlVisibility()
    }

    /**
     * Any pending hide is dropped first, so repeated calls push the deadline back. Nothing is
     * posted while the controls are hidden.
     */
    private fun scheduleHideControls() {
        handler.removeCallbacks(hideControlsTask)
        if (controlsVisible) {
            handler.postDelayed(hideControlsTask, HIDE_DELAY_MS)
        }
    }

    /**
     * Turning the overlay on also affects the settings bar, since the GPS settings button shows
     * only with the overlay.
     */
    fun setGpsOverlayVisible(visible: Boolean) {
        gpsOverlayVisible = visible
        updateOverlayVisibility()
        updateControlVisibility()
    }

    /**
     * The AI button needs visible controls on a non-edit file, and the GPS button needs visible
     * controls with the overlay on. The bar shows if either button does.
     */
    fun updateControlVisibility() {
        val showToolbar = controlsVisible && !isEditFile
        val showControls = controlsVisible && gpsOverlayVisible

        binding.settingsLayout.isVisible = showToolbar || showControls
        binding.aiSettingsButton.isVisible = showToolbar
        binding.gpsSettingsButton.isVisible = showControls
    }

    fun updateOverlayVisibility() {
        binding.speedometerView.isVisible = gpsOverlayVisible && gpsOverlayActive
        binding.trackWidget.isVisible = gpsOverlayVisible && gpsTime
        binding.locationText.isVisible = gpsOverlayVisible && mapDistanceShown
    }

    /**
     * Exactly one of the video view, map container and empty placeholder is visible for each
     * pipContent value. Adding is enabled only when the pane is empty.
     */
    fun updatePipVisibility() {
        binding.pipVideoView.isVisible = pipContent == PipContent.VIDEO
        binding.pipMapContainer.isVisible = pipContent == PipContent.MAP
        binding.pipCloseButton.isVisible = pipContent != PipContent.NONE
        binding.pipEmptyView.isVisible = pipContent == PipContent.NONE
        binding.pipAddButton.isEnabled = pipContent == PipContent.NONE
    }

    /**
     * The view model's current overlay choices are stored and applied to the views right away.
     */
    override fun onOptionsChanged(
        gpsEnabled: Boolean,
        showGps: Boolean,
        showDistance: Boolean
    ) {
        gpsOverlayActive = gpsEnabled
        gpsTime = showGps
        mapDistanceShown = showDistance
        updateOverlayVisibility()
    }

    /**
     * The dialog's cancel action cancels processing in the view model. Progress arrives later
     * through onProgressChanged.
     */
    override fun onProcessStarted() {
        pipDialog = PipProgressDialog(this) {
            viewModel.cancelProcessing()
        }.apply {
            show()
        }
    }

    override fun onProcessComplete(
        isError: Boolean, isCancel: Boolean,
        msgCode: Int, msgData: String
    ) {
        pipDialog?.dismiss()
        pipDialog = null

        println("================onHandlerVideoComplete error=${isError},isCancel=${isCancel}")
        // A cancelled run shows nothing. Code 104 with an error gets its own message and other
        // errors a generic one. On success msgData goes to ShareActivity and this screen closes.
        if (!isCancel) {
            if (msgCode == 104 && isError) {
                showSnackbarOnActivity(R.string.text_trim_time_not_support, 17)
            } else if (isError) {
                showSnackbarOnActivity(R.string.opt_failed, 17)
            } else {
                ShareActivity.start(this, msgData)
                onBackPressed()
            }
        }
    }

    /**
     * Stops the parser and drops it, releases the section controller and the player when they were
     * set up, and deletes any PiP temp file. The isInitialized checks let it run after a failed
     * onCreate.
     */
    fun releaseResources() {
        if (finished) return
        finished = true
        pauseGpsParser()
        gpsParser = null
        if (::sectionPlayer.isInitialized) {
            sectionPlayer.release()
        }
        if (::binding.isInitialized) {
            binding.videoView.stopPlayback()
        }
        clearPipVideo()
    }

    /**
     * Cancels both the FFmpeg task and the coroutine awaiting it. The coroutine's cancellation
     * hook then finds the task already cancelled or cleared.
     */
    private fun cancelPipTasks() {
        ffmpegUtils?.onCancel()
        pipJob?.cancel()
    }

    /**
     * Pauses playback and suspends recognition, then passes the chosen range, paths, options and
     * the stored analysis result path (null when the file was never analysed) to the view model.
     */
    private fun onSave() {
        pausePlayback()
        binding.videoView.suspendCarTrackRecognition()
        // Without a parser no GPS data is passed. A selected mute means audio off, hence the
        // negation below. The map-frame callback is passed only for MAP.
        val gpsModels = gpsParser?.gpsModels ?: emptyList()
        viewModel.save(
            this,
            gpsModels.toMutableList(),
            sectionPlayer.getStartPosition(),
            sectionPlayer.getEndPosition(),
            playDurationProvider.getDuration(),
            videoPath,
            outputPath,
            true,
            !binding.muteText.isSelected,
            useLicenseImages,
            enableCarTrack && analysisMode == 1,
            decodeMode,
            showDistance,
            0,
            CarTrackResultStore(this).getResultPath(videoPath),
            if (pipContent == PipContent.MAP) this::captureMapFrame else null
        )
    }

    /**
     * Starts offline analysis, unless one is already running, behind a dialog the user cannot
     * cancel. Every ending dismisses it, and stop, error or failure to start all fall back to
     * real-time analysis (mode 0).
     */
    private fun startCarTrackAnalysis() {
        if (OfflineAnalysisRunner.isAnalysisRunning()) return
        analysisPath = videoPath
        pausePlayback()
        binding.videoView.suspendCarTrackRecognition()
        val dialog = ProgressDialog(this)
        dialog.setTitle(getString(PlayerR.string.ai_analysis_offline))
        dialog.setMessage(getString(PlayerR.string.ai_analysis_status))
        dialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL)
        dialog.max = 100
        dialog.setCancelable(false)
        dialog.show()
        analysisProgressDialog = dialog
        // The callbacks may come from another thread, so each one hops to the UI thread before
        // touching dialogs or the player.
        val started = OfflineAnalysisRunner.start(
            this, videoPath, decodeMode, useLicenseImages, false,
            object : OfflineAnalysisRunner.AnalysisCallback {
                override fun onStopped() {
                    runOnUiThread {
                        dismissAnalysisDialog()
                        applyAnalysisSettings(buildCarTrackConfig().copy(analysisMode = 0))
                        binding.videoView.resumeCarTrackRecognition()
                    }
                }

                override fun onCompleted(path: String) {
                    runOnUiThread {
                        dismissAnalysisDialog()
                        binding.videoView.resumeCarTrackRecognition()
                        binding.videoView.refreshCarTrackOverlay()
                    }
                }

                override fun onError(code: Int, message: String?) {
                    runOnUiThread {
                        dismissAnalysisDialog()
                        applyAnalysisSettings(buildCarTrackConfig().copy(analysisMode = 0))
                        binding.videoView.resumeCarTrackRecognition()
                        showSnackbarOnActivity(PlayerR.string.ai_analysis_failed, 17)
                    }
                }

                // Example: 50 of 200 units gives 25%. An unknown or zero total shows 0, and the
                // result is clamped to 0..100.
                override fun onProgress(stage: Int, processed: Long, total: Long, elapsed: Long) {
                    val progress = if (total > 0L) {
                        (processed * 100L / total).toInt().coerceIn(0, 100)
                    } else {
                        0
                    }
                    runOnUiThread {
                        analysisProgressDialog?.progress = progress
                    }
                }
            }
        )
        // When start reports false the fallback runs at once, since no callback will come.
        if (!started) {
            dismissAnalysisDialog()
            applyAnalysisSettings(buildCarTrackConfig().copy(analysisMode = 0))
            binding.videoView.resumeCarTrackRecognition()
        }
    }

    private fun dismissAnalysisDialog() {
        analysisProgressDialog?.dismiss()
        analysisProgressDialog = null
        analysisPath = null
    }

    /**
     * Packs the screen's car-track fields into the form the AI settings popup uses. The
     * plate-image choice becomes 1 or 0.
     */
    private fun buildCarTrackConfig(): AiDisplaySettings {
        return AiDisplaySettings(
            enableCarTrack,
            analysisMode,
            if (useLicenseImages) 1 else 0,
            showPlateColor,
            showDistance,
            decodeMode
        )
    }

    /**
     * Copies the chosen AI settings into the fields and the player's session config. Only the
     * analysis mode is written to SettingsTrack.
     */
    private fun applyAnalysisSettings(settings: AiDisplaySettings) {
        // Read before decodeMode is overwritten. Only a decode-mode change rebuilds the player,
        // because the other fields go through the session config.
        val decodeChanged = decodeMode != settings.decodeMode
        SettingsTrack(this).setAnalysisMode(settings.analysisMode)
        enableCarTrack = settings.enableCarTrack
        analysisMode = settings.analysisMode
        useLicenseImages = settings.showOriginalPlate == 1
        showPlateColor = settings.showOriginalPlateStyle
        showDistance = settings.showDistance
        decodeMode = settings.decodeMode
        binding.videoView.setSessionCarTrackConfig(
            CarTrackPlaybackConfig(
                settings.enableCarTrack,
                settings.analysisMode,
                settings.showOriginalPlate,
                settings.showOriginalPlateStyle,
                settings.showDistance,
                settings.decodeMode
            )
        )
        if (decodeChanged) {
            binding.videoView.recreatePlayer()
        }
    }

    /**
     * Receives parser events. onModelsChanged is where this screen first gets its parser reference
     * and GPS state.
     */
    inner class GpsListener : GpsInfoParser.Callback {
        /**
         * The full point list, without empty points, replaces the history and is pushed to the map
         * if one exists.
         */
        override fun onGpsLoaded(points: List<GpsInfo>) {
            gpsHistory.clear()
            gpsHistory.addAll(points.filterNot { it.isEmpty() })
            mapFragment?.updateTrackPoints(gpsHistory)
        }

        override fun onSpeedChanged(speed: Int) = Unit

        override fun getDuration(): Long = getDurationMs()

        override fun getPosition(): Long = getPositionMs()

        override fun onLocationUpdated(info: GpsInfo, models: List<GpsInfo>) {
            updateSpeedDisplay(info, getPositionMs())
            binding.locationText.text = "N ${info.latitude} E ${info.longitude}"
            addGpsPoint(info, models)
        }

        /**
         * Models arriving after release stop their sender. An empty list changes nothing.
         */
        override fun onModelsChanged(sender: GpsInfoParser, models: List<GpsInfo>) {
            if (finished) {
                sender.stop()
                return
            }
            if (models.isEmpty()) return
            val geoPoints = models.filterNot { it.isEmpty() }
            gpsParser = sender
            setGpsOverlayVisible(true)
            // The overlay turns on for any non-empty model list, but map use needs at least one
            // non-empty point.
            hasGpsData = geoPoints.isNotEmpty()
            // The track widget gets (longitude, latitude) pairs, longitude first.
            binding.trackWidget.setPoints(geoPoints.map { point -> (point.longitude to point.latitude) })
            // When every model is empty, the first raw model still seeds the speed and location
            // display.
            val first = geoPoints.firstOrNull() ?: models.first()
            updateSpeedDisplay(first, 0)
            binding.locationText.text = "N ${first.latitude} E ${first.longitude}"

            // The map opens automatically only for a non-edit file with an empty pane, real
            // points, both location and map settings on, and no earlier close by the user.
            if (!isEditFile && pipContent == PipContent.NONE && hasGpsData &&
                displaySettings.showLocationInfo && displaySettings.showMap && !mapHidden
            ) {
                showPipMap()
            }
            // The parser is restarted if playback is already running, since it was created after
            // playback began.
            if (binding.videoView.isPlaying) {
                stopGpsParserIfNeeded()
            }
        }
    }

    /**
     * Returns true only for an AVC video track that fits 1920x1080 in either orientation, runs at
     * no more than 30.5 fps (assumed 30 when absent) and has a decoder on this device. Unreadable
     * files count as unsupported and get transcoded.
     */
    private fun isPipSupported(videoPath: String): Boolean {
        val format = try {
            extractVideoFormat(videoPath)
        } catch (error: Exception) {
            Log.w(TAG, "Unable to inspect PIP video: $videoPath", error)
            null
        } ?: return false

        if (format.getString(MediaFormat.KEY_MIME).orEmpty() != MediaFormat.MIMETYPE_VIDEO_AVC) {
            return false
        }

        val width = format.getIntegerOrNull(MediaFormat.KEY_WIDTH) ?: return false
        val height = format.getIntegerOrNull(MediaFormat.KEY_HEIGHT) ?: return false
        val frameRate = format.getIntegerOrNull(MediaFormat.KEY_FRAME_RATE)?.toFloat() ?: 30f
        val longestEdge = maxOf(width, height)
        val shortestEdge = minOf(width, height)
        // Example: 1080x1920 portrait passes (edges 1920 and 1080), 2560x1440 fails on size, and a
        // 60 fps file fails on frame rate.
        if (longestEdge > 1920 || shortestEdge > 1080 || frameRate > 30.5f) {
            return false
        }

        // findDecoderForFormat may throw for some formats, so any failure counts as no decoder.
        return runCatching {
            MediaCodecList(MediaCodecList.REGULAR_CODECS).findDecoderForFormat(format) != null
        }.getOrDefault(false)
    }

    /**
     * The file goes under the external cache when it is available and the internal cache
     * otherwise. The millisecond timestamp keeps names distinct between runs.
     */
    private fun newPipOutputPath(): String {
        return File(
            getExternalCacheDir() ?: cacheDir,
            "pip_video_${System.currentTimeMillis()}.mp4"
        ).absolutePath
    }

    /**
     * The duration in microseconds is rounded up to whole milliseconds. Example: 1_500_001 µs
     * gives 1_501 ms. Any read failure or non-positive value gives 0, which keeps transcode
     * progress at 0.
     */
    private fun readDurationMs(videoPath: String): Long {
        val format = runCatching { extractVideoFormat(videoPath) }.getOrNull() ?: return 0L
        val durationUs = format.getLongOrNull(MediaFormat.KEY_DURATION) ?: return 0L
        return if (durationUs > 0L) (durationUs + 999L) / 1000L else 0L
    }

    /**
     * Returns the format of the first track whose MIME starts with "video/". A file with no such
     * track raises IllegalArgumentException.
     */
    @Throws(IOException::class)
    private fun extractVideoFormat(videoPath: String): MediaFormat {
        // The extractor is released in finally, so it is freed on both the return and the throw
        // paths.
        val extractor = MediaExtractor()
        try {
            extractor.setDataSource(videoPath)
            for (index in 0 until extractor.trackCount) {
                val format = extractor.getTrackFormat(index)
                val mime = format.getString(MediaFormat.KEY_MIME)
                if (mime != null && mime.startsWith("video/")) {
                    return format
                }
            }
            throw IllegalArgumentException("No video track in $videoPath")
        } finally {
            extractor.release()
        }
    }

    /**
     * The key is checked first and the read is wrapped, so an absent key or a value of another
     * type gives null instead of an exception.
     */
    private fun MediaFormat.getIntegerOrNull(key: String): Int? {
        if (!containsKey(key)) return null
        return runCatching { getInteger(key) }.getOrNull()
    }

    private fun MediaFormat.getLongOrNull(key: String): Long? {
        if (!containsKey(key)) return null
        return runCatching { getLong(key) }.getOrNull()
    }

    /**
     * A non-empty model list replaces the history with its non-empty points. The map marker is
     * then moved, and info is appended unless it is empty or repeats the last point's coordinates.
     */
    fun addGpsPoint(info: GpsInfo, models: List<GpsInfo>) {
        val validModels = models.filterNot { it.isEmpty() }
        if (models.isNotEmpty()) {
            gpsHistory.clear()
            gpsHistory.addAll(validModels)
        }
        if (pipContent == PipContent.MAP) {
            mapFragment?.updateMarkers(info, validModels)
        }
        if (info.isEmpty()) {
            return
        }
        // Example: history ends at 30.1, 120.2 and info has the same coordinates, so nothing is
        // appended and repeated updates at one spot do not grow the track.
        gpsHistory.lastOrNull()?.let {
            if (it.latitude == info.latitude && it.longitude == info.longitude) {
                return
            }
        }
        gpsHistory.add(info)
    }

    /**
     * Rounds to the nearest second. Example: 3_661_400 ms gives 3_661 s, shown as "1:01:01", and
     * 59_600 ms gives "01:00". C.TIME_UNSET is shown as 0.
     */
    fun formatTime(ms: Long): String {
        val duration = if (ms == C.TIME_UNSET) 0L else ms
        val totalSeconds = (duration + 500L) / 1000L
        val seconds = totalSeconds % 60
        val minutes = totalSeconds / 60 % 60
        val hours = totalSeconds / 3600
        return if (hours > 0) {
            "%d:%02d:%02d".format(hours, minutes, seconds)
        } else {
            "%02d:%02d".format(minutes, seconds)
        }
    }

    // The picture-in-picture video always plays muted
    inner class PipVideoListener : VideoPlayerView.PlayerCallback {
        /**
         * The player is muted again when playback becomes unblocked or starts, so the pane stays
         * muted whatever the player resets.
         */
        override fun onPlaybackBlocked(blocked: Boolean) {
            if (blocked) return
            pipVideoPlayer?.setVolume(0f)
        }

        override fun onMediaPrepared() = Unit

        override fun onPlayStateChanged(playing: Boolean, seeking: Boolean) {
            if (!playing) return
            pipVideoPlayer?.setVolume(0f)
        }
    }

    /**
     * Stores the point as currentGpsInfo for later map and settings refreshes. Speed is converted
     * from the point's own unit to the chosen unit and truncated. The track widget gets whole
     * seconds: 12_345 ms gives 12.
     */
    private fun updateSpeedDisplay(info: GpsInfo, position: Long) {
        currentGpsInfo = info
        val unit = SpeedUnitSettings.INSTANCE.speedUnit.resolve()
        binding.speedometerView.setSpeedUnit(unit.label)
        binding.speedometerView.setSpeed(
            SpeedConverter.INSTANCE.convert(info.speed, info.rawSpeedUnit, unit).toInt()
        )
        binding.trackWidget.setProgress((position / 1_000L).toInt())
        binding.trackWidget.setAngleText(orientationText(info.angle.toDouble()))
    }

    /**
     * The angle is folded into 0 to 360 and split into eight 45-degree sectors centred on the
     * labels. The label is followed by the original angle truncated to a whole number.
     */
    private fun orientationText(angle: Double): String {
        val remainder = angle % 360.0
        val normalized = if (remainder < 0.0) remainder + 360.0 else remainder
        val labels = listOf(
            getString(R.string.text_orientation_N), getString(R.string.text_orientation_NE),
            getString(R.string.text_orientation_E), getString(R.string.text_orientation_SE),
            getString(R.string.text_orientation_S), getString(R.string.text_orientation_SW),
            getString(R.string.text_orientation_W), getString(R.string.text_orientation_NW)
        )
        // Example: -30 becomes 330, and (330 + 22.5) / 45 = 7.8 picks NW. 350 gives 8, which wraps
        // to index 0 (N).
        val label = labels[((normalized + 22.5) / 45.0).toInt().let {
            if (it >= labels.size) 0 else it
        }]
        return "${label}${angle.toInt()}°"
    }

    // Renders the map at the given position and grabs a frame of it, retrying on timeouts
    private suspend fun captureMapFrame(info: GpsInfo, history: List<GpsInfo>): Bitmap? =
        withContext<Bitmap?>(Dispatchers.Main.immediate) {
            // With no map delegate there is nothing to capture, so the result is null.
            val activeMap = mapFragment ?: return@withContext null
            // Capture mode stays on for the whole attempt and the finally block turns it off, even
            // on timeout or cancellation.
            activeMap.setCapturing(true)
            try {
                activeMap.updateMarkers(info, history)
                delay(MAP_FRAME_DELAY_MS)
                // Worst case is about 80 + 3 × (2_000 + 80) = 6_320 ms before giving up with null.
                repeat(MAP_REFRESH_LIMIT) {
                    val bitmap = withTimeoutOrNull(FRAME_TIMEOUT_MS) { activeMap.captureFrame() }
                    if (bitmap != null) {
                        return@withContext bitmap
                    }
                    delay(MAP_FRAME_DELAY_MS)
                }
                null
            } finally {
                activeMap.setCapturing(false)
            }
        }

    /**
     * Save progress from the view model goes straight to the processing dialog, which is null
     * outside a save.
     */
    override fun onProgressChanged(result: Int) {
        pipDialog?.setProgress(result)
    }

    /**
     * NONE means an empty pane. VIDEO means a muted second clip. MAP means a live map, which is
     * also captured into the saved output.
     */
    enum class PipContent { NONE, VIDEO, MAP }
}
