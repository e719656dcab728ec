/*
 * Keeps a list of TabScrollListener callbacks. A listener that is also a LifecycleOwner is removed
 * when its lifecycle reaches ON_DESTROY; other listeners stay in the list.
 */
package unnamed

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import com.renvofen.common.viewmodel.BaseViewModel

/** The local album screen's view model; the screen registers itself as a [TabScrollListener]. */
class LocalAlbumViewModel : BaseViewModel() {
    interface TabScrollListener {
        fun scrollToTab(position: Int)
        fun updateEmptyState(isEmpty: Boolean)
    }

    private val listeners = ArrayList<TabScrollListener>()

    fun addListener(listener: TabScrollListener) {
        // Adding one listener twice stores two entries and two observers, and each observer's
        // remove takes out one entry.
        listeners.add(listener)
        (listener as? LifecycleOwner)?.lifecycle?.addObserver(LifecycleEventObserver { _, event ->
            if (event == Lifecycle.Event.ON_DESTROY) listeners.remove(listener)
        })
    }
}
