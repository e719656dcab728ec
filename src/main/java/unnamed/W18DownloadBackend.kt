/*
 * Downloads a queue of camera files one at a time and post-processes each file once it lands.
 * enqueue chooses a save directory from the first task, registers this object as the single active
 * instance and as GpsSyncHelper's listener, then calls startNext, which hands one task to
 * GpsSyncHelper. Listener events are posted to the main thread and matched to currentTask by file
 * name. A completed file goes to a worker pool for processTask (moving, scanning, GPS extraction,
 * FFmpeg rewrites on a second pool), and the next task starts 300 ms after it finishes. cancelled
 * is volatile because worker threads read it.
 */
package unnamed

import android.content.Context
import android.media.MediaScannerConnection
import android.os.Build
import android.os.Handler
import android.os.Looper
import com.solnevo.camera.gpsparser.GPSParser
import com.solnevo.camera.gpsparser.GpsInfo
import com.mobile.ffmpeg.util.FFmpegAsyncUtils
import com.mobile.ffmpeg.util.FFmpegExecuteCallback
import com.mobile.ffmpeg.util.FFmpegUtils
import com.app.common.MediaStorage
import java.io.File
import java.io.IOException
import java.util.ArrayDeque
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.concurrent.atomic.AtomicInteger
import kotlin.LazyThreadSafetyMode

