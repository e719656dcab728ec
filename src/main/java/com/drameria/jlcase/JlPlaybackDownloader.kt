package com.drameria.jlcase

import java.io.File
import unnamed.OneAtATimeDownloader

/** Downloads camera files (paths that are not HTTP URLs) through the JL case's playback stream, one at a time. */
class JlPlaybackDownloader(
    pathFactory: (mediaType: Int?, lensType: Int?) -> File,
    private val case: JLCase,
) : OneAtATimeDownloader(pathFactory, "playback download failed") {
    override suspend fun download(path: String, dir: File, name: String, mediaType: Int, onProgress: (Int) -> Unit) =
        case.downloadPlayback(path, File(dir, name), onProgress = onProgress)
}
