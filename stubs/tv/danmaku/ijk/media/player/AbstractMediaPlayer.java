// Stand-in for ijkplayer's AbstractMediaPlayer (tv.danmaku.ijk, not served by a registry). It decodes nothing: it keeps
// the source it was given and walks the player states, posting the callbacks on the main looper as the player API says.
package tv.danmaku.ijk.media.player;

import android.os.Handler;
import android.os.Looper;
import android.view.Surface;
import android.view.SurfaceHolder;
import java.util.Map;
import tv.danmaku.ijk.media.player.misc.IMediaDataSource;
import tv.danmaku.ijk.media.player.misc.ITrackInfo;

public abstract class AbstractMediaPlayer implements IMediaPlayer {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnPreparedListener onPrepared;
    /**
     * Stored but never called: this stub reports no completion, unlike ijkplayer, which calls this
     * listener when playback reaches the end of the stream.
     */
    private OnCompletionListener onCompletion;
    private OnBufferingUpdateListener onBufferingUpdate;
    private OnVideoSizeChangedListener onVideoSizeChanged;
    private OnErrorListener onError;
    private OnInfoListener onInfo;
    private String dataSource;
    private boolean prepared;
    private boolean playing;
    private boolean released;
    private boolean buffered;
    private long startedAt;
    private long position;
    protected boolean startOnPrepared = true;
    private long duration;

    /**
     * Ignored in this stub, since nothing is drawn; ijkplayer renders the decoded video frames
     * onto the given holder's surface.
     */
    @Override public void setDisplay(SurfaceHolder holder) {}

    @Override public void setSurface(Surface surface) {}

    @Override public void setDataSource(String path) {
        dataSource = path;
    }

    @Override public void setDataSource(String path, Map<String, String> headers) {
        setDataSource(path);
    }

    @Override public void setDataSource(IMediaDataSource source) {
        // Only the source's string form is kept and nothing is read from it, whereas ijkplayer
        // pulls the media through the source's readAt.
        dataSource = String.valueOf(source);
    }

    @Override public void setDataSource(java.io.FileDescriptor fd) {
        dataSource = String.valueOf(fd);
    }

    @Override public void setDataSource(android.content.Context context, android.net.Uri uri, Map<String, String> headers) {
        setDataSource(uri.toString(), headers);
    }

    @Override public String getDataSource() {
        return dataSource;
    }

    /** Prepared on the main looper; a missing source is an I/O error. With start-on-prepared it then plays. */
    @Override public void prepareAsync() {
        handler.post(() -> {
            if (released) {
                return;
            }
            if (dataSource == null || dataSource.isEmpty()) {
                if (onError != null) {
                    onError.onError(this, MEDIA_ERROR_UNKNOWN, MEDIA_ERROR_IO);
                }
                return;
            }
            prepared = true;
            buffered = false;
            duration = readDuration(dataSource);
            if (onPrepared != null) {
                onPrepared.onPrepared(this);
            }
            if (startOnPrepared) {
                start();
            }
        });
    }

    /** The first start of a prepared source fills its buffer (buffering start, then end) before the first frame. */
    @Override public void start() {
        if (!prepared || playing) {
            return;
        }
        playing = true;
        startedAt = System.currentTimeMillis() - position;
        boolean fill = !buffered;
        buffered = true;
        handler.post(() -> {
            if (playing && onInfo != null) {
                if (fill) {
                    onInfo.onInfo(this, MEDIA_INFO_BUFFERING_START, 0);
                    onInfo.onInfo(this, MEDIA_INFO_BUFFERING_END, 0);
                }
                onInfo.onInfo(this, MEDIA_INFO_VIDEO_RENDERING_START, 0);
            }
        });
    }

    @Override public void pause() {
        position = getCurrentPosition();
        playing = false;
    }

    @Override public void stop() {
        pause();
        prepared = false;
    }

    @Override public void reset() {
        stop();
        position = 0;
        dataSource = null;
        handler.removeCallbacksAndMessages(null);
    }

    @Override public void release() {
        reset();
        released = true;
    }

    @Override public boolean isPlaying() {
        return playing;
    }

    /** Nothing is heard, so the volume is only accepted. */
    @Override public void setVolume(float left, float right) {}

    /**
     * Takes effect at once and reports nothing back, whereas in ijkplayer a seek runs
     * asynchronously.
     */
    @Override public void seekTo(long msec) {
        position = msec;
        startedAt = System.currentTimeMillis() - msec;
    }

    /**
     * Counts wall-clock time since start with no upper bound, so it keeps rising past the
     * duration, whereas ijkplayer's position stops at the stream's end.
     */
    @Override public long getCurrentPosition() {
        return playing ? System.currentTimeMillis() - startedAt : position;
    }

    /** An MP4's length from its movie header; a live stream (or another file) has none. */
    @Override public long getDuration() {
        return prepared ? duration : 0;
    }

    /** The movie header's duration of an MP4 file or .mp4 URL, read box by box up to it; 0 for anything else. */
    private static long readDuration(String path) {
        if (path.startsWith("http") && !path.toLowerCase(java.util.Locale.ROOT).endsWith(".mp4")) {
            return 0;
        }
        try (java.io.DataInputStream in = new java.io.DataInputStream(new java.io.BufferedInputStream(open(path)))) {
            while (true) {
                long size = in.readInt() & 0xffffffffL;
                String type = new String(in.readNBytes(4), java.nio.charset.StandardCharsets.ISO_8859_1);
                long header = 8;
                if (size == 1) {
                    size = in.readLong();
                    header = 16;
                }
                if (type.equals("moov")) {
                    continue;
                }
                if (type.equals("mvhd")) {
                    boolean wide = in.readInt() >>> 24 == 1;
                    in.skipNBytes(wide ? 16 : 8);
                    long timescale = in.readInt() & 0xffffffffL;
                    long duration = wide ? in.readLong() : in.readInt() & 0xffffffffL;
                    return duration * 1000 / timescale;
                }
                in.skipNBytes(size - header);
            }
        } catch (Exception e) {
            return 0;
        }
    }

    private static java.io.InputStream open(String path) throws java.io.IOException {
        if (!path.startsWith("http")) {
            return new java.io.FileInputStream(path);
        }
        java.net.URLConnection connection = new java.net.URL(path).openConnection();
        connection.setConnectTimeout(3000);
        connection.setReadTimeout(3000);
        return connection.getInputStream();
    }

    /** No frame is decoded, so the size stays unknown. */
    @Override public int getVideoWidth() {
        return 0;
    }

    @Override public int getVideoHeight() {
        return 0;
    }

    @Override public ITrackInfo[] getTrackInfo() {
        return new ITrackInfo[0];
    }

    /** Nothing is demuxed, so no metadata is known. */
    @Override public MediaInfo getMediaInfo() {
        return new MediaInfo();
    }

    @Override public void setOnPreparedListener(OnPreparedListener listener) {
        onPrepared = listener;
    }

    @Override public void setOnCompletionListener(OnCompletionListener listener) {
        onCompletion = listener;
    }

    @Override public void setOnBufferingUpdateListener(OnBufferingUpdateListener listener) {
        onBufferingUpdate = listener;
    }

    @Override public void setOnVideoSizeChangedListener(OnVideoSizeChangedListener listener) {
        onVideoSizeChanged = listener;
    }

    @Override public void setOnErrorListener(OnErrorListener listener) {
        onError = listener;
    }

    @Override public void setOnInfoListener(OnInfoListener listener) {
        onInfo = listener;
    }
}
