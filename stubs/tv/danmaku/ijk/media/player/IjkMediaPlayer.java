// Stand-in for ijkplayer's IjkMediaPlayer (tv.danmaku.ijk, not served by a registry). It keeps the options it is given
// (start-on-prepared decides whether prepareAsync goes on to play) and decodes nothing.
package tv.danmaku.ijk.media.player;

import java.util.HashMap;
import java.util.Map;
import tv.danmaku.ijk.media.player.misc.IjkTrackInfo;

public class IjkMediaPlayer extends AbstractMediaPlayer {
    public static final int OPT_CATEGORY_FORMAT = 1;
    public static final int OPT_CATEGORY_CODEC = 2;
    public static final int OPT_CATEGORY_PLAYER = 4;

    private final Map<String, Object> options = new HashMap<>();
    private float speed = 1f;

    public void setOption(int category, String name, long value) {
        options.put(category + ":" + name, value);
        if (category == OPT_CATEGORY_PLAYER && "start-on-prepared".equals(name)) {
            startOnPrepared = value != 0;
        }
    }

    public void setOption(int category, String name, String value) {
        options.put(category + ":" + name, value);
    }

    public void setSpeed(float speed) {
        this.speed = speed;
    }

    /** Nothing is demuxed, so the stream shows no tracks. */
    @Override public IjkTrackInfo[] getTrackInfo() {
        return new IjkTrackInfo[0];
    }

}
