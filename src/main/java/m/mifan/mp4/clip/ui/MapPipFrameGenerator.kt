/*
 * Writes one PNG frame per second of a clipped time span into a cache folder. Each frame is drawn
 * by the injected renderer from one GPS sample and the samples before it. start clears old frames,
 * maps each frame time to a sample index in proportion to outputDuration, and writes the bitmap
 * or, if the renderer returns null, copies the previous frame. cancel sets a volatile flag that
 * start checks before each frame, and any exception deletes all frames before being rethrown.
 */
package m.mifan.mp4.clip.ui

import android.content.Context
import android.graphics.Bitmap
import com.solnevo.camera.gpsparser.GpsInfo
import java.io.File
import java.io.FileFilter
import java.io.FileOutputStream
import java.util.Locale
import java.util.concurrent.CancellationException
import kotlin.coroutines.coroutineContext
import kotlin.math.ceil
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.withContext

class MapPipFrameGenerator(
    context: Context,
    private val startTime: Long,
    private val endTime: Long,
    private val outputDuration: Long,
    infos: List<GpsInfo>,
    private val frameRenderer: suspend (GpsInfo, List<GpsInfo>) -> Bitmap?
) {
    /**
     * Empty samples are dropped once here, so the index mapping covers only usable samples.
     */
    private val gpsInfos = infos.filter { !it.isEmpty() }
    private val frameDir = File(context.externalCacheDir, "map_pip_frames")
    var progress = 0
        private set

    @Volatile
    private var cancelled = false

    /**
     * Five-digit zero padding matches the names written in start, for example frame 7 becomes
     * map_pip_00007.png.
     */
    val framePathPattern: String
        get() = File(frameDir, "map_pip_%05d.png").absolutePath

    fun cancel() {
        cancelled = true
        clearFrames()
    }

    private fun clearFrames() {
        progress = 0
        frameDir.mkdirs()
        // Only map_pip_ PNGs are deleted, and a null listing deletes nothing.
        frameDir.listFiles(FileFilter {
            it.name.startsWith("map_pip_") && it.extension.equals("png", ignoreCase = true)
        })?.forEach { it.delete() }
    }

    fun reset() {
        clearFrames()
    }

    suspend fun start(onProgress: (Int) -> Unit) {
        cancelled = false
        progress = 0
        withContext(Dispatchers.IO) {
            clearFrames()
        }

        if (outputDuration <= 0 || gpsInfos.isEmpty()) {
            throw IllegalStateException("GPS data is unavailable for map PIP export")
        }

        val safeStart = startTime.coerceAtLeast(0)
        // If endTime is not after the start, the span runs to outputDuration.
        val safeEnd = if (endTime > safeStart) endTime else outputDuration
        val clipDuration = (safeEnd - safeStart).coerceAtLeast(1000)
        // For example, start 0 and end 2500 give ceil(2.5) = 3 frames, at 0, 1000 and 2000 ms;
        // spans under a second are raised to 1000 ms, so at least one frame is written.
        val frameCount = ceil(clipDuration / 1000.0).toInt().coerceAtLeast(1)
        var lastWrittenFrame: File? = null
        try {
            for (i in 0 until frameCount) {
                coroutineContext.ensureActive()
                if (cancelled) {
                    throw CancellationException("Map PIP frame generation cancelled")
                }

                val frameTime = safeStart + i * 1000L
                // Keeps the sample time within safeStart to safeEnd - 1.
                val sampledTime = frameTime.coerceAtMost((safeEnd - 1).coerceAtLeast(safeStart))
                val sampleIndex = indexForTime(sampledTime)
                val info = gpsInfos[sampleIndex]
                // The end index is exclusive, so the path holds only the samples before the
                // current one.
                val path = gpsInfos.subList(0, sampleIndex)
                val frameFile = File(frameDir, "map_pip_${String.format(Locale.US, "%05d", i)}.png")
                val bitmap = frameRenderer(info, path)
                if (bitmap == null) {
                    // Reuse the previously written frame when the renderer yields nothing
                    val fallback = lastWrittenFrame
                        ?: throw IllegalStateException("Unable to capture the first map PIP frame")
                    withContext(Dispatchers.IO) {
                        fallback.copyTo(frameFile, overwrite = true)
                    }
                } else {
                    saveBitmap(bitmap, frameFile)
                }
                lastWrittenFrame = frameFile
                // Runs after both branches, so a copied frame is checked too.
                if (!frameFile.isFile || frameFile.length() <= 0L) {
                    throw IllegalStateException("Map PIP frame was not written: ${frameFile.absolutePath}")
                }

                progress = i + 1
                // With 3 frames this reports 33, 66, then 100.
                onProgress((progress * 100 / frameCount).coerceIn(1, 100))
            }
        } catch (e: Exception) {
            // CancellationException is an Exception too, so cancelled runs also leave no partial
            // frames.
            clearFrames()
            throw e
        }
    }

    private suspend fun saveBitmap(bitmap: Bitmap, file: File) {
        try {
            withContext(Dispatchers.IO) {
                file.parentFile?.mkdirs()
                FileOutputStream(file).use { output ->
                    if (!bitmap.compress(Bitmap.CompressFormat.PNG, 100, output)) {
                        throw IllegalStateException("Unable to encode map PIP frame")
                    }
                }
            }
        } finally {
            // The bitmap is recycled even when encoding throws.
            if (!bitmap.isRecycled) {
                bitmap.recycle()
            }
        }
    }

    private fun indexForTime(timeMs: Long): Int {
        val safeDuration = (outputDuration - 1).coerceAtLeast(0)
        val safeTime = timeMs.coerceIn(0, safeDuration)
        // For example, outputDuration 10000 with 50 samples maps time 2000 to index 10.
        val index = safeTime * gpsInfos.size / outputDuration
        return index.toInt().coerceIn(0, gpsInfos.lastIndex)
    }
}
