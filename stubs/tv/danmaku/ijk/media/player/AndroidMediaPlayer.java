// Stand-in for ijkplayer's AndroidMediaPlayer (tv.danmaku.ijk, not served by a registry): the same state walk as IjkMediaPlayer.
package tv.danmaku.ijk.media.player;

public class AndroidMediaPlayer extends AbstractMediaPlayer {
}
