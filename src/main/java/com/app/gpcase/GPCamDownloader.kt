package com.app.gpcase

import java.io.File
import unnamed.OneAtATimeDownloader

/** Downloads camera files through the GPCam case's protocol, one at a time. */
class GPCamDownloader(
    pathFactory: (mediaType: Int?, lensType: Int?) -> File,
    private val case: GPCamCase,
) : OneAtATimeDownloader(pathFactory, "GPCam download failed") {
    override suspend fun download(path: String, dir: File, name: String, mediaType: Int, onProgress: (Int) -> Unit) =
        case.downloadMediaFile(path, dir, name, mediaType, onProgress)
}
