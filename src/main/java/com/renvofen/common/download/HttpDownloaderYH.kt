/*
 * Downloads a list of media files one at a time over HTTP, resumes partial files with Range
 * requests, and reports progress and completion to the DownloaderDelegate base. enqueueWorks
 * stores the list and starts the first task. startDownload enqueues an OkHttp call whose
 * onResponse or onFailure lands back in this class, and writeStream appends the body to a
 * temporary file and then starts the next task in the list. When convertTs is set, a finished .ts
 * file has its GPS records written to a side file and is converted to MP4 on a worker pool, and
 * ConvertCallback reports the result. callMap and sizeMap keep per-URL names and types, while url,
 * fileName, mediaType, lensType, fresh and totalLength describe only the most recently started
 * download, which onResume restarts.
 */
package com.renvofen.common.download

import com.solnevo.camera.gpsparser.GPSParser
import com.solnevo.camera.gpsparser.GpsInfo
import com.mobile.ffmpeg.util.FFmpegAsyncUtils
import com.mobile.ffmpeg.util.FFmpegExecuteCallback
import com.mobile.ffmpeg.util.FFmpegUtils
import com.app.common.MediaStorage
import unnamed.DownloadTask
import unnamed.DownloaderDelegate
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Dispatcher
import okhttp3.OkHttpClient
import okhttp3.Protocol
import okhttp3.Request
import okhttp3.Response
import java.io.BufferedOutputStream
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.util.ArrayList
import java.util.Collections
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit

/**
 * dirResolver turns a (mediaType, lensType) pair into the target directory, and -1 and 0 are
 * passed when a type is missing. convertTs turns on the .ts to MP4 step.
 */
open class HttpDownloaderYH(private val dirResolver: (Int, Int) -> File, private val convertTs: Boolean = false) : DownloaderDelegate(), Callback {
    /**
     * onPause sets this and each writeStream clears it. While it is set, the read loop stops and
     * no completion or next task follows, so the partial file stays for a later resume.
     */
    var cancelled = false
    /**
     * The next download is the entry right after the first one whose url matches the finished url.
     */
    var tasks: List<DownloadTask> = ArrayList()
    var totalLength = 0L
    /**
     * True when the download starts from an empty file, so the response length alone is the total.
     */
    var fresh = true;
    var url = ""
    var fileName = ""
    var mediaType = 0
    var lensType = 0
    /**
     * Keyed by url. It holds the call, so onWorkRemoved can cancel it, and the file name that
     * onResponse reads back. A missing entry makes writeStream report the completion with isNew
     * set.
     */
    private val callMap = Collections.synchronizedMap(mutableMapOf<String, Pair<Call, String>>())
    /**
     * Keyed by url. It holds (mediaType, lensType) so onResponse can rebuild the output path.
     */
    private val sizeMap = Collections.synchronizedMap(mutableMapOf<String, Pair<Int, Int>>())
    /**
     * Runs FFmpeg conversions so the download thread can go on to the next task, with up to three
     * conversions at once.
     */
    private val executor by lazy(LazyThreadSafetyMode.NONE) {
        Executors.newFixedThreadPool(3)
    }
    private val scheduler = Executors.newScheduledThreadPool(1)

