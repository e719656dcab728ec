package m.mifan.mp4.clip.ui

import android.content.Context
import android.util.Log

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.mobile.ffmpeg.util.FFmpegAsyncUtils
import com.mobile.ffmpeg.util.FFmpegExecuteCallback

import cn.renvofen.gpsmap.core.GpsInfoParser

import java.io.File

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.e
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import unnamed.CarTrackResultStore
import unnamed.hy0

class VideoEditViewModel : ViewModel()
{

    /**
     * Maps FFmpeg progress to a percent of durationMs, then lets scaleProgress place it using
     * startPercent and endPercent. Failed, succeeded and cancelled runs complete with codes 101,
     * 102 and 103.
     */
    private inner class FfmpegCallback(
        private val continuation: e<Pair<Boolean, Int>>,
        private val durationMs: Long,
        private val startPercent: Int,
        private val endPercent: Int
    ) : FFmpegExecuteCallback {
        override fun onFFmpegStart() = Unit

        override fun onFFmpegFailed(output: String?) {
            if (!continuation.f()) continuation.s0(false to 101)
        }

        override fun onFFmpegProgress(progress: Int?) {
            val rawProgress = progress ?: 0
            // A zero or negative duration reports 0 instead of dividing by zero. Example:
            // rawProgress 5000 with durationMs 20000 gives 25, and anything past the duration is
            // capped at 100.
            val overallProgress = if (durationMs > 0L) {
                ((rawProgress.toLong() * 100L) / durationMs).toInt().coerceIn(0, 100)
            } else {
                0
            }
            postProgress(run { scaleProgress(overallProgress, startPercent, endPercent) })
        }

        override fun onFFmpegSucceed(output: String?) {
            if (!continuation.f()) continuation.s0(true to 102)
        }

        override fun onFFmpegCancel() {
            if (!continuation.f()) continuation.s0(false to 103)
        }
    }


    private suspend fun executeFfmpeg(task: FFmpegAsyncUtils, arguments: Array<String>) = withContext(Dispatchers.Main) {
        task.execute(arguments)
    }

    private fun postProgress(boundedValue: Int) {
        viewModelScope.launch {
            // Progress only ever moves forward.
            if (boundedValue > progressPercent) {
                progressPercent = boundedValue
                callback.onProgress(boundedValue)
            }
        }
    }

    private suspend fun copyOutput(sourcePath: String, targetPath: String): Boolean {
        return withContext(hy0.c()) {
            runCatching {
                val sourceFile = File(sourcePath)
                val targetFile = File(targetPath)
                // A missing or empty source fails without touching the target. Any exception also
                // yields false.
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
            // The GPS data is read off viewModelScope's dispatcher, and the parser gets it back in
            // viewModelScope.
            val gpsModels = hy0.c().let { withContext(it) { run { readGpsData(file) } } }
            parser.setGpsModels(gpsModels)
        }
    }

    private suspend fun Context.offlineResultPath(inputFile: String) = withContext(hy0.c()) {
        CarTrackResultStore(this@offlineResultPath).getResultPath(inputFile)
    }

    private suspend fun promoteOutput(sourcePath: String, targetPath: String): Boolean {
        return withContext(hy0.c()) {
            val sourceFile = File(sourcePath)
            val targetFile = File(targetPath)
            if (!sourceFile.isFile || sourceFile.length() <= 0L) return@withContext false

            targetFile.parentFile?.mkdirs()
            targetFile.delete()

            // A rename is cheapest; fall back to copying when it fails (e.g. across file systems).
            val renameSucceeded = sourceFile.renameTo(targetFile)
            if (renameSucceeded) {
                // The source path no longer exists after a rename, so it is dropped from
                // tempFiles. After a copy, the source stays listed.
                tempFiles.remove(sourcePath)
                return@withContext true
            }

            runCatching {
                sourceFile.copyTo(targetFile, overwrite = true)
                targetFile.isFile && targetFile.length() > 0L
            }.onFailure { throwable ->
                Log.e("VideoEditViewModel", "Unable to move transcoded video to $targetPath", throwable)
                // A copy that throws leaves no partial target behind, and the result is false.
                targetFile.delete()
            }.getOrDefault(false)
        }
    }

}
