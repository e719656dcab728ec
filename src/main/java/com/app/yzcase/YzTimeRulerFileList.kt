/*
 * Collects the full recording list for loop, emr and park by paging through fetch, keeping each
 * type's first page. It then fetches each first page again. If none changed in total or nextToken,
 * it returns the collected list; otherwise it repeats the pass once. A failed or invalid page, a
 * page with no new items, or running past maxPages ends the call with an error.
 */
package com.app.yzcase

import com.drameria.acase.bean.Media

import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.ensureActive

import unnamed.ApiResult
import unnamed.DurationEstimator
import unnamed.MediaPage

internal suspend fun collectYzTimeRulerPages(
    pageSize: Int,
    maxPages: Int,
    fetch: suspend (type: String, offset: Int, limit: Int) -> ApiResult<MediaPage>
): ApiResult<List<Media>> {
    require(pageSize > 0)
    require(maxPages > 0)

    // At most two passes, and each pass starts again with an empty list.
    repeat(2) {
        val files = mutableListOf<Media>()
        val firstPages = LinkedHashMap<String, MediaPage>()

        for (type in listOf("loop", "emr", "park")) {
            val keys = mutableSetOf<String>()
            var reachedEnd = false

            // Only a page with total 0 ends a type, so maxPages must also cover that empty page.
            // With pageSize 50 and maxPages 3, offsets 0, 50 and 100 are tried, and a non-empty
            // third page gives the limit error.
            for (pageIndex in 0 until maxPages) {
                currentCoroutineContext().ensureActive()
                val result = fetch(type, pageIndex * pageSize, pageSize)
                currentCoroutineContext().ensureActive()
                val page = result.data
                if (!result.ok || !page.valid) {
                    return result.toMediaResult()
                }
                if (pageIndex == 0) firstPages[type] = page
                if (page.total == 0) {
                    reachedEnd = true
                    break
                }

                // Keys are tracked per type, so a page adding no new key repeats items already
                // seen.
                val added = page.items.count { keys.add(DurationEstimator.buildMediaKey(it)) }
                if (added == 0) {
                    return ApiResult(code = -1, message = "录像列表分页重复，请刷新重试", data = emptyList())
                }
                files += page.items
            }

            if (!reachedEnd) {
                return ApiResult(code = -1, message = "录像列表超过分页上限，请刷新重试", data = emptyList())
            }
        }

        // any is inline, so the return inside it leaves the whole function. It stops at the first
        // type whose first page changed.
        val changed = firstPages.any { (type, first) ->
            val current = fetch(type, 0, pageSize)
            currentCoroutineContext().ensureActive()
            val page = current.data
            if (!current.ok || !page.valid) return current.toMediaResult()
            page.total != first.total || page.nextToken != first.nextToken
        }
        if (!changed) return ApiResult(code = 0, data = files)
    }

    return ApiResult(code = -1, message = "录像列表正在变化，请稍后刷新", data = emptyList())
}

private fun ApiResult<MediaPage>.toMediaResult(): ApiResult<List<Media>> =
    ApiResult(
        code = -1,
        title = title,
        message = message.ifEmpty { data.errorMessage.ifEmpty { "读取录像列表失败，请重试" } },
        total = total,
        extra = extra,
        data = emptyList()
    )
