/*
 * Deletes paths on the device one after another and maps each path to whether its deletion
 * succeeded, in input order.
 */
package com.renvofen.haisicase

import java.util.LinkedHashMap
import unnamed.ApiResult

/**
 * 批量删除媒体文件
 */
suspend fun HaiSiCase.deleteMediaFiles(list: List<String>): ApiResult<Map<String, Boolean>> {
    // An empty list returns an empty map with code 0.
    val cur = LinkedHashMap<String, Boolean>()
    for (path in list) {
        cur[path] = deviceClient.deleteFile(path).isSuccess()
    }
    return ApiResult(0, result = cur)
}
