/*
 * Settles an FFmpeg conversion from inputPath to outputPath so that one of the two files survives,
 * and decides what happens to an optional GPS side file. On success the input is deleted, the
 * output is passed to MediaStorage for scanning, and the GPS file is moved next to the output's
 * cached entry. On cancel or failure the partial output and the GPS file are deleted and the input
 * is scanned instead.
 */
package unnamed

import com.mobile.ffmpeg.util.FFmpegExecuteCallback
import com.app.common.MediaStorage
import java.io.File

class FFmpegTransformCallback(
    private val inputPath: String,
    private val outputPath: String,
    private val gpsFile: File?
) : FFmpegExecuteCallback {

    override fun onFFmpegStart() {
        println("onFFmpegStart ")
    }

    override fun onFFmpegCancel() {
        println("onFFmpegCancel")
        // Cancel and failure run the same cleanup, and an exception is only printed so the
        // remaining steps of the callback still run.
        try {
            File(outputPath).delete()
            MediaStorage.scanFilesIfReady(arrayOf(inputPath))
            gpsFile?.delete()
        } catch (e: Exception) {
            e.printStackTrace()
        }
        println("======onDownloadComplete abhsgab onFFmpegCancel ")
    }

    override fun onFFmpegSucceed(executeOutput: String) {
        println("onFFmpegSucceed   executeOutput=$executeOutput")
        File(inputPath).delete()
        MediaStorage.scanFilesIfReady(arrayOf(outputPath))
        // The GPS file goes to the cached-file path derived from outputPath, so it follows the
        // converted name; a null gpsFile skips this.
        gpsFile?.renameTo(MediaStorage.getCachedFile(outputPath))
        println("======onDownloadComplete abhsgab onFFmpegSucceed ")
    }

    override fun onFFmpegProgress(progress: Int) {
        println("onFFmpegProgress  progress=$progress")
    }

    override fun onFFmpegFailed(executeOutput: String) {
        println("onFFmpegFailed  executeOutput=$executeOutput")
        try {
            File(outputPath).delete()
            MediaStorage.scanFilesIfReady(arrayOf(inputPath))
            gpsFile?.delete()
        } catch (e: Exception) {
            e.printStackTrace()
        }
        println("======onDownloadComplete abhsgab onFFmpegFailed ")
    }
}
