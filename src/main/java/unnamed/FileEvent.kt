package unnamed

/**
 * What a preview, player or crop screen asks the album page [pageId] to do with its files, and
 * the page's answers.
 */
sealed class FileEvent(val pageId: Int) {
    var isRemote: Boolean = false
    var isHome: Boolean = false
    var isHandled: Boolean = false
    var isNotify: Boolean = false
    var isSticky: Boolean = false

    class DeleteEvent @JvmOverloads constructor(pageId: Int, val path: String = "") : FileEvent(pageId)
    class DownloadEvent @JvmOverloads constructor(pageId: Int, val path: String = "") : FileEvent(pageId) {
        var isDownloading: Boolean = false
    }
    class ShareEvent @JvmOverloads constructor(pageId: Int, val path: String = "") : FileEvent(pageId)
    class DeleteResultEvent(pageId: Int, val success: List<String>, val isCanceled: Boolean = false) : FileEvent(pageId)
    class DownloadResultEvent(pageId: Int, val success: List<String>, val isCanceled: Boolean = false) : FileEvent(pageId)
    class ReleasePlayerEvent(pageId: Int) : FileEvent(pageId)

    /** The page's file list changed (a new file in it): it reloads. */
    class Page(pageId: Int, val path: String? = null) : FileEvent(pageId)

    /** The album screen and its pages: selection, date filter and lens (an empty path above means the selection). */
    class SelectCancelEvent(pageId: Int) : FileEvent(pageId)
    class FileSelectCountEvent(pageId: Int, val selectedCount: Int, val totalCount: Int) : FileEvent(pageId)
    class SelectDateEvent(pageId: Int, val isShow: Boolean, val date: String) : FileEvent(pageId)
    class SelectViewEvent(pageId: Int, val isShow: Boolean) : FileEvent(pageId)
    class SelectAllEvent(pageId: Int, val isSelectAll: Boolean) : FileEvent(pageId)
    class SwitchLensEvent(pageId: Int, val lensType: Int) : FileEvent(pageId)
    /** Leave select mode (after a share or delete). */
    class RefreshEvent(pageId: Int) : FileEvent(pageId)
    class MessageEvent(pageId: Int, val resId: Int) : FileEvent(pageId)
    class SwitchViewEvent(pageId: Int) : FileEvent(pageId)
    class DownloadPanelEvent(pageId: Int, val isShow: Boolean) : FileEvent(pageId)
    class TrimVideoResultEvent(pageId: Int, val isSuccess: Boolean) : FileEvent(pageId)
}
