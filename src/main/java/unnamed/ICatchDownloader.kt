package unnamed

import com.renvofen.icatchcase.ICatchCase
import java.io.File

/**
 * The download queue's worker for the ICatch camera: each work (the file's camera path, its name, media and
 * lens type) goes through DownloadManager4, one file at a time, over the ICatch SDK.
 */
class ICatchDownloader(
    val pathFactory: (mediaType: Int?, lensType: Int?) -> File,
    val case: ICatchCase
) : DownloaderDelegate() {
    private val manager = DownloadManager4({ mediaType, lensType -> pathFactory(mediaType, lensType) }, case).apply {
        listener = object : DownloadManager4.DownloadListener {
            override fun onStart(url: String, size: Long) = startWork(url)

            override fun onProgress(url: String, size: Long, progress: Long) = updateProgress(url, progress, size)

            override fun onComplete(url: String, filePath: String, progress: Long, size: Long) =
                finishWork(url, filePath, false, null)

            override fun onFailed(url: String, size: Long) =
                finishWork(url, "", false, Exception("icatch download failed: $url"))
        }
    }

    override fun enqueueWorks(list: MutableList<DownloadTask>) {
    }

    override fun onWorkAdded(workId: String, url: String, category: Int, type: Int) {
        manager.startDownload(workId, url.ifEmpty { File(workId).name }, category, type)
    }

    override fun onClear() = manager.destroy()

    override fun onWorkRemoved(workId: String) {
    }

    override fun onPause() {
    }
}
