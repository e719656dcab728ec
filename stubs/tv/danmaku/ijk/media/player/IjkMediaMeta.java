// Stand-in for ijkplayer's IjkMediaMeta (tv.danmaku.ijk, not served by a registry): the stream's metadata.
package tv.danmaku.ijk.media.player;

public class IjkMediaMeta {
    public long mBitrate;
}
