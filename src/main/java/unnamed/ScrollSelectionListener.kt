package unnamed

import android.content.Context
import android.view.MotionEvent
import androidx.recyclerview.widget.RecyclerView
import com.drameria.acase.bean.MediaItem

/**
 * Drag selection: a finger dragged across the rows gives each row it passes the state opposite to the
 * row it started on (isSelected reads that state by path); a plain tap is left to the adapter's click.
 */
class ScrollSelectionListener(
    context: Context,
    private val adapter: SelectionAdapter<MediaItem, *>,
    private val isSelected: (String) -> Boolean,
) : RecyclerView.OnItemTouchListener {
    private var start = RecyclerView.NO_POSITION
    private var last = RecyclerView.NO_POSITION
    private var select = true

    override fun onInterceptTouchEvent(rv: RecyclerView, e: MotionEvent): Boolean {
        val child = rv.findChildViewUnder(e.x, e.y)
        val position = if (child == null) RecyclerView.NO_POSITION else rv.getChildAdapterPosition(child)
        when (e.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                start = position
                last = position
                if (position >= 0) adapter.getItem(position)?.let { select = !isSelected(it.mediaItemPath) }
            }
            MotionEvent.ACTION_MOVE -> if (start >= 0 && position >= 0 && position != last) {
                if (last == start) mark(start)
                mark(position)
                last = position
                adapter.callback.onSelectionCountChanged(adapter.selectedCount)
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> start = RecyclerView.NO_POSITION
        }
        return false
    }

    private fun mark(position: Int) {
        if (!adapter.isHeaderAt(position)) adapter.setItemSelected(position, select)
    }

    override fun onTouchEvent(rv: RecyclerView, e: MotionEvent) = Unit

    override fun onRequestDisallowInterceptTouchEvent(disallowIntercept: Boolean) = Unit
}
