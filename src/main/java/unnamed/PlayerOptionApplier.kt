package unnamed

import tv.danmaku.ijk.media.player.IjkMediaPlayer

/** Sets the options a caller gave for a source, keyed by (category, name), on the player before it opens url. */
class PlayerOptionApplier(player: IjkMediaPlayer, url: String, options: Map<Pair<Int, String>, Any>) {
    init {
        for ((key, value) in options) {
            when (value) {
                is Number -> player.setOption(key.first, key.second, value.toLong())
                else -> player.setOption(key.first, key.second, value.toString())
            }
        }
    }
}