    private var client = OkHttpClient.Builder()
        .dispatcher(Dispatcher().apply {
            // Only one request runs at a time, and further enqueued calls wait in the dispatcher.
            maxRequests = 1
        })
        .protocols(listOf(Protocol.HTTP_2, Protocol.HTTP_1_1))
        .connectTimeout(30, TimeUnit.SECONDS)
        .readTimeout(60, TimeUnit.SECONDS)
        .writeTimeout(60, TimeUnit.SECONDS)
        .retryOnConnectionFailure(true)
        .callTimeout(0, TimeUnit.SECONDS)
        .build()
    /**
     * Each conversion replaces this with a new instance, so it refers only to the latest one.
     */
    var ffmpegUtils :FFmpegAsyncUtils?= null
    /**
     * Receives the FFmpeg outcome for one file. sourcePath is the downloaded .ts, outputName is
     * the MP4 path, sourceFile is the GPS side file and url is the key passed to finishWork.
     */
    private inner class ConvertCallback(
        private val sourcePath: String,
        private val outputName: String,
        private val sourceFile: File?,
        private val outer: HttpDownloaderYH,
        private val url: String,
        private val isNew: Boolean,
        private val error: Exception?
    ) : FFmpegExecuteCallback {
        /**
         * On cancel or failure the partial MP4 and the GPS file are removed, and the original .ts
         * is kept, scanned and reported as the finished path.
         */
        override fun onFFmpegCancel() {
            println("onFFmpegCancel")
            try {
                File(outputName).delete()
                MediaStorage.scanFilesIfReady(arrayOf(sourcePath))
                sourceFile?.delete()
            } catch (e: Exception) {
                e.printStackTrace()
            }
            println("======onDownloadComplete abhsgab onFFmpegCancel ")
            outer.finishWork(url, sourcePath, isNew, error)
        }

        override fun onFFmpegFailed(executeOutput: String?) {
            println("onFFmpegFailed  executeOutput=$executeOutput")
            try {
                File(outputName).delete()
                MediaStorage.scanFilesIfReady(arrayOf(sourcePath))
                sourceFile?.delete()
            } catch (e: Exception) {
                e.printStackTrace()
            }
            println("======onDownloadComplete abhsgab onFFmpegFailed ")
            outer.finishWork(url, sourcePath, isNew, error)
        }

        override fun onFFmpegProgress(progress: Int?) {
            println("onFFmpegProgress  progress=$progress")
        }

        override fun onFFmpegStart() {
            println("onFFmpegStart ")
        }

        /**
         * On success the .ts is removed and the MP4 becomes the reported path. The GPS file is
         * renamed to the cached location for the MP4 name.
         */
        override fun onFFmpegSucceed(executeOutput: String?) {
            println("onFFmpegSucceed   executeOutput=$executeOutput")
            File(sourcePath).delete()
            MediaStorage.scanFilesIfReady(arrayOf(outputName))
            sourceFile?.renameTo(MediaStorage.getCachedFile(outputName))
            println("======onDownloadComplete abhsgab onFFmpegSucceed ")
            outer.finishWork(url, outputName, isNew, error)
        }

    }

    /**
     * 恢复使用
     */
    fun startDownload(url: String, fileName: String, mediaType: Int, lensType: Int, restart: Boolean = false) {
        this.url = url
        this.fileName = fileName
        this.mediaType = mediaType
        this.lensType = lensType
        val file = outputFile(fileName, mediaType, lensType)
        val fileSize = if (file.exists()) {
            file.length()
        } else {
            0L
        }
        // A resumed response carries only the remaining bytes, so totalLength is the size on disk
        // plus the response length. For example, with 10000 total and 4000 on disk, the request
        // is "bytes=4000-" and totalLength is 4000 + 6000.
        val range = if (fileSize != 0L) {
            fresh = false
            "bytes=$fileSize-"
        } else {
            println("saufagfuyaigfauy =============================================================================================================")
            fresh = true
            totalLength = 0
            "bytes=0-"
        }
        println("saufagfuyaigfauy 请求下载 ${file.absolutePath} ${file.exists()}  ${range}  $totalLength")
        val request = Request.Builder().url(url)
            .header("Connection", "keep-alive")
            .addHeader("Range", range)
            .build()
        val call = client.newCall(request)
        // onResume passes restart = true, which leaves the map entries from the first start in
        // place.
        if (!restart) {
            callMap[url] = call to fileName
            sizeMap[url] = mediaType to lensType
        }
        println("===========HttpDownloader internalAddWork  mediaType=$mediaType lensType=$lensType  path=$url")
        // Callbacks arrive on an OkHttp thread, so writeStream and the start of the next task run
        // there, not on the caller's thread.
        call.enqueue(this@HttpDownloaderYH)
    }

    /**
     * Recovers from the request the url string that callbacks use to look up callMap, sizeMap and
     * tasks.
     */
    private inline val Call.url: String
        get() = request().url.toString()

    override fun onWorkAdded(url: String, fileName: String, mediaType: Int, lensType: Int) {
    }

    /**
     * Clears the same state as reset, but does not call the base reset.
     */
    override fun onClear() {
        callMap.clear()
        sizeMap.clear()
        client.dispatcher.cancelAll()
    }

    /**
     * Reports the failure with an empty path. A call canceled through onWorkRemoved or onClear
     * does not move on to the next task.
     */
    override fun onFailure(call: Call, e: IOException) {
        val url = call.url
        println("======onDownloadComplete abhsgab onFailure")
        finishWork(url, "", false, e)
        if (!call.isCanceled()) startNext(url)
        e.printStackTrace()
    }

    /**
     * Starts the task right after the first one whose url matches. Nothing starts when the url is
     * not in the list or is the last entry.
     */
    private fun startNext(hashCode: String) {
        val findIndex = tasks.indexOfFirst { it.url == hashCode }
        val nextTask = if (findIndex >= 0 && findIndex < tasks.lastIndex) tasks[findIndex + 1] else null
        nextTask?.also { startDownload(it.url, it.fileName, it.mediaType, it.lensType) }
    }

