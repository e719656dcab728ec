/*
 * Renders one GPS watermark PNG per second of a clip into a watermark folder under the external
 * cache, for use through the printf-style pattern from getFramePathPattern. start suspends while
 * frames are written on the IO dispatcher. Each frame takes the GpsInfo proportional to its
 * timestamp, drawn by a WatermarkBuilder created for that run. Progress is reported on a 1–20
 * scale, and the result through onComplete. cancel sets a flag that is checked before each frame,
 * and it deletes the files already written.
 */
package m.mifan.mp4.clip.ui

import android.content.Context
import android.graphics.Bitmap
import android.util.Log
import com.solnevo.camera.gpsparser.GpsInfo
import java.io.File
import java.io.FileOutputStream
import java.util.Locale
import java.util.concurrent.CancellationException
import kotlin.math.ceil
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.withContext
import unnamed.SpeedConverter
import unnamed.WatermarkBuilder

class GpsWaterMark(
    private val context: Context,
    private val showDate: Boolean,
    private val showCoordinates: Boolean,
    private val showAltitude: Boolean,
    private val width: Int,
    private val height: Int,
    private val startTime: Long,
    private val endTime: Long,
    private val duration: Long,
    private val gpsInfos: List<GpsInfo>,
) {

    private val cacheDir = File(context.externalCacheDir, "watermark")
    private var listener: ProgressListener? = null
    private var frameWriter: WatermarkBuilder? = null
    /**
     * Written by cancel on the caller's thread and read by the loop on an IO thread, hence
     * Volatile.
     */
    @Volatile
    private var cancelled = false
    /**
     * Number of frames written and checked so far; it is reset whenever the cache is cleared.
     */
    var writtenFrames = 0
        private set

    fun cancel() {
        cancelled = true
        clearCache()
    }

    fun clearCache() {
        writtenFrames = 0
        // Creates the folder first, so start can write into it right after clearing.
        cacheDir.mkdirs()
        // Only the generated watermark_*.png frames are removed
        cacheDir.listFiles { file ->
            file.name.startsWith("watermark_") && file.extension.endsWith("png", ignoreCase = true)
        }
            ?.forEach { file -> file.delete() }
    }

    interface ProgressListener {
        fun onProgress(percent: Int)
        fun onComplete(failed: Boolean, stopped: Boolean)
    }

    fun findGpsInfo(milliseconds: Long): GpsInfo? {
        if (duration <= 0L || gpsInfos.isEmpty()) {
            return null
        }
        // Time is clamped to [0, duration - 1] and mapped proportionally. For example, duration
        // 10000 ms with 5 entries maps 4500 ms to index 2, and any time past the end to index 4.
        val safeMilliseconds = milliseconds.coerceIn(0L, (duration - 1L).coerceAtLeast(0L))
        val index = (
            safeMilliseconds * gpsInfos.size / duration
            )
            .toInt()
            .coerceIn(0, gpsInfos.lastIndex)
        return gpsInfos[index]
    }

    fun getFramePathPattern(): String {
        return File(cacheDir, "watermark_%05d.png").absolutePath
    }

    private fun writePng(file: File) {
        file.parentFile?.mkdirs()
        // A new ARGB_8888 bitmap is blank and transparent, so this writes an empty frame of the
        // output size.
        val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        try {
            FileOutputStream(file).use { output ->
                bitmap.compress(Bitmap.CompressFormat.PNG, 50, output)
            }
        } finally {
            bitmap.recycle()
        }
    }

    fun setProgressListener(listener: ProgressListener) {
        this.listener = listener
    }

    suspend fun start() {
        cancelled = false
        writtenFrames = 0
        clearCache()

        // Invalid input reports failure without throwing; the cache has already been emptied.
        if (duration <= 0L || gpsInfos.isEmpty() || width <= 0 || height <= 0) {
            listener?.onComplete(failed = true, stopped = false)
            return
        }

        val startMs = startTime.coerceAtLeast(0L)
        // An endTime that is not after startMs makes the clip run to the full duration.
        val endMs = endTime.takeIf { it > startMs } ?: duration
        val clipDuration = (endMs - startMs).coerceAtLeast(1000L)
        // One watermark frame per second of the clip
        val frameCount = ceil(clipDuration / 1000.0).toInt().coerceAtLeast(1)
        frameWriter = WatermarkBuilder(
            context,
            width,
            height,
            showDate,
            showCoordinates,
            showAltitude,
            gpsInfos,
            SpeedConverter.INSTANCE.defaultUnit.resolve()
        )

        try {
            withContext(Dispatchers.IO) {
                for (index in 0 until frameCount) {
                    // ensureActive stops the loop on coroutine cancellation, and the flag stops it
                    // after cancel().
                    ensureActive()
                    if (cancelled) {
                        throw CancellationException("GPS watermark generation cancelled")
                    }
                    val time = startMs + index * 1000L
                    val gpsInfo = findGpsInfo(time)
                    val frameFile =
                        File(cacheDir, "watermark_${String.format(Locale.US, "%05d", index)}.png")
                    if (gpsInfo == null) {
                        writePng(frameFile)
                    } else {
                        renderFrame(gpsInfo, frameFile)
                    }
                    // A missing or empty file fails the whole run through the generic catch below.
                    if (!frameFile.isFile || frameFile.length() <= 0L) {
                        error("GPS watermark was not written: ${frameFile.absolutePath}")
                    }
                    writtenFrames = index + 1
                    // Scaled to 20: with 5 frames it reports 4, 8 … 20. With 40 frames the first
                    // step computes 0, which is raised to 1.
                    listener?.onProgress(
                        ((index + 1) * 20 / frameCount)
                            .coerceIn(1, 20)
                        )
                }
            }
            listener?.onComplete(failed = false, stopped = false)
        } catch (e: CancellationException) {
            clearCache()
            throw e
        } catch (e: Exception) {
            clearCache()
            Log.e(TAG, "Failed to generate GPS watermark frames", e)
            listener?.onComplete(failed = true, stopped = false)
        } finally {
            // Runs on success, failure and cancellation, so every run releases its builder.
            frameWriter?.recycleBitmaps()
            frameWriter = null
        }
    }

    private fun renderFrame(gpsInfo: GpsInfo, frameFile: File) {
        val writer = frameWriter ?: return
        writer.updateFromGpsInfo(gpsInfo)
        // The builder gets a path made of the cache folder name plus the file name, not the
        // absolute path.
        val relativeFrameFile = File(cacheDir.name, frameFile.name)
        writer.saveWatermark(relativeFrameFile.path)
    }

    private companion object {
        const val TAG = "GpsWaterMark"
    }

}
