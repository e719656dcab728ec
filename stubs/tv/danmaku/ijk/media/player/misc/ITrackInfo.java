// Stand-in for ijkplayer's ITrackInfo (tv.danmaku.ijk, not served by a registry).
package tv.danmaku.ijk.media.player.misc;

public interface ITrackInfo {
    int MEDIA_TRACK_TYPE_VIDEO = 1;

    int getTrackType();

    IMediaFormat getFormat();
}
