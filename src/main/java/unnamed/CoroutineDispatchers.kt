package unnamed

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers

/** The dispatcher the cloud tasks move store work to. */
object CoroutineDispatchers {
    fun background(): CoroutineDispatcher = Dispatchers.IO
}
