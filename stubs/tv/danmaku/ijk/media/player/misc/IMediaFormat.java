// Stand-in for ijkplayer's IMediaFormat (tv.danmaku.ijk, not served by a registry).
package tv.danmaku.ijk.media.player.misc;

public interface IMediaFormat {
    String getString(String name);

    int getInteger(String name);
}
