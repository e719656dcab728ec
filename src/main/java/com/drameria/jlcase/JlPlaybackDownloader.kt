package com.drameria.jlcase

import java.io.File
import java.io.IOException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import unnamed.DownloadTask
import unnamed.DownloaderDelegate

/** Downloads camera files (paths that are not HTTP URLs) through the JL case's playback stream, one at a time. */
class JlPlaybackDownloader(
    val pathFactory: (mediaType: Int?, lensType: Int?) -> File,
    private val case: JLCase,
) : DownloaderDelegate() {
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
    private val oneAtATime = Mutex()
    private val jobs = LinkedHashMap<String, Job>()

    override fun enqueueWorks(list: MutableList<DownloadTask>) {
    }

    override fun onWorkAdded(path: String, name: String, mediaType: Int, lensType: Int) {
        jobs[path] = scope.launch {
            oneAtATime.withLock {
                startWork(path)
                val file = File(pathFactory(mediaType, lensType), name.ifEmpty { path.substringAfterLast('/') })
                val saved = case.downloadPlayback(path, file) { updateProgress(path, it.toLong(), 100L) }
                finishWork(path, saved.orEmpty(), false, if (saved == null) IOException("playback download failed: $path") else null)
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
