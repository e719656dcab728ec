package com.obvalio.mstarcase

import com.drameria.acase.bean.Media
import java.util.Comparator
import unnamed.ApiResult
import unnamed.FileUtils

class QzCase {
    suspend fun deleteMediaFiles(paths: List<String>): ApiResult<Map<String, Boolean>> {
        // Keeps the order of paths; a repeated path keeps one entry holding its last result.
        val result = LinkedHashMap<String, Boolean>()

        paths.forEach { path ->
            val deleteResult: FileUtils = protocol.deleteFile(path)

            result[path] = deleteResult.isSuccess()
        }

        // The code is always 0; per-path outcomes are only in the map.
        return ApiResult(0, data = result)
    }

    /**
     * Newer dates sort first.
     */
    class MediaDateComparator : Comparator<Media> {
        override fun compare(o1: Media, o2: Media): Int {
            return compareValues(o2.date, o1.date)
        }
    }

    /**
     * Same order as MediaDateComparator.
     */
    class MediaDateDescComparator : Comparator<Media> {
        override fun compare(o1: Media, o2: Media): Int {
            return compareValues(o2.date, o1.date)
        }
    }
}
