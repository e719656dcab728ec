/*
 * Deletes one camera file by its path: it parses the path, removes matching entries from the
 * cached media list, then asks the playback client to delete the file.
 */
package com.renvofen.icatchcase

import unnamed.LogUtil

fun IcatchProtocol.deleteMediaFileSafe( file: String): Boolean {
    return try {
        println(" deleteMediaFile   file=$file ")
        val icatch= parseFileFromString(file)
        // A path that cannot be parsed returns false and leaves the cached list untouched.
        if (icatch != null) {
            // The cached list is pruned before the device call, so the entry is gone locally even
            // if the delete then fails.
            mediaList.apply {
                val removeAllPhotos = filter { it.path == file }
                removeAll(removeAllPhotos)
            }
            playbackClient.deleteFile(icatch)
        } else {
            return false
        }
    } catch (e: Exception) {
        LogUtil.log("=========safeAsync:$e")
        e.printStackTrace()
        false
    }
}
