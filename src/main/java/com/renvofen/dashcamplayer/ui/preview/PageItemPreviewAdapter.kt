/*
 * Pages full-size previews of media items inside a ViewPager2, using a private copy of the list so
 * that items can be removed without touching the caller's list. Each ViewHolder picks one image
 * source per item: a local copy first, then an iCatch thumbnail request, a gpcam coroutine fetch,
 * or a plain path or URL. Changing the selection sends a "pick" payload to every page and scrolls
 * the pager. Removing the last page moves the selection back one. Holders cancel their gpcam load
 * when rebound or recycled, and a bound-path check drops results that arrive late.
 */
package com.renvofen.dashcamplayer.ui.preview

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.renvofen.common.glide.loadImage
import com.renvofen.common.glide.loadImageFromPath
import com.app.gpcase.GPCamCase
import com.garnemex.icatch.IcatchThumbnailLoaderKt.isIcatchThumbnailUrl
import com.garnemex.icatch.IcatchThumbnailLoaderKt.parseIcatchFileId
import com.drameria.acase.bean.MediaItem
import com.renvofen.dashcamplayer.R
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import uk.co.senab.photoview.PhotoView
import unnamed.CaseManager
import unnamed.FileLocator
import unnamed.ThumbnailRequest

class PageItemPreviewAdapter(
    private val pager: ViewPager2, private val items: List<MediaItem>
) : RecyclerView.Adapter<PageItemPreviewAdapter.ViewHolder>() {

    /**
     * This is a separate ArrayList built from the constructor list, so removeItem changes only
     * this copy.
     */
    private val displayItems = ArrayList(items)
    private var selectedPosition = RecyclerView.NO_POSITION;

    fun getSelectedPosition() = selectedPosition

    override fun onCreateViewHolder(
        parent: ViewGroup, viewType: Int
    ): PageItemPreviewAdapter.ViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_view_photo_preview, parent, false)
        return ViewHolder(view)
    }

    override fun getItemCount() = displayItems.size
    /**
     * This only delegates to super, and RecyclerView's default then calls the two-argument
     * overload, so the "pick" payload still rebinds every page in full.
     */
    override fun onBindViewHolder(
        holder: PageItemPreviewAdapter.ViewHolder, position: Int, payloads: MutableList<Any?>
    ) {
        super.onBindViewHolder(holder, position, payloads)
    }

    override fun onBindViewHolder(
        holder: PageItemPreviewAdapter.ViewHolder, position: Int
    ) {
        val item = displayItems[position]
        holder.bind(item)
    }

    override fun onViewRecycled(holder: ViewHolder) {
        holder.recycle()
        super.onViewRecycled(holder)
    }

    fun selectPosition(position: Int, ) {
        // NO_POSITION always passes this check, while picking the position that is already
        // selected does nothing.
        if (position == RecyclerView.NO_POSITION || selectedPosition != position) {
            selectedPosition = position
            println("=========== PageItemPreviewAdapter selectPosition2:$selectedPosition")

            notifyItemRangeChanged(0, getItemCount(), "pick")
            pager.setCurrentItem(selectedPosition, true)
        }
    }

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val coverView: PhotoView = view.findViewById<PhotoView>(R.id.viewCoverView)
        /**
         * Each holder has its own Main-thread scope so that results can touch the view directly,
         * and SupervisorJob keeps one failed load from cancelling the whole scope.
         */
        private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main)
        private var loadJob: Job? = null
        /**
         * Records which item the holder shows, so a gpcam result that finishes after a rebind can
         * be recognised and thrown away; recycle resets it to empty.
         */
        private var boundPath: String = ""

        fun bind(item: MediaItem) {
            boundPath = item.mediaItemPath
            // Any earlier gpcam fetch is cancelled before a new source is chosen, so it cannot
            // overwrite this item.
            loadJob?.cancel()

            // Videos follow the same order as photos but have no gpcam branch, and their fallback
            // is mediaItemPath instead of mediaItemUrl.
            if (item.isMediaItemVideo) {
                if (FileLocator.isLocal(item.mediaItemFileType, item.mediaItemLensType, item.mediaItemFileName)) {
                    coverView.loadImageFromPath(
                        FileLocator.getLocalPath(item.mediaItemFileType, item.mediaItemLensType, item.mediaItemFileName)
                    )
                    return
                }
                if (isIcatchThumbnailUrl(item.mediaItemThumbPath)) {
                    coverView.loadImage(ThumbnailRequest(parseIcatchFileId(item.mediaItemThumbPath), item.mediaItemFileName, true))
                } else {
                    coverView.loadImageFromPath(item.mediaItemPath)
                }
                return
            }

            // 图片：Local 优先
            if (FileLocator.isLocal(item.mediaItemFileType, item.mediaItemLensType, item.mediaItemFileName)) {
                coverView.loadImageFromPath(
                    FileLocator.getLocalPath(item.mediaItemFileType, item.mediaItemLensType, item.mediaItemFileName)
                )
                return
            }
            // Photos addressed by the gpcam scheme need the camera case to fetch a thumbnail,
            // which cannot be loaded as a plain path.
            if (item.mediaItemPath.startsWith("gpcam:")) {
                loadGpCamPhoto(item)
                return
            }
            if (isIcatchThumbnailUrl(item.mediaItemThumbPath)) {
                coverView.loadImage(ThumbnailRequest(parseIcatchFileId(item.mediaItemThumbPath), item.mediaItemFileName, true))
            } else {
                coverView.loadImageFromPath(item.mediaItemUrl)
            }
        }

        private fun loadGpCamPhoto(item: MediaItem) {
            // If the current case is not a GPCamCase, or the file id cannot be parsed, nothing is
            // loaded and the view keeps whatever it showed before.
            if (item.mediaItemThumbPath.startsWith("gpcam")) {
                val gpCase = CaseManager.getCurrentCase() as? GPCamCase
                gpCase?.let { case ->
                    val path = item.mediaItemPath
                    val fileId = path.parseGpCamFileId()
                    if (fileId != null) {
                        // Clears the recycled image before the async fetch so the previous page's
                        // picture is not shown meanwhile.
                        coverView.setImageDrawable(null)
                        loadJob = scope.launch {
                            val localPath = withContext(Dispatchers.IO) {
                                case.loadThumbnailNow(path, fileId)
                            }
                            // Skip if the holder was rebound to another item meanwhile
                            if (!localPath.isNullOrBlank() && boundPath == path) {
                                coverView.loadImageFromPath(localPath)
                            }
                        }
                    }
                }
            } else {
                coverView.loadImageFromPath(item.mediaItemThumbPath)
            }
        }

        fun recycle() {
            loadJob?.cancel()
            loadJob = null
            boundPath = ""
        }

        private fun String.parseGpCamFileId(): Int? {
            return removePrefix("gpcam://file/").substringBefore("/").toIntOrNull()
        }
    }

    fun removeItem(position: Int): Boolean {
        if (position !in 0..(displayItems.size - 1)) return false
        displayItems.removeAt(position)
        notifyItemRemoved(position)
        println("=========== PageItemPreviewAdapter remove:$position")
        // Returns true only when the removal left the list empty.
        if (itemCount <= 0) return true
        // With 3 items, removing index 2 leaves 2 items; 2 > 1, so the selection moves to 1.
        // Otherwise the item that slid into this slot is refreshed.
        if (position > itemCount - 1) {
            selectPosition(itemCount - 1)
        } else {
            notifyItemChanged(position)
        }
        return false
    }

    fun removeItemByPath(path: String): Boolean {
        println("=========== PageItemPreviewAdapter remove  path:${path}")
        val temp = ArrayList<MediaItem>()
        displayItems.forEach {
            if (it.mediaItemPath == path) {
                temp.add(it)
            }
        }
        // Only the first item with a matching path is removed, and any duplicates stay in the
        // list.
        if (temp.isNotEmpty()) {
            return removeItem(displayItems.indexOf(temp.first()))
        }
        return false
    }
}
