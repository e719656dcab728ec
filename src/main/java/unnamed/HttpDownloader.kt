/*
 * Downloads files over HTTP one request at a time and stores each one in a directory chosen from
 * its media and lens type. onWorkAdded builds an OkHttp call, records it by URL in two maps and
 * enqueues it; the response callback reads those maps, streams the body into a temporary file,
 * renames it into place and reports the result through finishWork. When convertToMp4 is set, a
 * downloaded .ts file has its GPS track extracted first and is then converted to MP4 on a thread
 * pool, and FfmpegCallback reports the finished work. Removing or clearing work cancels the calls
 * and drops their map entries.
 */
package unnamed

import com.solnevo.camera.gpsparser.GPSParser
import com.solnevo.camera.gpsparser.GpsInfo
import com.mobile.ffmpeg.util.FFmpegAsyncUtils
import com.mobile.ffmpeg.util.FFmpegExecuteCallback
import com.mobile.ffmpeg.util.FFmpegUtils
import com.app.common.MediaStorage
import java.io.BufferedOutputStream
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.io.OutputStream
import java.util.Collections
import java.util.LinkedHashMap
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit
import kotlin.LazyThreadSafetyMode
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Dispatcher
import okhttp3.OkHttpClient
import okhttp3.Protocol
import okhttp3.Request
import okhttp3.Response

/**
 * pathFactory maps (mediaType, lensType) to the directory that holds both the temporary file and
 * the final file; -1 and 0 are passed when the types are unknown.
 */
