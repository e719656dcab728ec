/*
 * Checks whether a media URL can be prepared by ijkplayer on whatever thread runs it, printing
 * "valid" on preparation or "invalid" on an error or exception. Each path releases the temporary
 * player it created.
 */
package unnamed

import tv.danmaku.ijk.media.player.IjkMediaPlayer

class StreamValidator(private val url: String) : Runnable {

    private fun validate(path: String?) {
        var mediaPlayer: IjkMediaPlayer? = null
        try {
            mediaPlayer = IjkMediaPlayer()
            // prepareAsync() returns at once, so the verdict arrives later through one of the
            // listeners, not from validate().
            mediaPlayer?.setDataSource(path)
            mediaPlayer?.setOnPreparedListener {
                println("$path is valid")
                mediaPlayer?.release()
                mediaPlayer = null
            }
            mediaPlayer?.setOnErrorListener { mp, what, extra ->
                mediaPlayer?.release()
                mediaPlayer = null
                println("$path is invalid")
                false
            }
            mediaPlayer?.prepareAsync()
        } catch (e: Exception) {
            mediaPlayer?.release()
            mediaPlayer = null
            println("$path is invalid  e=$e")
        }
    }

    override fun run() {
        validate(url)
    }
}
