// Stand-in for ijkplayer's IjkTrackInfo (tv.danmaku.ijk, not served by a registry): a track of the stream.
package tv.danmaku.ijk.media.player.misc;

public class IjkTrackInfo implements ITrackInfo {
    private final int trackType;
    private final IMediaFormat format;

    public IjkTrackInfo(int trackType, IMediaFormat format) {
        this.trackType = trackType;
        this.format = format;
    }

    @Override public int getTrackType() {
        return trackType;
    }

    @Override public IMediaFormat getFormat() {
        return format;
    }
}
