package unnamed

import java.io.File
import java.io.IOException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

/** A download queue worker that fetches camera files through its case's own transfer, one at a time. */
abstract class OneAtATimeDownloader(
    val pathFactory: (mediaType: Int?, lensType: Int?) -> File,
    private val failure: String,
) : DownloaderDelegate() {
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
    private val oneAtATime = Mutex()
    private val jobs = LinkedHashMap<String, Job>()

    /** Saves the camera file [path] as [name] in [dir]; the saved path, or null when the transfer fails. */
    protected abstract suspend fun download(path: String, dir: File, name: String, mediaType: Int, onProgress: (Int) -> Unit): String?

    override fun enqueueWorks(list: MutableList<DownloadTask>) {
    }

    override fun onWorkAdded(path: String, name: String, mediaType: Int, lensType: Int) {
        jobs[path] = scope.launch {
            oneAtATime.withLock {
                startWork(path)
                val saved = download(path, pathFactory(mediaType, lensType), name.ifEmpty { path.substringAfterLast('/') },
                    mediaType) { updateProgress(path, it.toLong(), 100L) }
                finishWork(path, saved.orEmpty(), false, if (saved == null) IOException("$failure: $path") else null)
            }
        }
    }

    override fun onClear() {
        jobs.values.forEach { it.cancel() }
        jobs.clear()
    }

    override fun onWorkRemoved(path: String) {
        jobs.remove(path)?.cancel()
    }

    override fun onPause() {
    }

    override fun reset() {
        super.reset()
        onClear()
    }
}
