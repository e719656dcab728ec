/*
 * Exports a trimmed copy of a source video, optionally run through CarTrack and combined with a
 * map picture-in-picture and GPS overlay frames, and loads the GPS track for a source file. save()
 * picks one of two routes: a plain FFmpeg cut written straight to the output, or a chain that
 * renders map frames into a temporary video, transcodes the source with CarTrack into a temporary
 * file, and then either moves that file to the output or merges it with watermark frames and the
 * map video through FFmpeg. Each stage posts progress into its own band of the 0–100 scale through
 * postProgress. Every route ends in callProcessComplete, which reports once per save and deletes
 * the output when the run failed or was cancelled. save, cancelProcessing and releaseResources
 * share the running flags, the active FFmpeg task, the map generator and the temp-file set.
 */
package m.mifan.mp4.clip.ui

import android.content.Context
import android.graphics.Bitmap
import android.media.MediaMetadataRetriever
import android.util.Log
import androidx.lifecycle.LifecycleCoroutineScope
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import cn.renvofen.gpsmap.core.GpsInfoParser
import com.solnevo.camera.gpsparser.GPSParser
import com.solnevo.camera.gpsparser.GpsInfo
import com.mobile.ffmpeg.util.FFmpegAsyncUtils
import com.mobile.ffmpeg.util.FFmpegExecuteCallback
import com.mobile.ffmpeg.util.FFmpegUtils
import com.renvofen.cartrack.CarTrackTaskCoordinator
import com.app.common.MediaStorage
import com.tordevex.cartrack.CarTrackLib
import com.tordevex.cartrack.OnCancellationListener
import com.tordevex.cartrack.OnProgress
import com.tordevex.cartrack.TranscodeOptions
import java.io.BufferedReader
import java.io.File
import java.io.FileInputStream
import java.io.InputStreamReader
import kotlin.math.ceil
import kotlin.math.max
import kotlin.math.min
import kotlin.math.roundToInt
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import unnamed.AppEventBus
import unnamed.CarTrackInit
import unnamed.CarTrackResultStore

/**
 * scope launches the save job and the GPS loading, and also delivers progress and completion
 * callbacks; callback receives every start, progress, option and completion event.
 */