    override fun onResponse(call: Call, response: Response) {
        val url = call.url
        // Falls back to the last path segment of the url when no file name was stored.
        val fileName = callMap[url]?.second.orEmpty().ifEmpty {
            File(url).name
        }
        val mediaType = sizeMap[url]?.first ?: -1
        val lensType = sizeMap[url]?.second ?: 0
        println("===========HttpDownloader onResponse  mediaType=$mediaType lensType=$lensType  path=$url")
        println("lsdhshsoighsughsgujs ${response.isSuccessful}")
        if (response.isSuccessful) {
            val body = response.body
            // For a resumed download, 4000 bytes on disk plus a response length of 6000 give
            // 10000. A length of -1 (unknown) is kept as is.
            if (fresh)
                totalLength = body?.contentLength() ?: 0
            else
                totalLength = (body?.contentLength() ?: 0).let { if (it < 0) it else outputFile(fileName, mediaType, lensType).length() + it }
            println("saufagfuyaigfauy 回应下载 $fresh  $totalLength   ${body?.contentLength()}")
            if (body != null) {
                // The body is closed once writeStream returns, whether reading ended at end of
                // stream, at 100% or on pause.
                body.use {
                    writeStream(hashCode = url, fileName = fileName, mediaType = mediaType, lensType = lensType, stream = it.byteStream(), contentLength = it.contentLength())
                }
            } else {
                println("======onDownloadComplete abhsgab onResponse 1")
                // While paused, failures are not reported, so the download can still be resumed.
                if (!cancelled) {
                    finishWork(url, "", false, Exception("body == null"))
                }
            }
        } else {
            println("======onDownloadComplete abhsgab onResponse 2")
            response.close()
            if (!cancelled) {
                finishWork(url, "", false, Exception("response.isSuccessful == false"))
                startNext(url)
            }
        }
    }

    /**
     * The url argument is the local path of the downloaded file and hashCode is the download key.
     * They become sourcePath and url in ConvertCallback.
     */
    private fun createCallback(
        hashCode: String,
        url: String,
        isNew: Boolean = false,
        error: Exception? = null,
        outputName: String,
        sourceFile: File? = null
    ): FFmpegExecuteCallback {
        return ConvertCallback(url, outputName, sourceFile, this, hashCode, isNew, error)
    }

