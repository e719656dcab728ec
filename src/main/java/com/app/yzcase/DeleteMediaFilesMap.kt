package com.app.yzcase

// Maps each path to the protocol's delete result, in input order.
internal suspend fun deleteMediaFilesMap(
    paths: List<String>,
    yc: YzCase,
): Map<String, Boolean> {
    // Duplicate paths keep their first position but hold the last result.
    val map = LinkedHashMap<String, Boolean>()
    paths.forEach {
        map[it] = yc.protocol.deleteFile(it)
    }
    return map
}
