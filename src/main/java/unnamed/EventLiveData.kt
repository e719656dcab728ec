package unnamed

import androidx.lifecycle.MutableLiveData

/**
 * LiveData carrying events from a view model to its screens.
 */
open class EventLiveData<T> : MutableLiveData<T>()
