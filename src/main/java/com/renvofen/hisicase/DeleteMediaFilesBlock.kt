/*
 * Maps each path to whether removing it on the device succeeded, logging each path first; when
 * connectionType is 2, setParam is called instead of deleteFile.
 */
package com.renvofen.hisicase

import unnamed.ApiResult
import unnamed.LogFileManager

suspend fun LyCase.deleteMediaFiles(paths: List<String>): ApiResult<Map<String, Boolean>> {
    val result = paths.associateWith {
        LogFileManager.appendLog("deleteMediaFiles  it=" + it)
        if (connectionType == 2) {
            protocol.setParam(it).isSuccess
        } else {
            protocol.deleteFile(it).isSuccess
        }

    }
    // The code is always 0, so a failed path shows up only as a false value in the map.
    return ApiResult(0, result = result)
}
