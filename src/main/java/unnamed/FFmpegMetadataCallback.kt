/*
 * Rewrites a file through a temporary copy and finishes the swap when FFmpeg reports its result.
 * On success the copy at tempPath replaces the file at originalPath. On failure the copy is
 * removed and the original is kept. Start, cancel and progress are only logged.
 */
package unnamed

import com.mobile.ffmpeg.util.FFmpegExecuteCallback
import java.io.File

class FFmpegMetadataCallback(
    private val originalPath: String,
    private val tempPath: String
) : FFmpegExecuteCallback {

    override fun onFFmpegStart() {
        println("onFFmpegStart ")
    }

    override fun onFFmpegCancel() {
        println("onFFmpegCancel")
        println("======onDownloadComplete abhsgab onFFmpegCancel ")
    }

    override fun onFFmpegSucceed(executeOutput: String) {
        println("onFFmpegSucceed   executeOutput=$executeOutput")
        // The original is deleted first so that the temporary file can be renamed onto its exact
        // path.
        File(originalPath).delete()
        File(tempPath).renameTo(File(originalPath))
        println("======onDownloadComplete abhsgab onFFmpegSucceed ")
    }

    override fun onFFmpegProgress(progress: Int) {
        println("onFFmpegProgress  progress=$progress")
    }

    override fun onFFmpegFailed(executeOutput: String) {
        println("onFFmpegFailed  executeOutput=$executeOutput")
        // The temp file is deleted only if it exists, and any exception is printed and swallowed
        // so the callback still returns normally.
        try {
            val temp = File(tempPath)
            if (temp.exists()) temp.delete()
        } catch (e: Exception) {
            e.printStackTrace()
        }
        println("======onDownloadComplete abhsgab onFFmpegFailed ")
    }
}