class VideoEditViewModel(
    private val scope: LifecycleCoroutineScope,
    private val callback: ProcessListener
) : ViewModel(), GpsWaterMark.ProgressListener {
    /**
     * Set by save and cleared only in callProcessComplete; while it is true a second save call
     * returns at once.
     */
    private var isRunning = false
    /**
     * Makes callProcessComplete report only once per save, although the job, its cancellation
     * handler and the watermark listener can each try to report.
     */
    private var isFinished = false
    /**
     * The FFmpeg task that is running now; cancelProcessing calls onCancel on it, and
     * executeFfmpeg clears it when that task ends.
     */
    private var ffmpegTask: FFmpegAsyncUtils? = null
    /**
     * The coroutine that runs the current save; cancelProcessing cancels it and save attaches a
     * completion handler to it.
     */
    private var saveJob: Job? = null
    private var gpsWaterMark: GpsWaterMark? = null
    private var mapPipGenerator: MapPipFrameGenerator? = null
    /**
     * Used by prepareMapPipVideo to hand back the encoded map video path, which save reads right
     * after that call.
     */
    private var currentTempFile: String? = null
    /**
     * The last value posted, written on the main dispatcher inside postProgress.
     */
    private var progressPercent = 0
    @Volatile private var isTranscoding = false
    /**
     * Holds every temporary path created during a save, with no duplicates and in insertion order,
     * so releaseResources can delete them.
     */
    private val tempFiles = LinkedHashSet<String>()

    /**
     * These flags choose which overlay parts GpsWaterMark draws; the toggles flip them, and save
     * clears all three when the GPS list is empty.
     */
    var showPlateInfo = true
    var showDistanceInfo = true
    var showGpsInfo = true
    /**
     * Set at the start of each save; callProcessComplete scans this path on success and deletes it
     * on failure or cancellation.
     */
    private var outputPath = ""

    /**
     * Contract for the screen: onProcessComplete receives the error and cancelled flags, one of
     * the companion result codes and the output path.
     */
    interface ProcessListener {
        fun onProcessStarted()
        fun onProcessComplete(error: Boolean, cancelled: Boolean, toastCode: Int, path: String)
        fun onProgressChanged(progress: Int)
        fun onOptionsChanged(plateEnabled: Boolean, distanceEnabled: Boolean, gpsEnabled: Boolean)
        fun onStateChanged()
    }

    /**
     * Precondition: no save may be running, or the call is ignored. currentProgress is where the
     * first stage's progress band starts. trimStart and trimEnd are in milliseconds, and their
     * difference is the cut length. A non-null mapSnapshotProvider adds the map picture-in-picture
     * stage.
     */
    fun save(
        context: Context,
        gpsInfoList: MutableList<GpsInfo>,
        trimStart: Long,
        trimEnd: Long,
        segmentDuration: Long,
        originFilePath: String,
        outputFilePath: String,
        needTrim: Boolean,
        needAudio: Boolean,
        needHdPlate: Boolean,
        needOfflineResult: Boolean,
        aiDecoderMode: Int,
        needDistance: Boolean,
        currentProgress: Int,
        offlineResultFilePath: String? = null,
        mapSnapshotProvider: (suspend (GpsInfo, List<GpsInfo>) -> Bitmap?)? = null,
    ) {
        if (isRunning) return
        isRunning = true
        isFinished = false
        outputPath = outputFilePath
        currentTempFile = null
        mapPipGenerator = null
        // Only forgets the paths from the previous run; the files themselves are deleted by
        // releaseResources.
        tempFiles.clear()
        progressPercent = 0
        // Without GPS points there is nothing to draw, so every overlay is switched off and
        // needWatermark below becomes false.
        if (gpsInfoList.isEmpty()) {
            showDistanceInfo = false
            showPlateInfo = false
            showGpsInfo = false
        }
        callback.onProcessStarted()
        callback.onProgressChanged(0)
        val needWatermark = showDistanceInfo || showPlateInfo || showGpsInfo
        val hasOfflineResult = !offlineResultFilePath.isNullOrBlank()
        val hasMapPip = mapSnapshotProvider != null
        // CarTrack is used when anything has to be drawn, when an offline result is supplied or
        // when a map video is requested; otherwise the cheaper FFmpeg cut is enough.
        val shouldUseCarTrack = needWatermark || hasOfflineResult || hasMapPip

        saveJob = scope.launch {
            // Plain route: FFmpeg cuts the source straight into the output, with progress running
            // from currentProgress to 99.
            if (!shouldUseCarTrack) {
                val (ok, code) = trimVideo(
                    inputFilePath = originFilePath,
                    outputFilePath = outputFilePath,
                    startTime = trimStart,
                    duration = trimEnd - trimStart,
                    needAudio = needAudio,
                    progressStart = currentProgress,
                    progressEnd = OUTPUT_PROGRESS_END,
                )
                callProcessComplete(!ok, code == ERROR_CODE_CANCEL, code)
                return@launch
            }

            var pipVideoPath: String? = null
            // A map video that fails to build ends the save here, and a cancelled build is
            // reported as cancelled.
            if (mapSnapshotProvider != null) {
                val (ok, code) = prepareMapPipVideo(
                    context = context,
                    pipGpsInfoList = gpsInfoList,
                    mapStartTime = trimStart,
                    mapEndTime = trimEnd,
                    segmentDuration = segmentDuration,
                    mapSnapshotProvider = mapSnapshotProvider,
                )
                if (!ok) {
                    callProcessComplete(true, code == ERROR_CODE_CANCEL, code)
                    return@launch
                }
                pipVideoPath = currentTempFile
            }

            // A merge pass is needed only when overlay frames or a map video must be combined with
            // the CarTrack output.
            val needMerge = needWatermark || pipVideoPath != null
            // The CarTrack result goes to a temporary file in the external cache that keeps the
            // source's extension. It is registered in tempFiles so it gets removed later.
            val carTrackOutput = createCarTrackTempPath(context, originFilePath)
            tempFiles.add(carTrackOutput)
            // Example: with a map video and a merge to follow, CarTrack reports from 10 to 70;
            // with neither, it reports from currentProgress to 90.
            val carTrackStart = if (hasMapPip) MAP_PIP_PROGRESS_END else currentProgress
            val carTrackEnd = if (needMerge) TRANSCODE_PROGRESS_END else CARTRACK_PROGRESS_END
            val (ok, code) = transcodeWithCarTrack(
                inputFile = originFilePath,
                outputFile = carTrackOutput,
                startTimeMs = trimStart,
                durationMs = trimEnd - trimStart,
                needTrim = needTrim,
                needAudio = needAudio,
                needHdPlate = needHdPlate,
                needDistance = needDistance,
                showPlateInfo = needHdPlate && showPlateInfo,
                aiDecoderMode = aiDecoderMode,
                offlineResultFilePath = if (needOfflineResult) offlineResultFilePath else null,
                progressStart = carTrackStart,
                progressEnd = carTrackEnd,
                trimProgressStart = carTrackStart,
                trimProgressEnd = carTrackEnd,
            )
            if (!ok) {
                callProcessComplete(true, code == ERROR_CODE_CANCEL, code)
                return@launch
            }

            // No merge is needed, so the CarTrack file itself becomes the output, by rename or by
            // copy.
            if (!needMerge) {
                val promoted = promoteOutput(carTrackOutput, outputFilePath)
                if (promoted) {
                    postProgress(OUTPUT_PROGRESS_END)
                }
                callProcessComplete(!promoted, false, if (promoted) SUCCESS_CODE else ERROR_CODE)
                return@launch
            }

            // The merge reads the CarTrack output as its main video, and the main video's duration
            // is the total that FFmpeg progress is measured against.
            val (mergeOk, mergeCode) = mergeWithGpsWatermark(
                context = context,
                gpsInfoList = gpsInfoList,
                startTime = trimStart,
                endTime = trimEnd,
                duration = segmentDuration,
                originFilePath = carTrackOutput,
                pipVideoPath = pipVideoPath,
                outputFilePath = outputFilePath,
                needAudio = needAudio,
                mainDuration = readDurationMs(carTrackOutput),
            )
            callProcessComplete(!mergeOk, mergeCode == ERROR_CODE_CANCEL, mergeCode)
        }
        // Catches cancellation at any suspension point, including inside withContext or await, and
        // reports it as cancelled. If a stage already reported, the isFinished guard turns this
        // into a no-op.
        saveJob?.invokeOnCompletion { cause ->
            if (cause is CancellationException) {
                callProcessComplete(true, true, ERROR_CODE_CANCEL)
            }
        }
    }

    /**
     * Each toggle flips one overlay flag and sends all three flags to the listener. A save already
     * running keeps the values it read at its start, except that mergeWithGpsWatermark reads them
     * again when it builds the overlay.
     */
    fun toggleDistanceInfo() {
        showDistanceInfo = !showDistanceInfo
        callback.onOptionsChanged(showPlateInfo, showDistanceInfo, showGpsInfo)
    }

    fun toggleGpsInfo() {
        showGpsInfo = !showGpsInfo
        callback.onOptionsChanged(showPlateInfo, showDistanceInfo, showGpsInfo)
    }

    fun togglePlateInfo() {
        showPlateInfo = !showPlateInfo
        callback.onOptionsChanged(showPlateInfo, showDistanceInfo, showGpsInfo)
    }

    /**
     * Runs CarTrackLib.transcode on the IO dispatcher inside one coordinator slot and returns
     * (success, result code). Success needs result 0 and a non-empty output file; result -20022
     * maps to ERROR_CODE_CANCEL and anything else to ERROR_CODE.
     */
    private suspend fun transcodeWithCarTrack(
        inputFile: String,
        outputFile: String,
        startTimeMs: Long,
        durationMs: Long,
        needTrim: Boolean,
        needAudio: Boolean,
        needHdPlate: Boolean,
        needDistance: Boolean,
        showPlateInfo: Boolean,
        aiDecoderMode: Int,
        offlineResultFilePath: String?,
        progressStart: Int,
        progressEnd: Int,
        trimProgressStart: Int,
        trimProgressEnd: Int,
    ): Pair<Boolean, Int> {
        // Both preconditions fail before any slot is taken, so there is nothing to release on
        // these returns.
        if (!CarTrackInit.isInitialized()) {
            Log.e(TAG, "CarTrack is not initialized")
            return false to ERROR_CODE
        }
        if (!CarTrackTaskCoordinator.tryStart(CarTrackTaskCoordinator.TaskType.TRANSCODE)) {
            Log.e(TAG, "Another CarTrack task is running")
            return false to ERROR_CODE
        }

        // Removes any output left by an earlier run, so the size check after the transcode only
        // sees a file from this run.
        File(outputFile).delete()
        // The source's frame rate and bitrate are copied into the options, so the transcode keeps
        // the source's encoding settings.
        val sourceEncoding = readSourceEncoding(inputFile)
        val options = TranscodeOptions().apply {
            fps = sourceEncoding.first
            bitrate = sourceEncoding.second
            minQueueSize = 30
            maxQueueSize = 60
            useLicenseImages = needHdPlate
            detectFrameMirrored = false
            showDistance = needDistance
            distanceFilteringEnabled = false
            distanceConfirmationEnabled = false
            distanceDynamicScaleEnabled = true
            plateImageDynamicScaleEnabled = true
            plateTextDynamicScaleEnabled = true
            nearObjectsRenderLarger = true
            ocrIntervalEnabled = false
            recognitionScalingEnabled = false
            recognitionScaleFilter = 1
            pipelineMode = 1
            compositionMode = 0
            detectFps = 8
            ocrImageStyle = 0
            ocrImageStrength = 0
            plateImageStyle = if (showPlateInfo) 1 else 2
            plateImageStrength = 2
            plateImageDeskewEnabled = true
            plateRenderMode = if (needHdPlate) 1 else 0
            plateTextChineseProvinceVisible = true
            plateMaskStyle = 0
            plateMaskColorRgb = 0x808080
            plateSnapshotAssociationMode = 1
            plateSnapshotSizeAwareEnabled = true
            plateSnapshotDynamicCacheEnabled = true
            plateSnapshotUpscaleMode = 0
            plateSnapshotDenoiseMode = 1
            plateSnapshotContrastMode = 1
            plateSnapshotExposureEv = 1.0
            // Any value outside 0..2 is clamped, so 5 becomes 2 and -1 becomes 0.
            decoderMode = aiDecoderMode.coerceIn(0, 2)
            recognitionBehaviorMode = 1
            plateRenderDedupMode = 1
            plateProvinceCorrectionEnabled = true
            plateHandoffDedupEnabled = true
            offlineResultPath = offlineResultFilePath ?: ""
            audioMode = if (needAudio) 0 else 1

            // A trim range is passed only when needTrim is set; otherwise trimOptions stays null.
            trimOptions =
                if (needTrim) {
                    TranscodeOptions.TrimOptions().apply {
                        this.startTimeMs = startTimeMs
                        this.durationMs = durationMs
                    }
                } else {
                    null
                }

            // Example: totalUs 20_000_000 and processedUs 5_000_000 give 25%, which in a 10–70
            // band posts 10 + 60*25/100 = 25.
            onProgress = OnProgress { totalUs, processedUs ->
                val progress =
                    if (totalUs > 0L) {
                        ((processedUs * 100L) / totalUs).toInt().coerceIn(0, 100)
                    } else {
                        0
                    }
                postProgress(scaleProgress(progress, progressStart, progressEnd))
            }
            // save passes the same band for trim progress as for transcode progress, so both
            // callbacks move the same bar range.
            onTrimProgress = OnProgress { totalUs, processedUs ->
                val progress =
                    if (totalUs > 0L) {
                        ((processedUs * 100L) / totalUs).toInt().coerceIn(0, 100)
                    } else {
                        0
                    }
                postProgress(scaleProgress(progress, trimProgressStart, trimProgressEnd))
            }
            // -20022 is the code CarTrack reports for a stopped transcode
            onCancelled = OnCancellationListener { errorCode ->
                if (errorCode == -20022) {
                    CarTrackTaskCoordinator.confirmStop(CarTrackTaskCoordinator.TaskType.TRANSCODE)
                }
            }
        }

        // The flag frames only the blocking call, and this is the window in which cancelProcessing
        // asks CarTrack to stop rather than cancelling the coroutine.
        val errorCode = withContext(Dispatchers.IO) {
            isTranscoding = true
            // If the library throws, the flag and the coordinator slot are released before the
            // exception travels on, so a later transcode can still start.
            val result = try {
                CarTrackLib.transcode(inputFile, outputFile, options)
            } catch (e: Throwable) {
                isTranscoding = false
                CarTrackTaskCoordinator.finish(CarTrackTaskCoordinator.TaskType.TRANSCODE)
                throw e
            }
            isTranscoding = false
            // A stopped run is confirmed here as well as in onCancelled, and finish follows in
            // both cases, so the slot is released on every path after tryStart.
            if (result == -20022) {
                CarTrackTaskCoordinator.confirmStop(CarTrackTaskCoordinator.TaskType.TRANSCODE)
            }
            CarTrackTaskCoordinator.finish(CarTrackTaskCoordinator.TaskType.TRANSCODE)
            result
        }
        val output = File(outputFile)
        // The library's result code alone is not trusted; an empty or missing file counts as
        // failure, and that file is deleted.
        val succeeded = errorCode == 0 && output.isFile && output.length() > 0L
        if (succeeded) {
            postProgress(trimProgressEnd)
        } else {
            Log.e(TAG, "CarTrack transcode failed: code=$errorCode, output=$outputFile")
            output.delete()
        }
        return succeeded to when {
            succeeded -> SUCCESS_CODE
            errorCode == -20022 -> ERROR_CODE_CANCEL
            else -> ERROR_CODE
        }
    }

    /**
     * Runs at most once per save. On success it posts 100, scans the output into media storage and
     * posts the current time on the "add_file" channel. On error or cancellation it deletes the
     * output file and ignores any delete failure. The listener is told in both cases through a
     * coroutine on scope.
     */
    private fun callProcessComplete(
        error: Boolean,
        cancelled: Boolean,
        toastCode: Int,
    ) {
        if (isFinished) {
            return
        }
        isFinished = true
        isRunning = false
        // The success path also needs a non-empty outputPath.
        if (!cancelled && !error && outputPath.isNotEmpty()) {
            postProgress(100)
            MediaStorage.scanFilesIfReady(arrayOf(outputPath))
            AppEventBus.getInstance().channel("add_file").setValue(System.currentTimeMillis())
        } else if (outputPath.isNotEmpty()) {
            try {
                File(outputPath).delete()
            } catch (_: Throwable) {
            }
        }
        scope.launch {
            callback.onProcessComplete(error, cancelled, toastCode, outputPath)
        }
    }

    /**
     * While CarTrack is transcoding, only the library stop is requested, and only when the
     * coordinator grants it. The transcode then returns -20022, which becomes ERROR_CODE_CANCEL.
     * Otherwise the watermark, map generator, FFmpeg task and save job are cancelled in that
     * order.
     */
    fun cancelProcessing() {
        if (isTranscoding) {
            if (CarTrackTaskCoordinator.requestStop(CarTrackTaskCoordinator.TaskType.TRANSCODE)) {
                CarTrackLib.stopTranscode()
            }
        } else {
            gpsWaterMark?.cancel()
            mapPipGenerator?.cancel()
            ffmpegTask?.onCancel()
            saveJob?.cancel()
        }
    }

    /**
     * Deletes every temporary file from the last save, ignoring delete failures, and drops the map
     * generator. A file already promoted by rename is no longer in the set.
     */
    fun releaseResources() {
        mapPipGenerator?.reset()
        mapPipGenerator = null
        tempFiles.forEach {
            try {
                File(it).delete()
            } catch (_: Throwable) {
            }
        }
        tempFiles.clear()
        currentTempFile = null
    }

    /**
     * The same fixed name is reused on each save, which is why the transcode deletes an existing
     * output first.
     */
    private fun createCarTrackTempPath(context: Context, sourcePath: String): String {
        return File(context.externalCacheDir, "video_cartrack_temp_file" + fileExtension(sourcePath)).absolutePath
    }

    private fun createMapPipTempPath(context: Context): String {
        return File(context.externalCacheDir, "map_pip_temp_file.mp4").absolutePath
    }

    private fun createPipTempPath(context: Context, pipVideoPath: String): String {
        return File(context.externalCacheDir, "pip_video_temp_file" + fileExtension(pipVideoPath)).absolutePath
    }

    /**
     * Returns the last extension with its dot taken from the file name only, so "/a.b/clip.mp4"
     * gives ".mp4" and "clip" gives "".
     */
    private fun fileExtension(path: String): String {
        val name = File(path).name
        val index = name.lastIndexOf('.')
        if (index == -1) {
            return ""
        }
        return name.substring(index)
    }

    /**
     * Paths starting with "http" (in any case) are skipped, and the listener is never called for
     * them. Otherwise the list is read on IO and handed to the parser on scope.
     */
    fun prepareGpsInfo(originFilePath: String, listener: GpsInfoParser.Callback) {
        if (originFilePath.startsWith("http", ignoreCase = true)) {
            return
        }
        val parser = GpsInfoParser(scope, listener)
        scope.launch {
            val gpsInfoList = withContext(Dispatchers.IO) { readGpsInfoList(originFilePath) }
            parser.loadModels(gpsInfoList)
        }
    }

    /**
     * Sources are tried in order: the cached copy parsed with parse2, then, if that gave nothing,
     * the GPS sidecar directory file, or else GPSParser.parse on the video path. A failed cached
     * read only logs, so the next source is still tried.
     */
    private fun readGpsInfoList(path: String): List<GpsInfo> {
        val gpsInfoList = ArrayList<GpsInfo>()
        if (MediaStorage.hasCachedCopy(path)) {
            runCatching {
                val text = MediaStorage.getCachedFile(path).readText()
                gpsInfoList.addAll(GPSParser.parse2(text))
            }.onFailure {
                Log.w(TAG, "Unable to read cached GPS sidecar", it)
            }
        }
        if (gpsInfoList.isEmpty()) {
            if (MediaStorage.hasGpsInfoFile(path)) {
                readDcimGpsSidecar(path, gpsInfoList)
            } else {
                gpsInfoList.addAll(GPSParser.parse(path))
            }
        }
        return gpsInfoList
    }

    /**
     * The sidecar has the same file name as the video but lives in the GPS info directory. A
     * missing file has length 0, so it passes the size check and then fails to open inside
     * runCatching, which only logs.
     */
    private fun readDcimGpsSidecar(path: String, gpsInfoList: MutableList<GpsInfo>) {
        val file = File(MediaStorage.getGpsInfoDirectory(), File(path).name)
        // Skip sidecar files above 10 MB
        if (file.length() > 10_485_760L) {
            Log.w(TAG, "GPS sidecar is too large: ${file.length()} bytes")
            return
        }
        // Lines starting with $GPRMC use GpsInfo.parser, lines containing "|" use parserDCJ, and
        // all other lines are ignored. If a line throws, reading stops, and the points added
        // before it stay in the list.
        runCatching {
            BufferedReader(InputStreamReader(FileInputStream(file), Charsets.UTF_8), 8192).use { reader ->
                reader.lineSequence().forEach { line ->
                    if (line.startsWith("\$GPRMC")) {
                        gpsInfoList.add(GpsInfo.parser(line))
                    } else if (line.contains("|")) {
                        gpsInfoList.add(GpsInfo.parserDCJ(line))
                    }
                }
            }
        }.onFailure {
            Log.w(TAG, "Unable to read DCIM GPS sidecar", it)
        }
    }

    /**
     * Renders map frames with MapPipFrameGenerator, then encodes them into a temporary video with
     * FFmpeg. Frame rendering fills progress 0–7 and encoding fills 7–10. On success
     * currentTempFile holds the video path for save to use.
     */
    private suspend fun prepareMapPipVideo(
        context: Context,
        pipGpsInfoList: List<GpsInfo>,
        mapStartTime: Long,
        mapEndTime: Long,
        segmentDuration: Long,
        mapSnapshotProvider: suspend (GpsInfo, List<GpsInfo>) -> Bitmap?,
    ): Pair<Boolean, Int> {
        currentTempFile = null
        val generator =
            MapPipFrameGenerator(
                context = context,
                startTime = mapStartTime,
                endTime = mapEndTime,
                outputDuration = segmentDuration,
                infos = pipGpsInfoList,
                frameRenderer = mapSnapshotProvider,
            )
        mapPipGenerator = generator
        return try {
            // The progress callback values are scaled into the 0–7 band with scaleProgress, so 50
            // posts 3.
            generator.start { current ->
                postProgress(scaleProgress(current, 0, MAP_PIP_ENCODE_PROGRESS_END))
            }
            // The generator's progress after start is used as the number of frames to encode; zero
            // frames is a failure.
            val pipFrameCount = generator.progress
            if (pipFrameCount == 0) {
                return false to ERROR_CODE
            }
            // The path is registered and published before encoding, so a failed encode still
            // leaves it for releaseResources to delete.
            val convertedPipFile = createMapPipTempPath(context)
            tempFiles.add(convertedPipFile)
            currentTempFile = convertedPipFile
            File(convertedPipFile).delete()
            val convertArgs = FFmpegUtils.imageSequenceToVideo(
                generator.framePathPattern,
                pipFrameCount,
                convertedPipFile,
            )
            // totalMs is frames × 1000, so FFmpeg progress is measured against 1000 units per
            // frame.
            executeFfmpeg(
                ffmpegArgs = convertArgs,
                totalMs = pipFrameCount * 1000L,
                progressStart = MAP_PIP_ENCODE_PROGRESS_END,
                progressEnd = MAP_PIP_PROGRESS_END,
            ).also { (success, _) ->
                if (success) {
                    postProgress(MAP_PIP_PROGRESS_END)
                }
            }
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            Log.e(TAG, "Failed to prepare map PIP video", e)
            false to ERROR_CODE
        }
    }

    private suspend fun preparePipVideo(
        context: Context,
        startTime: Long,
        endTime: Long,
        duration: Long,
        needAudio: Boolean,
        pipVideoPath: String,
        progressStart: Int,
        progressEnd: Int,
    ): Pair<Boolean, Int> {
        val durationSeconds = max(1L, (duration + 999L) / 1000L)
        val startSeconds = max(0L, startTime / 1000L)
        val endSeconds = if (endTime > 0L) endTime / 1000L else durationSeconds
        val safeEndSeconds = if (endSeconds > startSeconds) endSeconds else startSeconds + 1L

        currentTempFile = null
        val pipDurationSeconds = readDurationSeconds(pipVideoPath)
        if (pipDurationSeconds <= startSeconds) {
            currentTempFile = pipVideoPath
            postProgress(progressEnd)
            return Pair(true, SUCCESS_CODE)
        }

        val validEndSeconds = min(safeEndSeconds, pipDurationSeconds)
        if (validEndSeconds <= startSeconds) {
            currentTempFile = pipVideoPath
            postProgress(progressEnd)
            return Pair(true, SUCCESS_CODE)
        }

        val trimmedPipFile = createPipTempPath(context, pipVideoPath)
        tempFiles.add(trimmedPipFile)
        currentTempFile = trimmedPipFile
        File(trimmedPipFile).delete()
        val args = FFmpegUtils.cutVideo(
            pipVideoPath,
            startSeconds.toInt(),
            (validEndSeconds - startSeconds).toInt(),
            needAudio,
            trimmedPipFile,
        )
        return executeFfmpeg(
            ffmpegArgs = args,
            totalMs = (validEndSeconds - startSeconds).coerceAtLeast(1L) * 1000L,
            progressStart = progressStart,
            progressEnd = progressEnd,
        ).also { (success, _) ->
            if (success) {
                postProgress(progressEnd)
            }
        }
    }

    private suspend fun trimVideo(
        inputFilePath: String,
        outputFilePath: String,
        startTime: Long,
        duration: Long,
        needAudio: Boolean,
        progressStart: Int,
        progressEnd: Int,
    ): Pair<Boolean, Int> {
        val startSeconds = max(0L, startTime / 1000L)
        val durationSeconds = max(1, ceil(duration.coerceAtLeast(1L) / 1000.0).toInt())
        File(outputFilePath).delete()
        val args = FFmpegUtils.cutVideo(
            inputFilePath,
            startSeconds.toInt(),
            durationSeconds,
            needAudio,
            outputFilePath,
        )
        return executeFfmpeg(
            ffmpegArgs = args,
            totalMs = duration.coerceAtLeast(1L),
            progressStart = progressStart,
            progressEnd = progressEnd,
        )
    }

    /**
     * Builds the overlay frames at the CarTrack output's size, then runs one FFmpeg merge from 90
     * to 100. That merge either overlays the frames on the video or also adds the map video. Frame
     * rendering reports 80–90 through onProgress.
     */
    private suspend fun mergeWithGpsWatermark(
        context: Context,
        gpsInfoList: List<GpsInfo>,
        startTime: Long,
        endTime: Long,
        duration: Long,
        originFilePath: String,
        pipVideoPath: String?,
        outputFilePath: String,
        needAudio: Boolean,
        mainDuration: Long,
    ): Pair<Boolean, Int> {
        // Without readable width and height the frames cannot be sized, so the merge fails with
        // ERROR_CODE.
        val videoSize = readVideoDimensions(originFilePath) ?: return false to ERROR_CODE
        // The overlay parameters are filled from the flags as shown: showDate from
        // showDistanceInfo, showCoordinates from showPlateInfo and showAltitude from showGpsInfo.
        val watermark = GpsWaterMark(
            context = context,
            showDate = showDistanceInfo,
            showCoordinates = showPlateInfo,
            showAltitude = showGpsInfo,
            width = videoSize.first,
            height = videoSize.second,
            startTime = startTime,
            endTime = endTime,
            duration = duration,
            gpsInfos = gpsInfoList,
        )
        gpsWaterMark = watermark
        // This view model is the listener, so watermark progress arrives in onProgress and
        // failures in onComplete.
        watermark.setProgressListener(this)
        watermark.start()
        // The number of frames written gives FFmpeg the image-sequence length; zero frames means
        // nothing to merge.
        val frameCount = watermark.writtenFrames
        if (frameCount == 0) {
            return false to ERROR_CODE
        }
        val args = if (pipVideoPath == null) {
            FFmpegUtils.mergeWatermark(
                originFilePath,
                watermark.getFramePathPattern(),
                frameCount,
                outputFilePath,
                needAudio,
            )
        } else {
            // The last-but-one flag tells the FFmpeg helper whether the main video is shorter than
            // the map video, as measured by readDurationMs.
            FFmpegUtils.mergeVideoAndWatermark(
                originFilePath,
                pipVideoPath,
                watermark.getFramePathPattern(),
                frameCount,
                outputFilePath,
                videoSize.first,
                videoSize.second,
                isDurationShorter(originFilePath, pipVideoPath),
                needAudio,
            )
        }
        return executeFfmpeg(
            ffmpegArgs = args,
            totalMs = mainDuration,
            progressStart = WATERMARK_PROGRESS_END,
            progressEnd = 100,
        )
    }

    /**
     * Bridges the callback-based FFmpeg runner to a suspend call. The task starts on the main
     * dispatcher, and FfmpegCallback completes the deferred with (success, code), which this
     * awaits.
     */
    private suspend fun executeFfmpeg(
        ffmpegArgs: Array<String>,
        totalMs: Long,
        progressStart: Int,
        progressEnd: Int,
    ): Pair<Boolean, Int> {
        val deferred = CompletableDeferred<Pair<Boolean, Int>>()
        val task = FFmpegAsyncUtils().setCallback(
            FfmpegCallback(deferred, totalMs, this, progressStart, progressEnd)
        )
        // Published so cancelProcessing can call onCancel on the running task.
        ffmpegTask = task
        try {
            withContext(Dispatchers.Main) {
                task.execute(ffmpegArgs)
            }
            return deferred.await()
        } finally {
            // Cleared only if no newer task has replaced it, so a later task stays cancellable.
            if (ffmpegTask === task) {
                ffmpegTask = null
            }
        }
    }

    /**
     * Returns null when either dimension is missing or not a number, or when the source cannot be
     * opened. The retriever is released on every path.
     */
    private fun readVideoDimensions(path: String): Pair<Int, Int>? {
        val retriever = MediaMetadataRetriever()
        return try {
            retriever.setDataSource(path)
            val width = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH)
                ?.toIntOrNull() ?: return null
            val height = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT)
                ?.toIntOrNull() ?: return null
            width to height
        } catch (e: Exception) {
            e.printStackTrace()
            null
        } finally {
            retriever.release()
        }
    }

    private fun isDurationShorter(firstPath: String, secondPath: String): Boolean {
        return readDurationMs(firstPath) < readDurationMs(secondPath)
    }

    /**
     * Maps 0–100 into start..end with integer division. Example: progress 50 in 10..70 gives 10 +
     * 60*50/100 = 40; inputs are clamped first, so 150 counts as 100.
     */
    private fun scaleProgress(progress: Int, start: Int, end: Int): Int {
        return (start + (end - start) * progress.coerceIn(0, 100) / 100).coerceIn(0, 100)
    }

    /**
     * Returns (fps, bitrate). Example: capture rate 29.97 rounds to 30; metadata bitrate 3_000_000
     * at 1920×1080 loses to the size estimate 1920*1080*2 = 4_147_200. The result is clamped to
     * 2_000_000–50_000_000. If reading throws, it falls back to 30 fps and 8_000_000.
     */
    private fun readSourceEncoding(path: String): Pair<Int, Int> {
        val retriever = MediaMetadataRetriever()
        return try {
            retriever.setDataSource(path)
            // A missing or unparsable capture rate gives 30; otherwise the rate is rounded and
            // kept within 1..60.
            val frameRate = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_CAPTURE_FRAMERATE)
                ?.toFloatOrNull()
                ?.roundToInt()
                ?.coerceIn(1, 60)
                ?: 30
            val metadataBitrate = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_BITRATE)
                ?.toLongOrNull()
                ?: 0L
            val width = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH)
                ?.toLongOrNull()
                ?: 0L
            val height = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT)
                ?.toLongOrNull()
                ?: 0L
            val estimatedBitrate = (width * height * 2L).coerceAtLeast(2_000_000L)
            val bitrate = max(metadataBitrate, estimatedBitrate).coerceIn(
                2_000_000L,
                50_000_000L,
            )
            frameRate to bitrate.toInt()
        } catch (e: Exception) {
            Log.w(TAG, "Unable to read source encoding metadata", e)
            30 to 8_000_000
        } finally {
            retriever.release()
        }
    }

    /**
     * Returns 0 when the file cannot be opened or has no duration entry, so callers see 0 ms
     * rather than an exception.
     */
    private fun readDurationMs(path: String): Long {
        val retriever = MediaMetadataRetriever()
        var durationMs = 0L
        try {
            retriever.setDataSource(path)
            retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)
                ?.toLongOrNull()
                ?.let { durationMs = it }
        } catch (e: Exception) {
            return 0L
        } finally {
            retriever.release()
        }
        return durationMs
    }

    private fun readDurationSeconds(path: String): Long {
        return max(1L, (readDurationMs(path) + 999L) / 1000L)
    }

    /**
     * Clamps to 0..100 and delivers on the main dispatcher, so it can be called from IO threads
     * and from FFmpeg or CarTrack callbacks.
     */
    private fun postProgress(progress: Int) {
        val safeProgress = progress.coerceIn(0, 100)
        scope.launch(Dispatchers.Main) {
            progressPercent = safeProgress
            callback.onProgressChanged(safeProgress)
        }
    }

    /**
     * Watermark frame progress fills the 80–90 band, so 50 posts 85.
     */
    override fun onProgress(progress: Int) {
        postProgress(scaleProgress(progress, WATERMARK_PROGRESS_START, WATERMARK_PROGRESS_END))
    }

    /**
     * Only failures are handled here, and only if the save has not reported yet; success is left
     * to the FFmpeg merge that save runs next.
     */
    override fun onComplete(error: Boolean, cancelled: Boolean) {
        if (error && !isFinished) {
            callProcessComplete(
                error = true,
                cancelled = cancelled,
                toastCode = if (cancelled) ERROR_CODE_CANCEL else ERROR_CODE,
            )
        }
    }

    /**
     * Completes the deferred once with (success, code); the literals 101, 102 and 103 equal
     * ERROR_CODE, SUCCESS_CODE and ERROR_CODE_CANCEL. Any later callbacks are ignored.
     */
    private class FfmpegCallback(
        private val continuation: CompletableDeferred<Pair<Boolean, Int>>,
        private val durationMs: Long,
        private val owner: VideoEditViewModel,
        private val startPercent: Int,
        private val endPercent: Int
    ) : FFmpegExecuteCallback {
        override fun onFFmpegStart() = Unit

        override fun onFFmpegFailed(output: String?) {
            if (!continuation.isCompleted) continuation.complete(false to 101)
        }

        /**
         * The reported value is divided by durationMs as if both were milliseconds. Example: 3000
         * of 6000 is 50%, which in a 90–100 band posts 95; a null value or a zero duration posts
         * the band start.
         */
        override fun onFFmpegProgress(progress: Int?) {
            val rawProgress = progress ?: 0
            val overallProgress = if (durationMs > 0L) {
                ((rawProgress.toLong() * 100L) / durationMs).toInt().coerceIn(0, 100)
            } else {
                0
            }
            owner.postProgress(run { owner.scaleProgress(overallProgress, startPercent, endPercent) })
        }

        override fun onFFmpegSucceed(output: String?) {
            if (!continuation.isCompleted) continuation.complete(true to 102)
        }

        override fun onFFmpegCancel() {
            if (!continuation.isCompleted) continuation.complete(false to 103)
        }
    }


    private suspend fun executeFfmpeg(task: FFmpegAsyncUtils, arguments: Array<String>) = withContext(Dispatchers.Main) {
        task.execute(arguments)
    }

    private suspend fun copyOutput(sourcePath: String, targetPath: String): Boolean {
        return withContext(Dispatchers.IO) {
            runCatching {
                val sourceFile = File(sourcePath)
                val targetFile = File(targetPath)
                if (!sourceFile.isFile || sourceFile.length() <= 0L) return@runCatching false
                targetFile.parentFile?.mkdirs()
                targetFile.delete()
                sourceFile.copyTo(targetFile, overwrite = true)
                targetFile.isFile && targetFile.length() > 0L
            }.getOrDefault(false)
        }
    }


    private fun prepareGpsInfo(parser: GpsInfoParser, file: String) {
        viewModelScope.launch {
            val gpsModels = Dispatchers.IO.let { withContext(it) { run { readGpsInfoList(file) } } }
            parser.loadModels(gpsModels)
        }
    }

    private suspend fun Context.offlineResultPath(inputFile: String) = withContext(Dispatchers.IO) {
        CarTrackResultStore(this@offlineResultPath).getResultPath(inputFile)
    }

    /**
     * Moves the CarTrack file to the output path, creating parent folders and replacing any
     * existing target, and returns false when the source is missing or empty.
     */
    private suspend fun promoteOutput(sourcePath: String, targetPath: String): Boolean {
        return withContext(Dispatchers.IO) {
            val sourceFile = File(sourcePath)
            val targetFile = File(targetPath)
            if (!sourceFile.isFile || sourceFile.length() <= 0L) return@withContext false

            targetFile.parentFile?.mkdirs()
            targetFile.delete()

            // A rename is cheapest; fall back to copying when it fails (e.g. across file systems).
            val renameSucceeded = sourceFile.renameTo(targetFile)
            // After a rename nothing is left at the source path, so it is dropped from tempFiles.
            if (renameSucceeded) {
                tempFiles.remove(sourcePath)
                return@withContext true
            }

            // If the copy fails, the partial target is deleted and false is returned; the source
            // remains in tempFiles for releaseResources.
            runCatching {
                sourceFile.copyTo(targetFile, overwrite = true)
                targetFile.isFile && targetFile.length() > 0L
            }.onFailure { throwable ->
                Log.e("VideoEditViewModel", "Unable to move transcoded video to $targetPath", throwable)
                targetFile.delete()
            }.getOrDefault(false)
        }
    }

    /**
     * Progress bands on the 0–100 scale: map frames 0–7, map encode 7–10, CarTrack up to 70 before
     * a merge or 90 without one, watermark frames 80–90, merge 90–100, plain cut up to 99. Result
     * codes 101–103 are what the listener receives as toastCode.
     */
    companion object {
        const val TAG = "VideoEditViewModel"
        const val WATERMARK_PROGRESS_START = 80
        const val WATERMARK_PROGRESS_END = 90
        const val CARTRACK_PROGRESS_END = 90
        const val TRANSCODE_PROGRESS_END = 70
        const val MAP_PIP_ENCODE_PROGRESS_END = 7
        const val MAP_PIP_PROGRESS_END = 10
        const val OUTPUT_PROGRESS_END = 99
        const val ERROR_CODE = 101
        const val SUCCESS_CODE = 102
        const val ERROR_CODE_CANCEL = 103
        const val ERROR_CODE_NO_GPS = 104
    }
}
