package unnamed

import com.drameria.acase.bean.Media

/** One page of a camera's file list: its files, the list's total, the token of the next page, and whether it parsed. */
class MediaPage(
    val items: List<Media> = emptyList(),
    val total: Int = 0,
    val nextToken: String = "",
    val valid: Boolean = true,
    val errorMessage: String = "",
)
