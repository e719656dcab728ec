/*
 * Burns a per-second GPS overlay into a video, or copies the video's streams unchanged when no
 * overlay frame gets drawn. work() reads the video size and builds a WatermarkBuilder. On an IO
 * coroutine it then writes one PNG per second of duration into the cache "watermarks" folder, and
 * back on Main it runs FFmpeg with the arguments from buildEncodeArgs. The listener hears about
 * progress and about completion, and the completed flag stops notifyComplete from reporting twice.
 * cancel() can arrive at any stage, so cancelled is checked between frames, before FFmpeg runs and
 * when it starts, while generating stops releaseResources from recycling bitmaps that frames are
 * still being drawn with.
 */
package m.mifan.mp4.clip.ui

import android.content.Context
import android.graphics.Bitmap
import android.media.MediaMetadataRetriever
import androidx.lifecycle.LifecycleCoroutineScope
import com.solnevo.camera.gpsparser.GpsInfo
import com.mobile.ffmpeg.util.FFmpegAsyncUtils
import com.mobile.ffmpeg.util.FFmpegExecuteCallback
import java.io.File
import java.util.Locale
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import unnamed.SpeedConverter
import unnamed.WatermarkBuilder
import kotlin.math.ceil

class VideoWaterMark(
    private val scope: LifecycleCoroutineScope,
    private val context: Context,
    private val hardwareEncode: Boolean,
    private val verbose: Boolean,
    private val lowMemory: Boolean,
    private val startOffset: Long,
    private val durationMs: Long,
    private val gpsTrack: List<GpsInfo>,
    private val outputPath: String,
    private val inputPath: String,
    private val listener: WatermarkListener
) {
    /**
     * Both callbacks are posted on the Main dispatcher; progress is clamped to 1..100 and
     * onComplete also says whether the run was cancelled.
     */
    interface WatermarkListener {
        fun onProgress(progress: Int)
        fun onComplete(error: Boolean, cancelled: Boolean)
    }

    // Encoder
    private var encoder: WatermarkBuilder? = null

    // FFmpeg
    private var ffmpegTask: FFmpegAsyncUtils? = null

    // State
    private var ffmpegStarted = false
    private var completed = false

    @Volatile
    private var cancelled = false

    @Volatile
    private var generating = false   // 图片生成中，防止并发访问 encoder
    /**
     * Frame paths are built relative to externalCacheDir with a "watermarks/" prefix, so they land
     * in this folder.
     */
    private val watermarkDir = File(context.externalCacheDir, "watermarks")

    /**
     * A null pattern means a plain stream copy with no re-encode. Otherwise the images are read at
     * 1 fps from index 0, so image i covers second i of the video.
     */
    private fun buildEncodeArgs(watermarkPattern: String?): Array<String> {
        val args = mutableListOf<String>()
        args.add("-y")
        args.add("-i")
        args.add(inputPath)
        if (watermarkPattern == null) {
            args.add("-map")
            args.add("0")
            args.add("-c")
            args.add("copy")
            args.add("-ignore_unknown")
            args.add(outputPath)
        } else {
            args.add("-framerate")
            args.add("1")
            args.add("-start_number")
            args.add("0")
            args.add("-i")
            args.add(watermarkPattern)
            args.add("-filter_complex")
            // Centred horizontally and 50 px above the bottom; shortest=0 with eof_action=pass
            // lets the video run on after the image sequence ends.
            args.add("[0:v][1:v]overlay=(main_w-overlay_w)/2:main_h-overlay_h-50:shortest=0:eof_action=pass[v]")
            args.add("-map")
            args.add("[v]")
            args.add("-map")
            args.add("0:a?")
            args.add("-c:v")
            args.add("mpeg4")
            args.add("-q:v")
            args.add("4")
            args.add("-c:a")
            args.add("copy")
            args.add("-pix_fmt")
            args.add("yuv420p")
            args.add("-movflags")
            args.add("+faststart")
            args.add("-ignore_unknown")
            args.add(outputPath)
        }
        return args.toTypedArray()
    }

    /**
     * Flags are reset so one instance can run again; an unreadable size fails at once with
     * error=true.
     */
    fun work() {
        cancelled = false
        completed = false
        ffmpegStarted = false

        val size = readVideoSize() ?: run {
            notifyComplete(true)
            return
        }

        encoder = WatermarkBuilder(
            context, size.first, size.second,
            hardwareEncode, verbose, lowMemory, gpsTrack,
            SpeedConverter.INSTANCE.defaultUnit.resolve()
        )
        scope.launch(Dispatchers.IO) {
            generating = true
            val waterMarkPattern: String? = try {
                generateWatermarkFrames(size.first, size.second)
            } catch (e: Exception) {
                e.printStackTrace()
                notifyComplete(true)
                return@launch
            } finally {
                generating = false
            }
            // A cancel during generation skipped recycling because generating was true, so it is
            // done here.
            if (cancelled) {
                encoder?.recycleBitmaps()
                encoder = null
                notifyComplete(true)
                return@launch
            }
            scope.launch(Dispatchers.Main) {
                // Checked again because cancel() may land between posting this block and running
                // it.
                if (cancelled) {
                    notifyComplete(true)
                    return@launch
                }
                val task = FFmpegAsyncUtils()
                ffmpegTask = task.setCallback(object : FFmpegExecuteCallback {
                    override fun onFFmpegStart() {
                        ffmpegStarted = true
                        // A cancel before start found ffmpegStarted false and never called
                        // onCancel, so it is sent now.
                        if (cancelled) {
                            task.onCancel()
                            return
                        }
                        notifyProgress(1)
                    }

                    override fun onFFmpegProgress(time: Int?) {
                        // For example, time 15000 with durationMs 60000 gives 25; a zero duration
                        // always reports 1.
                        val progress = if (durationMs > 0) ((time ?: 0) * 100f / durationMs).toInt() else 1
                        notifyProgress(progress)
                    }

                    override fun onFFmpegCancel() {
                        notifyComplete(true)
                    }

                    override fun onFFmpegFailed(failed: String?) {
                        notifyComplete(true)
                    }

                    override fun onFFmpegSucceed(success: String?) {
                        notifyProgress(100)
                        notifyComplete(false)
                    }
                })
                ffmpegTask?.execute(buildEncodeArgs(waterMarkPattern))
            }
        }
    }

    fun cancel() {
        cancelled = true
        releaseResources()
    }

    private fun releaseResources() {
        // onCancel is only sent to a task that has reported its start.
        if (ffmpegStarted) {
            ffmpegTask?.onCancel()
        }
        ffmpegTask = null
        if (!generating) {
            encoder?.recycleBitmaps()
            encoder = null
        }
    }

    private fun generateWatermarkFrames(width: Int, height: Int): String? {
        // Returning null makes buildEncodeArgs copy the video unchanged.
        if (durationMs == 0L || gpsTrack.isEmpty()) {
            return null
        }
        watermarkDir.mkdirs()
        // Removes frames left by earlier runs so they can't mix with the new prefix.
        watermarkDir.listFiles { f -> isWatermarkFile(f) }?.forEach { it.delete() }
        val prefix = "watermark_${System.currentTimeMillis()}_"
        // For example, 2500 ms gives ceil(2.5) = 3 frames, indices 0..2; a negative duration still
        // yields one frame.
        val frameCount = ceil(durationMs.toDouble() / 1000).toInt().coerceAtLeast(1)
        var hasWatermark = false
        for (i in 0 until frameCount) {
            if (cancelled) break
            val timeUs = i * 1000L
            // The offset is applied only when positive.
            val effectiveTime = if (startOffset > 0) timeUs + startOffset else timeUs
            val gpsInfo = getGpsAt(effectiveTime)
            val relativePath = "watermarks/$prefix${String.format(Locale.US, "%05d", i)}.png"
            if (gpsInfo == null) {
                // A transparent frame keeps the numbered sequence free of gaps.
                saveBlankBitmap(relativePath, width, height)
            } else {
                val wmPath = renderFrame(gpsInfo, relativePath)
                if (wmPath.isNotEmpty()) hasWatermark = true
            }
        }
        // The result is a printf-style pattern for FFmpeg's image input, returned only if at least
        // one rendered frame produced a non-empty path.
        return if (hasWatermark) File(watermarkDir, "$prefix%05d.png").absolutePath else null
    }

    private fun saveBlankBitmap(relativePath: String, width: Int, height: Int) {
        val file = File(context.externalCacheDir, relativePath)
        file.parentFile?.mkdirs()
        val blank = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        // PNG is lossless, so Android ignores the quality value.
        file.outputStream().use { blank.compress(Bitmap.CompressFormat.PNG, 50, it) }
        blank.recycle()
    }

    private fun renderFrame(frame: GpsInfo, outputFile: String): String {
        // An encoder already released by cancel() yields "", which counts as no watermark.
        val enc = encoder ?: return ""
        enc.updateFromGpsInfo(frame)
        return enc.saveWatermark(outputFile)
    }

    private fun getGpsAt(time: Long): GpsInfo? {
        if (durationMs == 0L || gpsTrack.isEmpty()) return null
        // Maps time to a proportional track index: time 3000, durationMs 10000 and 50 points give
        // index 15; an index past the end gives null.
        val index = (time * 1f / durationMs * gpsTrack.size).toInt()
        return gpsTrack.getOrNull(index)
    }

    /**
     * Returns null on missing or non-numeric metadata or on any exception; the retriever is
     * released on every path.
     */
    private fun readVideoSize(): Pair<Int, Int>? {
        val retriever = MediaMetadataRetriever()
        try {
            retriever.setDataSource(inputPath)
            val width = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH)?.toIntOrNull() ?: return null
            val height = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT)?.toIntOrNull() ?: return null
            return Pair(width, height)
        } catch (e: Exception) {
            e.printStackTrace()
            return null
        } finally {
            retriever.release()
        }
    }

    private fun notifyComplete(error: Boolean) {
        // The guard makes the listener hear completion at most once even if both the cancel and
        // failure paths call this.
        if (completed) return
        completed = true
        // Reset so a later releaseResources() won't send onCancel to a finished task.
        ffmpegStarted = false
        encoder?.recycleBitmaps()
        encoder = null
        // A cancelled run's partial output file is removed.
        if (cancelled) File(outputPath).delete()
        scope.launch(Dispatchers.Main) {
            listener.onComplete(error, cancelled)
        }
    }

    private fun notifyProgress(value: Int) {
        scope.launch(Dispatchers.Main) {
            // For example, 0 becomes 1 and 130 becomes 100.
            listener.onProgress(value.coerceIn(1, 100))
        }
    }

    companion object {
        /**
         * Matches the names generateWatermarkFrames writes, the "watermark_" prefix plus a png
         * extension in any case.
         */
        private fun isWatermarkFile(f: File): Boolean {
            return f.name.startsWith("watermark_") && f.extension.equals("png", ignoreCase = true)
        }
    }
}
