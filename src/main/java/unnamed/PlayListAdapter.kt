/*
 * Shows a list of media items as thumbnail rows and tracks one selected row in selectPosition,
 * where -1 means none is selected. Every selection change notifies all rows with the "pick"
 * payload, so the three-argument onBindViewHolder only calls ViewHolder.updateSelection instead of
 * rebinding the whole row. A tap runs onClick, then selectItem, then itemClickListener. Removals
 * also pick a new row and report it through the same listener. The online flag picks both the row
 * layout and whether lens and time labels are bound.
 */
package unnamed

import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.garnemex.icatch.IcatchThumbnailLoaderKt.isIcatchThumbnailUrl
import com.garnemex.icatch.IcatchThumbnailLoaderKt.parseIcatchFileId
import com.drameria.acase.Chip
import com.drameria.acase.bean.MediaItem
import com.drameria.widget.getDp
import com.renvofen.common.glide.loadNamedImage
import com.renvofen.common.glide.loadThumbnail
import com.renvofen.common.glide.loadVideoThumbnail
import com.renvofen.dashcamplayer.R

class PlayListAdapter(
    items: List<MediaItem>,
    private val recyclerView: RecyclerView,
    private val online: Boolean = false,
    private val itemClickListener: (Int) -> Unit
) :
    RecyclerView.Adapter<PlayListAdapter.ViewHolder>(), View.OnClickListener {

    /**
     * A mutable copy, so removeAt changes this list and not the list passed in.
     */
    private val mediaItems: MutableList<MediaItem> = items.toMutableList()
    private var selectPosition: Int = -1


    fun getSelectedPosition(): Int = selectPosition

    fun getItems(): List<MediaItem> = mediaItems

    override fun getItemCount(): Int {
        return mediaItems.size
    }

    fun getMediaItem(position: Int):MediaItem{
        return mediaItems[position]
    }

    fun getMediaItems(): List<MediaItem> {
        return mediaItems
    }

    fun getSelectPosition():Int{
        return selectPosition
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = mediaItems[position]
        holder.bind(item, position == selectPosition)
        holder.itemView.setOnClickListener(this)
    }

    /**
     * A non-empty payload comes only from the "pick" notifications, so only the frame, text colour
     * and margins are redrawn. Otherwise super delegates to the full two-argument bind.
     */
    override fun onBindViewHolder(holder: ViewHolder, position: Int, payloads: MutableList<Any>) {
        // 处理自定义的部分绑定
        if (payloads.isNotEmpty()) {
            // 仅更新选中状态
            val isSelected = position == selectPosition
            holder.updateSelection(isSelected)
        } else {
            // 完整绑定
            super.onBindViewHolder(holder, position, payloads)
        }
    }
    /**
     * Online rows use a different layout. The holder receives the same flag because it binds the
     * lens and time labels only for online rows.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        val view = if (online) {
            inflater.inflate(R.layout.view_playlist_online_item, parent, false)
        } else {
            inflater.inflate(R.layout.view_playlist_item, parent, false)
        }
        return ViewHolder(view, online)
    }

    /**
     * Selecting the row that is already selected returns early, but -1 always passes the guard.
     * When moveToPosition is true the list jumps to the row; when false it scrolls there smoothly.
     */
    fun selectItem(position: Int, moveToPosition: Boolean = true) {
        if (position != -1 && selectPosition == position) {
            return
        }
        println("===========selectPosition2:$selectPosition")
        selectPosition = position
        notifyItemRangeChanged(0, itemCount, "pick")
        if (moveToPosition) {
            recyclerView.scrollToPosition(selectPosition)
        } else {
            recyclerView.smoothScrollToPosition(selectPosition)
        }
    }


    fun selectByPath(path: String) {
        // first throws NoSuchElementException when no item has this path.
        val selectMediaItem = mediaItems.first { it.mediaItemPath == path }
        val index = mediaItems.indexOf(selectMediaItem)
        if (index != -1 && selectPosition == index) {
            return
        }
        println("===========selectPosition2:$selectPosition")
        selectPosition = index
        notifyItemRangeChanged(0, itemCount, "pick")
        recyclerView.scrollToPosition(selectPosition)
    }

    /**
     * Steps the selection and clamps it to the list. With 5 items and selection 4, next gives 5,
     * which is clamped back to 4. It returns true whenever the result is the first or last row, so
     * callers can tell the end was reached.
     */
    fun moveSelection(next: Boolean): Boolean {
        if (next) {
            selectPosition += 1
        } else {
            selectPosition -= 1
        }
        if (selectPosition < 0) selectPosition = 0
        if (selectPosition > itemCount - 1) selectPosition = itemCount - 1
        notifyItemRangeChanged(0, itemCount, "pick")
        recyclerView.scrollToPosition(selectPosition)
        return selectPosition == 0 || selectPosition == itemCount - 1
    }

    /** While false, taps on the list change nothing. */
    private var gestureFlag = true

    fun setGestureFlag(enabled: Boolean) {
        gestureFlag = enabled
    }

    /**
     * Taps are dropped while gestureFlag is false. Rows that no longer have an adapter position
     * are ignored.
     */
    override fun onClick(view: View) {
        if (!gestureFlag) return
        val position = recyclerView.getChildAdapterPosition(view)
        if (position != RecyclerView.NO_POSITION) {
            selectItem(position)
            itemClickListener.invoke(position)
        }
    }

    /**
     * Returns true only when the removal empties the list, and false otherwise, including for an
     * out-of-range position. With 3 items, removing index 2 leaves 2 items, so index 1 is
     * selected. Removing index 0 selects the item that shifted into index 0.
     */
    fun removeAt(position: Int): Boolean {
        if (position >= 0 && position <= mediaItems.size - 1) {
            mediaItems.removeAt(position)
            notifyItemRemoved(position)
            if (itemCount <= 0) return true
            if (position > itemCount - 1) {
                selectItem(itemCount - 1)
                itemClickListener.invoke(itemCount - 1)
            } else {
                // The item that moved into the removed slot becomes the selection.
                selectItem(position)
                // selectItem returns early if selectPosition already equals position, so this
                // forces the shifted-in row to rebind.
                notifyItemChanged(position)
                itemClickListener.invoke(position)
            }
        }
        return false
    }

    /**
     * Collects every item whose path matches but removes only one per call. Returns false when
     * nothing matches.
     */
    fun removeByPath(path: String): Boolean {
        println("===========remove  path:${path}")
        val selectMediaItems = arrayListOf<MediaItem>()
        mediaItems.forEach {
            if (it.mediaItemPath == path) {
                selectMediaItems.add(it)
            }
        }
        if (selectMediaItems.isNotEmpty()) {
            return removeAt(mediaItems.indexOf(selectMediaItems.last()))
        }
        return false
    }

    /**
     * lensText and timeText may be null when the inflated layout has no such views, so every use
     * goes through a safe call.
     */
    class ViewHolder(view: View, private val online: Boolean) : RecyclerView.ViewHolder(view) {
        val coverView: ImageView = view.findViewById(R.id.viewCover)
        val videoIcon: ImageView = view.findViewById(R.id.viewIsVideo)
        val selectedFrame: View = view.findViewById(R.id.viewSelectedFrame)
        val lensText: TextView? = view.findViewById(R.id.viewPlaybackLens)
        val timeText: TextView? = view.findViewById(R.id.viewPlaybackTime)

        fun bind(item: MediaItem, isSelected: Boolean) {
            updateSelection(isSelected)
            videoIcon.setVisibility(
                if (item.isMediaItemVideo()) View.VISIBLE else View.GONE
            )
            if (online) {
                lensText?.setText(PlaybackMediaLabels.INSTANCE.getLensLabel(itemView.context, item))
                // The lens label is hidden when the label lookup yields empty or null text.
                lensText?.setVisibility(
                    if (lensText?.text.isNullOrEmpty()) View.GONE else View.VISIBLE
                )
                timeText?.setText(PlaybackMediaLabels.INSTANCE.formatCreateTime(item))
            }
            // Thumbnail paths recognised as iCatch URLs load through a ThumbnailRequest built from
            // the parsed file id. Every other path goes through loadThumbnail.
            if (isIcatchThumbnailUrl(item.mediaItemThumbPath)) {
                val request = ThumbnailRequest(
                    parseIcatchFileId(item.mediaItemThumbPath),
                    item.mediaItemFileName, false
                )
                coverView.loadThumbnail(request)
            } else {
                loadThumbnail(item)
            }
        }

        /**
         * Only videos on a JL chip get special handling. They use the thumb path when it is an
         * http URL different from the media path, or else an http media path loaded with the file
         * name. Every other case loads the thumb path as a video thumbnail.
         */
        fun loadThumbnail(item: MediaItem) {
            val isJL = CaseManager.getCurrentCase().chip == Chip.JL
            val path = item.mediaItemThumbPath
            val mediaPath = item.mediaItemPath
            // Both checks ignore case, so a thumb path equal to the media path apart from letter
            // case does not count as a separate thumbnail.
            val hasThumb = path.startsWith("http", true) && !path.equals(
                mediaPath,
                true
            )
            if (isJL && item.isMediaItemVideo() && hasThumb) {
                coverView.loadVideoThumbnail(path)
                return
            }
            if (isJL && item.isMediaItemVideo() && mediaPath.startsWith("http", true)) {
                coverView.loadNamedImage(mediaPath, item.mediaItemFileName)
                return
            }
            coverView.loadVideoThumbnail(path)
        }

        fun updateSelection(isSelected: Boolean) {
            selectedFrame.setVisibility(if (isSelected) View.VISIBLE else View.GONE)
            timeText?.setTextColor(
                if (isSelected) ContextCompat.getColor(itemView.context, R.color.colorPrimary)
                else Color.rgb(68, 68, 68)
            )
            // Offline rows that are not selected get 5 dp top and bottom margins around the cover.
            // Selected rows and all online rows get 0, so a selected offline cover fills more
            // height. Reassigning layoutParams makes the margin change take effect.
            val margin = (if (online || isSelected) 0 else 5).getDp()
            val params = coverView.layoutParams as ViewGroup.MarginLayoutParams
            params.topMargin = margin
            params.bottomMargin = margin
            coverView.layoutParams = params
        }
    }
}
