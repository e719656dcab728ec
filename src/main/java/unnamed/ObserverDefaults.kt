package unnamed

import com.renvofen.dashcamplayer.task.RecurrentTask

/** Defaults for RecurrentTask.Observer: an observer that keeps no state version always reports 0. */
object ObserverDefaults {
    @JvmStatic
    fun stateVersionOf(observer: RecurrentTask.Observer): Long = 0L
}
