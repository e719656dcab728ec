package unnamed

import com.drameria.acase.bean.Media

/** The time ruler's clips: the videos of one lens (0: every lens), oldest first. */
object TimeRuler {
    /** [presetDelay] is the ruler's preset span in seconds; clips are picked whatever it is. */
    @JvmStatic
    fun filter(list: List<Media>, lensType: Int, presetDelay: Int): List<Media> =
        list.filter { it.type != 1 && (lensType == 0 || it.lensType == lensType) }.sortedBy { it.date }
}
