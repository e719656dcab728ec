package com.renvofen.dashcamplayer.cloud.upload

import com.renvofen.dashcamplayer.cloud.model.UploadState
import unnamed.UploadTask

/** The sources (uris) already uploaded. */
fun uploadedVideoIds(tasks: List<UploadTask>): Set<String> =
    tasks.filter { it.state == UploadState.SUCCESS }.map { it.uri }.toSet()
