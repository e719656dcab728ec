package unnamed

import android.app.Application
import androidx.lifecycle.AndroidViewModel

/** The app-wide stream of [FileEvent]s between the album pages and the screens they open. */
class MediaViewModel(application: Application) : AndroidViewModel(application) {
    val events = EventLiveData<FileEvent>()
    val homeEvents = EventLiveData<FileEvent>()
}
