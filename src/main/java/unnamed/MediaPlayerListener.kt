package unnamed

import tv.danmaku.ijk.media.player.IMediaPlayer

/**
 * One callback for all of an IMediaPlayer's listeners (IjkPlayerView sets it as each of them); the what code tells
 * them apart: 1 prepared, 2 completed, 3 error, 4 first frame rendered, 5 buffering started, 6 buffering ended,
 * 7 buffering progress (extra is the percent).
 */
fun interface MediaPlayerListener : IMediaPlayer.OnPreparedListener, IMediaPlayer.OnCompletionListener,
    IMediaPlayer.OnErrorListener, IMediaPlayer.OnInfoListener, IMediaPlayer.OnBufferingUpdateListener {

    fun onPlayerEvent(mp: IMediaPlayer?, what: Int, extra: Int)

    override fun onPrepared(mp: IMediaPlayer?) = onPlayerEvent(mp, 1, 0)

    override fun onCompletion(mp: IMediaPlayer?) = onPlayerEvent(mp, 2, 0)

    override fun onError(mp: IMediaPlayer?, what: Int, extra: Int): Boolean {
        onPlayerEvent(mp, 3, what)
        return true
    }

    override fun onInfo(mp: IMediaPlayer?, what: Int, extra: Int): Boolean {
        when (what) {
            IMediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START -> onPlayerEvent(mp, 4, extra)
            IMediaPlayer.MEDIA_INFO_BUFFERING_START -> onPlayerEvent(mp, 5, extra)
            IMediaPlayer.MEDIA_INFO_BUFFERING_END -> onPlayerEvent(mp, 6, extra)
        }
        return true
    }

    override fun onBufferingUpdate(mp: IMediaPlayer?, percent: Int) = onPlayerEvent(mp, 7, percent)
}
