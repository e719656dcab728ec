/*
 * Deletes several camera files and returns a map from each parsed path to its delete result; paths
 * that fail to parse get no entry in the map.
 */
package com.renvofen.icatchcase

fun IcatchProtocol.deleteMediaFiles(files: Array<out String>): Map<String,Boolean> {
    return mutableMapOf<String,Boolean>().apply {
        for (file in files) {
            val icatch = parseFileFromString(file)
            if (icatch != null) {
                mediaList.apply {
                    val removeAllPhotos = filter { it.path == file }
                    removeAll(removeAllPhotos)
                }
                // An exception for one file records false for that file, and the loop carries on
                // with the rest.
                val deleteFile = try {
                    playbackClient.deleteFile(icatch)
                } catch (e: Exception) {
                    e.printStackTrace()
                    false
                }
                this[file] = deleteFile
            }
        }
    }
}
