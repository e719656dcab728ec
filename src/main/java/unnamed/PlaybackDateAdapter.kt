/*
 * Shows one fixed-width tap target per recording day and tracks a single selected index, -1 when
 * none. submitDays replaces the list and redraws all rows, while setSelectedPosition and
 * selectDate redraw only the old and new selected rows.
 */
package unnamed

import android.view.Gravity
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.renvofen.playbacktimeruler.R

/** The row of days above the time ruler; a tap on a day hands its index and day to onClick. */
class PlaybackDateAdapter(
    private val onClick: (Int, RecordingDay) -> Unit
) : RecyclerView.Adapter<PlaybackDateAdapter.DateHolder>() {

    class DateHolder(val text: TextView) : RecyclerView.ViewHolder(text)

    private var days: List<RecordingDay> = emptyList()
    private var selected = -1

    fun submitDays(list: List<RecordingDay>, selectedIndex: Int) {
        days = list
        selected = selectedIndex
        notifyDataSetChanged()
    }

    fun setSelectedPosition(position: Int) {
        // Out-of-range indices are stored but not notified: moving from -1 to 2 redraws only row
        // 2.
        if (position == selected) return
        val old = selected
        selected = position
        if (old in days.indices) notifyItemChanged(old)
        if (position in days.indices) notifyItemChanged(position)
    }

    fun selectDate(date: String) {
        val index = days.indexOfFirst { it.date == date }
        // A date not in the list leaves the selection unchanged.
        if (index >= 0) setSelectedPosition(index)
    }

    override fun getItemCount(): Int = days.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DateHolder {
        val text = TextView(parent.context)
        // Each row has the fixed width of date_item_width and the parent's full height.
        val width = parent.resources.getDimensionPixelSize(R.dimen.date_item_width)
        text.layoutParams = RecyclerView.LayoutParams(width, ViewGroup.LayoutParams.MATCH_PARENT)
        text.gravity = Gravity.CENTER
        return DateHolder(text)
    }

    override fun onBindViewHolder(holder: DateHolder, position: Int) {
        val day = days[position]
        // "2024-05-17" is shown as "05-17".
        holder.text.text = day.date.substringAfter('-')
        holder.text.isSelected = position == selected
        holder.text.alpha = if (position == selected) 1f else 0.5f
        holder.text.setOnClickListener {
            // Read at click time because rows can move after binding; a row no longer bound gives
            // NO_POSITION, which the indices check drops.
            val index = holder.bindingAdapterPosition
            if (index in days.indices) onClick(index, days[index])
        }
    }
}
