package com.app.gpcase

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

/** Downloads camera files through the GPCam case's protocol, one at a time. */
class GPCamDownloader(
    val pathFactory: (mediaType: Int?, lensType: Int?) -> File,
    private val case: GPCamCase,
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
                val saved = case.downloadMediaFile(path, pathFactory(mediaType, lensType),
                    name.ifEmpty { path.substringAfterLast('/') }, mediaType) { updateProgress(path, it.toLong(), 100L) }
                finishWork(path, saved.orEmpty(), false, if (saved == null) IOException("GPCam download failed: $path") else null)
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
