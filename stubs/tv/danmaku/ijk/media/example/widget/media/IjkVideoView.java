// Stand-in for ijkplayer's example IjkVideoView (not served), with the CarTrack overlay calls of the app's build of it.
// It plays through the IjkMediaPlayer stand-in (nothing is decoded or drawn); a local MP4's length is read from its
// header with mp4parser, as the player would know it after demuxing. The overlay has no recogniser here (CarTrack off).
package tv.danmaku.ijk.media.example.widget.media;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import org.mp4parser.muxer.Movie;
import org.mp4parser.muxer.Track;
import org.mp4parser.muxer.container.mp4.MovieCreator;

import tv.danmaku.ijk.media.example.application.CarTrackPlaybackConfig;
import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;

public class IjkVideoView extends FrameLayout {
    private IjkMediaPlayer player;
    private String path;
    private long durationMs;
    private float volume = 1f;
    private CarTrackPlaybackConfig carTrackConfig;
    private boolean carTrackSuspended;
    private IMediaPlayer.OnPreparedListener onPrepared;
    private IMediaPlayer.OnCompletionListener onCompletion;

    public IjkVideoView(Context context) {
        super(context);
    }

    public IjkVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnPreparedListener(IMediaPlayer.OnPreparedListener listener) {
        onPrepared = listener;
    }

    public void setOnCompletionListener(IMediaPlayer.OnCompletionListener listener) {
        onCompletion = listener;
    }

    public void setVideoPath(String path) {
        this.path = path;
        durationMs = readDurationMs(path);
        openVideo(0);
    }

    private void openVideo(long position) {
        stopPlayback();
        player = new IjkMediaPlayer();
        player.setOnPreparedListener(onPrepared);
        player.setOnCompletionListener(onCompletion);
        player.setVolume(volume, volume);
        player.setDataSource(path);
        player.seekTo(position);
        player.prepareAsync();
    }

    private static long readDurationMs(String path) {
        try {
            Movie movie = MovieCreator.build(path);
            long ms = 0;
            for (Track track : movie.getTracks()) {
                ms = Math.max(ms, track.getDuration() * 1000 / track.getTrackMetaData().getTimescale());
            }
            return ms;
        } catch (Exception | Error e) {
            return 0;
        }
    }

    /** The file being played when it is on the phone, else null. */
    public String getCurrentLocalVideoPath() {
        return path != null && !path.startsWith("http") && !path.startsWith("rtsp") ? path : null;
    }

    public void start() {
        if (player != null) player.start();
    }

    public void pause() {
        if (player != null) player.pause();
    }

    public boolean isPlaying() {
        return player != null && player.isPlaying();
    }

    public void seekTo(int msec) {
        if (player != null) player.seekTo(msec);
    }

    public int getDuration() {
        return (int) durationMs;
    }

    public int getCurrentPosition() {
        return player == null ? 0 : (int) Math.min(player.getCurrentPosition(), durationMs);
    }

    public void setVolume(float volume) {
        this.volume = volume;
        if (player != null) player.setVolume(volume, volume);
    }

    public void stopPlayback() {
        if (player != null) {
            player.release();
            player = null;
        }
    }

    /** A new decoder setting takes a new player, at the same position. */
    public void recreatePlayer() {
        if (path != null) openVideo(getCurrentPosition());
    }

    public void setSessionCarTrackConfig(CarTrackPlaybackConfig config) {
        carTrackConfig = config;
    }

    public void suspendCarTrackRecognition() {
        carTrackSuspended = true;
    }

    public void resumeCarTrackRecognition() {
        carTrackSuspended = false;
    }

    /** Redraws the overlay from a stored analysis; with no recogniser there is nothing to draw. */
    public void refreshCarTrackOverlay() {
    }
}