class W18DownloadBackend(
    private val context: Context,
    private val callback: DownloadBackend.DownloadCallback
) : DownloadBackend, DownloadListener {

    private val mainHandler = Handler(Looper.getMainLooper())
    /**
     * Tasks not yet started: enqueue appends, startNext takes from the head, and cancel clears it.
     */
    private val pendingTasks = ArrayDeque<DownloadTask>()
    /**
     * Runs processTask for downloaded files; runningCount counts jobs from submission until their
     * result has been reported on the main thread.
     */
    private val executor = Executors.newFixedThreadPool(3)
    private val runningCount = AtomicInteger(0)
    /**
     * A separate queue for GPS side downloads; isIdle waits for it, and cancel and release stop
     * it.
     */
    private val gpsWriter = DownloadManager()
    /**
     * A pool for FFmpeg jobs, created on the first job; release shuts it down only if it was
     * created.
     */
    private val lazyExecutor = lazy(LazyThreadSafetyMode.NONE) {
        Executors.newFixedThreadPool(3)
    }
    /**
     * A single shared instance, so that cancel can remove the delayed startNext posted by
     * submitTask.
     */
    private val nextRunnable = Runnable { startNext() }

    private lateinit var saveDirectory: File
    /**
     * Holds the most recently created FFmpeg runner; each writeMetadata or processVideoGps job
     * overwrites it.
     */
    private var ffmpegUtils: FFmpegAsyncUtils? = null
    private var currentTask: DownloadTask? = null
    /**
     * Set when startNext takes a task and cleared by the success, retry or failure notification,
     * so only one download runs at a time.
     */
    private var busy = false
    @Volatile
    private var cancelled = false
    /**
     * True only between a successful enqueue registration and the release that unregisters this
     * instance.
     */
    private var registered = false

    private fun getLazyExecutor(): ExecutorService {
        return lazyExecutor.value
    }

    /**
     * Joins each point's formatted string with "|" (points A and B give "A|B") and writes the
     * result to MediaStorage's cached file for filePath; an empty list or a write error gives
     * null.
     */
    private fun saveGpsInStorage(filePath: String, gpsInfo: List<GpsInfo>): File? {
        if (gpsInfo.isEmpty()) return null
        val content = gpsInfo.joinToString("|") { it.toFormatString() }
        return try {
            MediaStorage.getCachedFile(filePath).also { it.writeText(content) }
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }

    /**
     * Writes the same "|"-joined content, but to filePath itself.
     */
    private fun saveGpsToFile(filePath: String, gpsInfo: List<GpsInfo>): File? {
        if (gpsInfo.isEmpty()) return null
        val content = gpsInfo.joinToString("|") { it.toFormatString() }
        return try {
            File(filePath).also { it.writeText(content) }
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }

    private fun createTransformCallback(
        inputPath: String,
        outputPath: String,
        gpsFile: File? = null
    ): FFmpegExecuteCallback {
        return FFmpegTransformCallback(inputPath, outputPath, gpsFile)
    }

    private fun createMetadataCallback(
        originalFilePath: String,
        tempPath: String
    ): FFmpegExecuteCallback {
        return FFmpegMetadataCallback(originalFilePath, tempPath)
    }

    /**
     * Copies the file through FFmpeg with a new creation time into a sibling "_temp.mp4" (for
     * example /d/a.MP4 becomes /d/a_temp.mp4); FFmpegMetadataCallback then swaps the copy in. A
     * missing file does nothing.
     */
    fun writeMetadata(filePath: String, creationTimeStr: String) {
        val originalFile = File(filePath)
        if (!originalFile.exists()) return
        val tempPath = originalFile.parent + "/" + originalFile.nameWithoutExtension + "_temp.mp4"
        getLazyExecutor().execute {
            val utils = FFmpegAsyncUtils()
            ffmpegUtils = utils
            utils.setCallback(createMetadataCallback(filePath, tempPath))
            utils.execute(FFmpegUtils.setMp4CreationTime(filePath, tempPath, creationTimeStr))
        }
    }

    /**
     * Drops non-finite values and events for a task other than the current one, and treats
     * progress as a fraction: 0.456 gives 45 and 1.2 is clamped to 100.
     */
    private fun reportProgress(progress: Float, taskPath: String?) {
        if (cancelled) return
        if (!progress.isFinite()) return
        val task = activeTask(taskPath) ?: return
        callback.onTaskProgress(task.remotePath, (progress * 100).toInt().coerceIn(0, 100))
    }

    /**
     * After cancel, a null or blank path still resolves to currentTask, so busy and currentTask
     * are cleared even when no name is reported. Both are cleared before the cancelled check so
     * that isIdle can become true. Otherwise the file goes to processing.
     */
    private fun notifySucceeded(taskPath: String?) {
        val task = if (cancelled &&
                (taskPath == null || taskPath.isBlank())
        ) {
            currentTask
        } else {
            activeTask(taskPath)
        } ?: return
        busy = false
        currentTask = null
        if (cancelled) return
        callback.onTaskProcessing(task.remotePath)
        submitTask(task)
    }

    /**
     * Reports the failure and starts the next task at once, without the 300 ms delay that
     * submitTask uses.
     */
    private fun notifyFailed(taskPath: String?) {
        val task = activeTask(taskPath) ?: return
        busy = false
        currentTask = null
        if (cancelled) return
        callback.onTaskFinished(task.remotePath, "", false, IOException("Download failed"))
        startNext()
    }

    private fun notifyStarted(taskPath: String?) {
        if (cancelled) return
        val task = activeTask(taskPath) ?: return
        callback.onTaskStarted(task.remotePath)
    }

    /**
     * A retry is handled like a success: the task moves to processing rather than back into the
     * queue.
     */
    private fun notifyRetry(taskPath: String?) {
        val task = activeTask(taskPath) ?: return
        busy = false
        currentTask = null
        if (cancelled) return
        callback.onTaskProcessing(task.remotePath)
        submitTask(task)
    }

    /**
     * Compares only the last path segment, so "cam/x/a.TS" matches a current task whose fileName
     * is "a.TS"; a null path or no current task gives null.
     */
    fun activeTask(taskPath: String?): DownloadTask? {
        val current = currentTask ?: return null
        return if (taskPath?.substringAfterLast('/') == current.fileName) current else null
    }

    /**
     * Ignores the task and returns the directory set in enqueue, so it must not be called before
     * enqueue.
     */
    fun getSaveDirectory(task: DownloadTask): File {
        return saveDirectory
    }

    fun getCacheDirectory(task: DownloadTask): File {
        // On API 29 and above, downloads land in the external cache (or the internal cache if that
        // is null); on older versions they land directly in the save directory.
        return if (Build.VERSION.SDK_INT >= 29) {
            context.externalCacheDir ?: context.cacheDir
        } else {
            getSaveDirectory(task)
        }
    }

    fun getFfmpegUtils(): FFmpegAsyncUtils? {
        return ffmpegUtils
    }

    fun setFfmpegUtils(utils: FFmpegAsyncUtils?) {
        ffmpegUtils = utils
    }

    /**
     * destPath is a directory, and the file keeps its name there. The method tries a rename, then
     * an overwriting copy, and returns with the source untouched if both fail. After a successful
     * copy the leftover source is deleted. An exception re-enters moveFile while the source still
     * exists.
     */
    fun moveFile(srcPath: String, destPath: String) {
        val sourceFile = File(srcPath)
        val destFile = File(destPath, sourceFile.name)
        try {
            // 使用 renameTo
            if (!sourceFile.renameTo(destFile) &&
                runCatching { sourceFile.copyTo(destFile, true) }.isFailure
            ) {
                return
            }
            println("aaaaddc  文件移动成功！$destPath")
            val file = File(srcPath)
            if (file.exists()) {
                file.delete()
            }

        } catch (e: Exception) {
            println("aaaaddc  文件移动失败：${e.message}")

            if (File(srcPath).exists()) {
                moveFile(srcPath, destPath)
            }
        }
    }

    fun startNext() {
        // Starts at most one download. If the call throws synchronously, the task is reported as
        // failed and the method recurses, so a run of failing tasks drains within a single call.
        if (cancelled || busy) return
        val task = pendingTasks.pollFirst() ?: return
        currentTask = task
        busy = true
        callback.onTaskStarted(task.remotePath)
        try {
            getCacheDirectory(task).mkdirs()
            GpsSyncHelper.download(task.fileName, task.remotePath, getCacheDirectory(task).absolutePath)
        } catch (e: Exception) {
            busy = false
            currentTask = null
            callback.onTaskFinished(task.remotePath, "", false, e)
            startNext()
        }
    }

    /**
     * Runs on a worker thread after a download completes. It queues a GPS side download unless the
     * device version starts with "DC-10", moves the file from the cache into the save directory,
     * then either scans it and processes its GPS or, for "DC-10" MP4 files, saves parsed GPS and
     * rewrites the creation time.
     */
    fun processTask(task: DownloadTask) {
        val filePath = task.fileName
        val saveDir = getSaveDirectory(task)
        val cachePath = getCacheDirectory(task).absolutePath
        if (!DeviceConfig.getVersion().startsWith("DC-10")) {
            println("asifuyh7dihusighs 下载GPS")
            // Every "TS" becomes "NMEA": "/cam/TS/a.TS" becomes "/cam/NMEA/a.NMEA", which is
            // stored locally as "a.MP4" under the GPS-info directory.
            val cameraGpsFile = task.remotePath
                .replace("TS", "NMEA")
            // 取 原图的文件名
            val fileName :String = cameraGpsFile.split("/").last()
            // 创建本地 gps 数据文件
            var localCacheGps  : String =  MediaStorage.getGpsInfoDirectory().absolutePath +"/"+ fileName.replace("NMEA","MP4")
            gpsWriter.enqueue(
                cameraGpsFile,
                File( localCacheGps )
            )
        }


        val fileDownloadSide = File(context.externalCacheDir?.absolutePath, filePath)
        println("ijjjjjsjsjsjsj 0 ${fileDownloadSide.exists()}")
        // Any earlier copy in the save directory is deleted first so that the rename or copy can
        // take its place.
        if (fileDownloadSide.exists()) {
            val f = File(saveDir.toString() + "/" + filePath)
            if (f.exists()) {
                f.delete()
            }

            moveFile(cachePath+"/"+filePath, saveDir.toString())
        }


        if (! DeviceConfig.getVersion().startsWith("DC-10")){
            val videoFile = File(saveDir.toString() + "/" + filePath)
            if (videoFile.exists()) {
                val scanPaths =
                    arrayOf(videoFile.absolutePath)

                println("============scan 111 :${scanPaths.joinToString()}")
                MediaScannerConnection.scanFile(
                    context,
                    scanPaths,
                    null,
                    null
                )

                processVideoGps(videoFile, filePath = filePath ?: "")
            }
        }



        if (DeviceConfig.getVersion().startsWith("DC-10")){
            // A case-insensitive substring match, so "a.MP4" qualifies.
            if (filePath.lowercase().contains("mp4")) {
                val srtsFile = File(saveDir.toString() + "/" + filePath)
                if (srtsFile.exists()) {
                    val gpsList = GPSParser.parse(srtsFile.absolutePath)
                    println("sdgufshduyfgsdyufg $gpsList")
                    if (gpsList != null){
                        val gpsFile  = MediaStorage.getGpsInfoDirectory().absolutePath + "/" + filePath
                        saveGpsToFile(gpsFile, gpsList)
                    }

                    // A null creation time becomes an empty string before it is passed through
                    // PathNormalizer.normalize.
                    val creationTimeStr =
                        MediaStorage.getVideoCreationTime(saveDir.toString() + "/" + filePath)
                    writeMetadata(saveDir.toString() + "/" + filePath, PathNormalizer.normalize(creationTimeStr ?: "")
                    )
                }
            }
        }
    }

    /**
     * Parses GPS from a "copy_" sibling of the video, which is deleted afterwards; for /d/a.TS the
     * copy is /d/copy_a.TS and the output is /d/a.MP4. copyTo throws if a copy already exists, and
     * submitTask reports that as the task error. Non-MP4 input is rewrapped to the output, and
     * FFmpegTransformCallback then handles the source and the GPS file.
     */
    fun processVideoGps(videoFile: File, filePath: String) {
        val originalExtension = videoFile.absolutePath.split(".").last()
        val outputFileName =  videoFile.absolutePath.removeSuffix(".${originalExtension}") + ".MP4"
        val extractedAudioFilePath = videoFile.absolutePath.replace(filePath,"copy_$filePath")
        val fromFile =
            videoFile.copyTo(File(extractedAudioFilePath))

        val gpsInfo = GPSParser.parse(fromFile.absolutePath)
        val gpsFile = if (gpsInfo.isNotEmpty()) {
            saveGpsInStorage(outputFileName, gpsInfo)
        } else {
            null
        }
        fromFile.delete()
        // An MP4 is already in place: rewrapping it onto its own path would destroy it.
        if (originalExtension.equals("MP4", true)) return

        getLazyExecutor().execute {
            val utils = FFmpegAsyncUtils()
            ffmpegUtils = utils
            utils.setCallback(createTransformCallback(videoFile.absolutePath, outputFileName, gpsFile))
            utils.execute(FFmpegUtils.transformVideo(videoFile.absolutePath, outputFileName))
        }
    }

    override fun enqueue(tasks: List<DownloadTask>) {
        // Only one instance may be active at a time, even this one: a second enqueue anywhere
        // before release fails the check.
        synchronized(W18DownloadBackend::class.java) {
            check(activeInstance == null) { "A W18 download is still stopping" }
            activeInstance = this
            registered = true
        }
        // tasks must be non-empty. Only the first task picks the directory, and later matches
        // override earlier ones, so a path containing both "TS" and "Event" uses type 3.
        val firstTask = tasks.first()
        saveDirectory = MediaStorage.getMediaDirectory()
        if (firstTask.remotePath.contains("JPG")) {
            saveDirectory = FileLocator.getDirectory(1, firstTask.folderName)
        }
        if (firstTask.remotePath.contains("TS") || firstTask.remotePath.contains("MP4")) {
            saveDirectory = FileLocator.getDirectory(2, firstTask.folderName)
        }
        if (firstTask.remotePath.contains("Event")) {
            saveDirectory = FileLocator.getDirectory(3, firstTask.folderName)
        }
        GpsSyncHelper.setListener(this)
        pendingTasks.addAll(tasks)
        startNext()
    }

    override fun onBytesReceived(taskPath: String?, bytes: Long) {}

    /**
     * These listener events are posted so that the notify methods run on the main thread.
     */
    override fun onProgress(taskPath: String?, progress: Float) {
        mainHandler.post { reportProgress(progress, taskPath) }
    }

    override fun onStart(taskPath: String?) {
        mainHandler.post { notifyStarted(taskPath) }
    }

    override fun onComplete(taskPath: String?) {
        mainHandler.post { notifySucceeded(taskPath) }
    }

    override fun onRetry(taskPath: String?) {
        mainHandler.post { notifyRetry(taskPath) }
    }

    override fun onFailed(taskPath: String?) {
        mainHandler.post { notifyFailed(taskPath) }
    }

    fun submitTask(task: DownloadTask) {
        // The counter is incremented before queueing so that isIdle stays false until the result
        // is posted.
        runningCount.incrementAndGet()
        executor.execute {
            var error: Exception? = null
            val destination = File(getSaveDirectory(task), task.fileName)
            try {
                // The result is the exception from processTask, or an IOException when the
                // destination file is missing, or null.
                if (!cancelled) processTask(task)
            } catch (e: Exception) {
                error = e
            }
            mainHandler.post {
                runningCount.decrementAndGet()
                // After cancel nothing is reported and no next task is scheduled, but the counter
                // still drops so that isIdle can become true.
                if (cancelled) return@post
                callback.onTaskFinished(
                    task.remotePath,
                    destination.absolutePath,
                    false,
                    error ?: if (destination.exists()) {
                        null
                    } else {
                        IOException("Download failed")
                    }
                )
                mainHandler.postDelayed(nextRunnable, 300)
            }
        }
    }

    override fun isIdle(): Boolean {
        // Idle means no active download, an empty queue, no processing jobs and an idle GPS queue.
        return !busy &&
                pendingTasks.isEmpty() &&
                runningCount.get() == 0 &&
                gpsWriter.isIdle()
    }

    /**
     * Only the first call has an effect. An in-flight download is stopped through GpsSyncHelper;
     * busy clears later when its notification arrives.
     */
    override fun cancel() {
        if (cancelled) return
        cancelled = true
        pendingTasks.clear()
        mainHandler.removeCallbacks(nextRunnable)
        gpsWriter.cancelAll()
        if (busy) {
            GpsSyncHelper.cancel()
        }
    }

    override fun release() {
        // Refuses while work remains and reports through ErrorHandler. Otherwise it drops all
        // pending main-thread posts, shuts down the pools, and unregisters only if this object is
        // still the active instance, which allows a new enqueue.
        if (!isIdle()) {
            ErrorHandler.handle("Cannot release an active W18 download")
            return
        }
        mainHandler.removeCallbacksAndMessages(null)
        executor.shutdown()
        if (lazyExecutor.isInitialized()) lazyExecutor.value.shutdown()
        gpsWriter.shutdown()
        synchronized(W18DownloadBackend::class.java) {
            if (registered && activeInstance === this) {
                GpsSyncHelper.setListener(null)
                activeInstance = null
                registered = false
            }
        }
    }

    companion object {
        /**
         * Read and written under the class lock in enqueue and release; while it is non-null,
         * every enqueue fails.
         */
        var activeInstance: W18DownloadBackend? = null
    }
}