class HttpDownloader(
    val pathFactory: (mediaType: Int?, lensType: Int?) -> File,
    val convertToMp4: Boolean = false
) : DownloaderDelegate(), Callback {
    /**
     * With a dispatcher limit of one, the calls enqueued by onWorkAdded run one after another, so
     * downloads never overlap.
     */
    private val client = OkHttpClient.Builder().dispatcher(Dispatcher().apply {
        maxRequests = 1
    }).protocols(
        listOf(
            Protocol.HTTP_2, Protocol.HTTP_1_1
        )
    ).connectTimeout(10, TimeUnit.SECONDS).readTimeout(20, TimeUnit.SECONDS).writeTimeout(20, TimeUnit.SECONDS)
        .build()
    /**
     * Keyed by request URL, with the call paired with its file name. When a download completes and
     * no entry is found, finishWork is told that the work was removed.
     */
    private val pendingCalls = Collections.synchronizedMap(LinkedHashMap<String, Pair<Call, String>>())

    /**
     * Keyed by request URL, with the mediaType and lensType of the same work.
     */
    private val pendingParams = Collections.synchronizedMap(LinkedHashMap<String, Pair<Int, Int>>())

    override fun enqueueWorks(list: MutableList<DownloadTask>) {
    }

    /**
     * Both maps are filled before the call is enqueued, so onResponse, which runs on a dispatcher
     * thread, can find the name and the types. Adding the same URL a second time replaces the
     * earlier entries.
     */
    override fun onWorkAdded(path: String, name: String, mediaType: Int, lensType: Int) {
        val call = client.newCall(
            Request.Builder()
                .url(path)
                .build()
        )
        pendingCalls[path] = call to name
        pendingParams[path] = mediaType to lensType

        println("===========HttpDownloader internalAddWork  mediaType=$mediaType lensType=$lensType  path=$path")

        call.enqueue(this)
    }

    override fun onClear() {
        pendingCalls.clear()
        pendingParams.clear()
        client.dispatcher.cancelAll()
    }

    /**
     * The request URL is the map key. No file was written, so an empty path is reported.
     */
    override fun onFailure(call: Call, e: IOException) {
        val path = call.request().url.toString()
        println("======onDownloadComplete abhsgab onFailure")
        finishWork(path, "", pendingCalls[path] == null, e)
        e.printStackTrace()
    }

    override fun onResponse(call: Call, response: Response) {

        val path = call.request().url.toString()
        var name = pendingCalls[path]?.second?: ""
        if (name.isEmpty()) {
            name = File(path).name
        }

        // These defaults match the ones that getTempFile and moveToDst use for missing types.
        val mediaType = pendingParams[path]?.first?: -1
        val lensType = pendingParams[path]?.second?: 0

        println("===========HttpDownloader onResponse  mediaType=$mediaType lensType=$lensType  path=$path")

        if (response.isSuccessful) {
            response.body?.let { responseBody ->
                responseBody.use {
                    // use closes the body after readStream returns. readStream finishes the work
                    // in its own finally block unless conversion takes over.
                    readStream(path, name, mediaType, lensType,responseBody.byteStream(), responseBody.contentLength())
                }
            } ?: run {
                println("======onDownloadComplete abhsgab onResponse 1")
                finishWork(path, "", false, Exception("body == null"))
            }
        } else {
            println("======onDownloadComplete abhsgab onResponse 2")
            // The failed response is closed here because it never goes into a use block.
            response.close()
            finishWork(path, "", false, Exception("response.isSuccessful == false"))
        }
    }

    /**
     * A call that is still running then ends in onFailure or readStream, which find no entry and
     * report the work as removed.
     */
    override fun onWorkRemoved(path: String) {
        pendingCalls.remove(path)?.let {
            it.first?.cancel()
        }
        pendingParams.remove(path)
    }

    override fun onPause() {
    }

    override fun onResume() {
    }

    /**
     * Does the same cleanup as onClear, after the base class has reset.
     */
    override fun reset() {
        super.reset()
        pendingCalls.clear()
        pendingParams.clear()
        client.dispatcher.cancelAll()
    }

    /**
     * Reads the body in 100 KB chunks into a temporary file and reports progress after each chunk,
     * then renames the file to its final name. An exception from reading, writing or closing
     * deletes the temporary file and goes to finishWork as the error.
     */
    private fun readStream(
        url: String,
        name: String,
        mediaType: Int,
        lensType: Int,
        inputStream: InputStream,
        contentLength: Long,
    ) {
        startWork(url)
        val buffer = ByteArray(1024 * 100)

        // The temporary file sits in the final directory as "<name>.mp4", for example
        // "clip.ts.mp4", so the later rename stays inside one directory.
        val dst = getTempFile(name, mediaType, lensType)
        var error: Exception? = null
        var destFile: File? = null

        var outputStream: OutputStream? = null

        try {
            var len = -1
            var downloadLength = 0L
            println("juastgfuasify7as $buffer")
            // The output file is opened only after the first read. The loop ends on the first read
            // that returns 0 or -1.
            len = inputStream.read(buffer)
            outputStream = BufferedOutputStream(FileOutputStream(dst))
            while (len > 0) {
                downloadLength += len
                outputStream.write(buffer, 0, len)
                // contentLength is -1 when the server sends no length, and it is passed on
                // unchanged.
                updateProgress(url, downloadLength, contentLength)
                len = inputStream.read(buffer)
            }
        } catch (e: Exception) {
            error = e
        } finally {
            try {
                outputStream?.close()
            } catch (e: Exception) {
                if (error == null) error = e
            }
            // This is read before finishing, so work that was removed during the download is
            // reported as removed.
            val removed = pendingCalls[url] == null
            println("======onDownloadComplete abhsgab ERROR $error ")
            if (error != null) {
                dst.delete()
            } else {
                val movedFile = moveToDst(dst, name, mediaType, lensType)
                destFile = movedFile
                // The result of renameTo is not checked. If the temporary file still exists
                // afterwards, the rename is treated as failed.
                if (dst.exists()) {
                    dst.delete()
                    destFile = null
                    error = IOException("Rename failed: $name")
                // ts 转换成 MP4
                } else if (convertToMp4 && movedFile.absolutePath.endsWith(".ts", ignoreCase = true)) {
                    // The extension keeps its original case, so removeSuffix finds it. For example,
                    // "/d/clip.ts" becomes "/d/clip.MP4".
                    val fileExtension = movedFile.absolutePath.split(".").last()
                    val mp4Path = movedFile.absolutePath.removeSuffix(".$fileExtension") + ".MP4"
                    destFile = File(mp4Path)
                    //复制到缓存目录，方便解析GPS
                    val gpsFile = try {
                        // GPS is parsed from a copy in the cache directory, and the copy is
                        // deleted once it has been parsed. Any exception here only means there is
                        // no GPS file; the conversion still runs.
                        val tsCache = copyToMediaStorage(movedFile, name)
                        val gpsInfo = GPSParser.parse(tsCache!!.absolutePath)
                        val parsedGpsFile = if (gpsInfo.isNotEmpty())
                            writeGpsFile(mp4Path, gpsInfo)
                        else null

                        tsCache.delete()
                        parsedGpsFile
                    } catch (e: Exception) {
                        e.printStackTrace()
                        null
                    }

                    // Conversions run on a pool of three threads, so several of them can overlap
                    // even though downloads run one at a time.
                    getExecutor().execute {

                        // ffmpegUtils keeps only the converter started most recently. Each
                        // converter gets its own callback, which carries the URL, both paths and
                        // the removed flag.
                        ffmpegUtils = FFmpegAsyncUtils().apply {
                            setCallback(
                                createCallback(
                                    url,
                                    movedFile.absolutePath,
                                    removed,
                                    error,
                                    mp4Path,
                                    gpsFile
                                )
                            )
                        }
                        ffmpegUtils?.execute(
                            FFmpegUtils.transformVideo(movedFile.absolutePath, mp4Path)
                        )
                    }
                }
            }

            // 等 ffmpeg 转换完成后在调用finishWork
            val skipFinished = convertToMp4 && name.endsWith(".ts", ignoreCase = true) && error == null

            // For a .ts download with conversion on and no error, FfmpegCallback calls finishWork
            // instead. An empty path is reported when the download or the rename failed.
            if (!skipFinished) {
                println("======onDownloadComplete abhsgab readStream ")
                finishWork(url, destFile?.absolutePath ?: "", removed, error)
            }
        }
    }


    /**
     * Missing types get the same defaults that onResponse uses.
     */
    private fun getTempFile(fileName: String, mediaType: Int?, lensType: Int?): File {
        val baseFile = pathFactory(mediaType ?: -1, lensType ?: 0)
        return File(baseFile, "$fileName.mp4")
    }

    /**
     * The target is returned even when the rename fails; readStream checks for that afterwards.
     */
    private fun moveToDst(tempFile: File, fileName: String, mediaType: Int?, lensType: Int?): File {
        val baseFile = pathFactory(mediaType ?: -1, lensType ?: 0)
        val newFile = File(baseFile, fileName)
        tempFile.renameTo(newFile)
        return newFile
    }

    var ffmpegUtils: FFmpegAsyncUtils? = null


    private fun createCallback(
        url: String,
        tsPath: String,
        removed: Boolean = false,
        error: Exception? = null,
        mp4Path: String,
        gpsFile: File? = null,
    ): FFmpegExecuteCallback? {
        return FfmpegCallback(
            tsPath, mp4Path, gpsFile, this@HttpDownloader, url, removed, error
        )
    }

    private fun getExecutor(): ExecutorService {
        return executorLazy.value
    }

    /**
     * The pool is created on the first conversion only.
     */
    private val executorLazy = lazy(LazyThreadSafetyMode.NONE) { createExecutorService() }

    private fun createExecutorService(): ExecutorService {
        return Executors.newFixedThreadPool(3)
    }

    /**
     * Handles the FFmpeg events of one conversion and ends the work through finishWork. On success
     * it reports the MP4 path. On failure or cancel it deletes the partial MP4 and the GPS file,
     * then reports the original .ts path.
     */
    class FfmpegCallback(
        private val tsPath: String,
        private val mp4Path: String,
        private val gpsFile: File?,
        private val downloader: HttpDownloader,
        private val url: String,
        private val removed: Boolean,
        private val error: Exception?,
    ) : FFmpegExecuteCallback {
        override fun onFFmpegCancel() {
            println("onFFmpegCancel")
            try {
                val errorFile = File(mp4Path)
                errorFile.delete()
                // The .ts file is kept and scanned so that it remains the result of the work.
                MediaStorage.scanFilesIfReady(arrayOf(tsPath))
                gpsFile?.delete()
            } catch (ex: Exception) {
                ex.printStackTrace()
            }
            println("======onDownloadComplete abhsgab onFFmpegCancel ")
            downloader.finishWork(url, tsPath, removed, error)
        }

        override fun onFFmpegFailed(executeOutput: String?) {
            println("onFFmpegFailed  executeOutput=$executeOutput")
            try {
                val errorFile = File(mp4Path)
                errorFile.delete()
                MediaStorage.scanFilesIfReady(arrayOf(tsPath))
                gpsFile?.delete()
            } catch (ex: Exception) {
                ex.printStackTrace()
            }
            println("======onDownloadComplete abhsgab onFFmpegFailed ")
            downloader.finishWork(url, tsPath, removed, error)
        }

        override fun onFFmpegProgress(progress: Int?) {
            println("onFFmpegProgress  progress=$progress")
        }

        override fun onFFmpegStart() {
            println("onFFmpegStart ")
        }

        override fun onFFmpegSucceed(executeOutput: String?) {
            println("onFFmpegSucceed   executeOutput=$executeOutput")
            // The .ts source is removed, and the GPS file, if there is one, is moved to the cache
            // file for the MP4 path.
            File(tsPath).delete()
            MediaStorage.scanFilesIfReady(arrayOf(mp4Path))
            gpsFile?.renameTo(MediaStorage.getCachedFile(mp4Path))

            println("======onDownloadComplete abhsgab onFFmpegSucceed ")
            downloader.finishWork(url, mp4Path, removed, error)
        }
    }


    /**
     * Copies the file into the cache directory as "copy_" plus its name, for example
     * "copy_clip.ts", and overwrites any older copy. Returns null if an existing copy cannot be
     * deleted.
     */
    fun copyToMediaStorage(file: File, cacheName: String): File? {
        val tsCacheFile = File(MediaStorage.getCacheDirectory(), "copy_${file.name}")
        if (tsCacheFile.exists() && tsCacheFile.delete().not()) {
            Log3.a("Failed to delete old file")
            return null
        }
        return file.copyTo(tsCacheFile, true)
    }

    /**
     * 写入 GPS数据 文件
     */
    private fun writeGpsFile(mp4Path: String, gpsInfo: List<GpsInfo>): File? {
        if (gpsInfo.isEmpty()) return null

        // Each point is formatted, and the points are joined with "|" into one text.
        val string = gpsInfo.joinToString(separator = "|") {
            it.toFormatString()
        }
        try {
            // The GPS file's location comes from the MP4 path. If writing fails, null is returned
            // and the conversion goes ahead without GPS data.
            val gpsFile = MediaStorage.getCachedFile(mp4Path)
            gpsFile.writeText(string)
            return gpsFile
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return null
    }

}