    /**
     * Path of the in-progress file, which is the task's file name plus ".mp4". For example,
     * "clip.ts" downloads into "clip.ts.mp4".
     */
    private fun outputFile(fileName: String, mediaType: Int?, lensType: Int?) = File(dirResolver(mediaType ?: -1, lensType ?: 0), "$fileName.mp4")
    /**
     * Moves the finished file to its final name in the same directory, so "clip.ts.mp4" becomes
     * "clip.ts".
     */
    private fun renameFile(tempFile: File, fileName: String, mediaType: Int?, lensType: Int?) = File(dirResolver(mediaType ?: -1, lensType ?: 0), fileName).also { tempFile.renameTo(it) }
    private fun writeStream(hashCode: String, fileName: String, mediaType: Int, lensType: Int, stream: InputStream, contentLength: Long) {
        // Clears any pause left over, so a resumed download can run.
        cancelled = false
        startWork(hashCode)
        val buffer = ByteArray(100 * 1024)
        var currentLength: Long
        val outputFile = outputFile(fileName, mediaType, lensType)
        // Progress counts the bytes already on disk, so a resumed download continues from its
        // earlier percentage.
        currentLength = if (outputFile.exists()) {
            outputFile.length()
        } else {
            0
        }

        var error: Exception? = null
        try {
            // The file is opened in append mode to match the Range request, which asked only for
            // the bytes after the current size.
            BufferedOutputStream(FileOutputStream(outputFile, true)).use {
                do {
                    val len = stream.read(buffer)
                    if (len > 0) {
                        println("isdhfishshgguhsd $currentLength  $totalLength $len ")
                        currentLength += len
                        it.write(buffer, 0, len)
                        updateProgress(hashCode, currentLength, totalLength)
                    }
                } while (len > 0 && (currentLength * 100.0 / totalLength).toInt() < 100 && !cancelled)
            }
        } catch (e: Exception) {
            error = e
        } finally {
            if (cancelled) return
            println("uisdghfusdhfusdi 下载完成")
            var finalPath = ""
            // True when the url's entry was removed by onWorkRemoved, onClear or reset during the
            // download.
            val isNew = callMap[hashCode] == null
            println("======onDownloadComplete abhsgab ERROR $error ")
            if (error != null) {
                // A failed transfer deletes the partial file, so the next attempt starts from byte
                // 0.
                outputFile.delete()
            } else {
                val realFile = renameFile(outputFile, fileName, mediaType, lensType).also {
                    finalPath = it.absolutePath
                }
                if (convertTs&& realFile.absolutePath.endsWith(".ts", true)) {
                    val ext = realFile.absolutePath.split(".").last()
                    // For example, "/d/clip.ts" becomes "/d/clip.MP4".
                    val fileNameNoSuffix = realFile.absolutePath.removeSuffix(".$ext") + ".MP4"
                    val gpsFile = try {
                        // GPS data is parsed from a copy, for example "/d/copy_clip.ts", which is
                        // deleted afterwards. Any exception, including one thrown because the copy
                        // already exists, leaves no GPS file.
                        val tempFile = realFile.absolutePath.replace(fileName, "copy_$fileName").let { realFile.copyTo(File(it)) }
                        val parse = GPSParser.parse(tempFile.absolutePath)
                        val parsedGpsFile = if (parse.isNotEmpty()) writeGpsFile(fileNameNoSuffix, parse) else null
                        tempFile.delete()
                        parsedGpsFile
                    } catch (e: Exception) {
                        e.printStackTrace()
                        null
                    }
                    finalPath = fileNameNoSuffix
                    // The conversion runs on the executor and ConvertCallback reports completion
                    // later. The next task starts below without waiting for it.
                    executor.execute {
                        ffmpegUtils = FFmpegAsyncUtils()
                        ffmpegUtils?.also {
                            val callback = createCallback(hashCode, realFile.absolutePath, isNew, error, fileNameNoSuffix, gpsFile)
                            it.setCallback(callback)
                            it.execute(FFmpegUtils.transformVideo(realFile.absolutePath, fileNameNoSuffix))
                        }
                    }
                }
            }
            // Completion is reported directly in every case except a successful download that goes
            // to conversion, which ConvertCallback reports instead.
            if (!convertTs || !fileName.endsWith(".ts", true) || error != null) {
                println("======onDownloadComplete abhsgab readStream ")
                finishWork(hashCode, finalPath, isNew, error)
            }
            val findIndex = tasks.indexOfFirst {
                it.url == hashCode
            }
            val s = "saufagfuyaigfauy 下载下一个 ${findIndex + 1}  ${tasks.getOrNull(findIndex + 1)}"
            println(s)
            val nextTask = if (findIndex >= 0 && findIndex < tasks.lastIndex) tasks[findIndex + 1] else null
            nextTask?.also {
                startDownload(it.url, it.fileName, it.mediaType, it.lensType)
            }
        }
    }

    /**
     * Replaces the queue and starts its first entry. An empty list makes first() throw
     * NoSuchElementException.
     */
    override fun enqueueWorks(tasks: MutableList<DownloadTask>) {
        this.tasks = tasks
        tasks.first().also {
            startDownload(it.url, it.fileName, it.mediaType, it.lensType)
        }
    }

    private fun writeGpsFile(
        fileNameNoSuffix: String, linkedList: List<GpsInfo>
    ): File? {
        if (linkedList.isEmpty()) return null
        // All records are joined with "|" into one line of text.
        val content = linkedList.joinToString("|", transform = { it.toFormatString() })
        return try {
            // Written to the cached file for the MP4 path, which ConvertCallback later renames or
            // deletes.
            val outputFile = MediaStorage.getCachedFile(fileNameNoSuffix)
            outputFile.writeText(content)
            outputFile
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }

    override fun onWorkRemoved(dataPath: String) {
        // Cancelling the call ends its transfer. After removal, a download that still completes is
        // reported with isNew set.
        callMap.remove(dataPath)?.first?.cancel()
        sizeMap.remove(dataPath)
    }

    override fun onResume() {
        // Restarts the most recently started download, and startDownload requests only the bytes
        // after the partial file's length.
        startDownload(url, fileName, mediaType, lensType, true)
    }

    override fun onPause() {
        // Only raises the flag. The running read loop sees it after its current chunk, and the
        // call itself is not cancelled.
        cancelled = true
    }

    override fun reset() {
        super.reset()
        callMap.clear()
        sizeMap.clear()
        // Cancels every queued and running call after the base reset.
        client.dispatcher.cancelAll()
    }
}
