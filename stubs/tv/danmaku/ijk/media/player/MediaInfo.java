// Stand-in for ijkplayer's MediaInfo (tv.danmaku.ijk, not served by a registry): what the player learnt of the stream.
package tv.danmaku.ijk.media.player;

public class MediaInfo {
    public IjkMediaMeta mMeta;
}
