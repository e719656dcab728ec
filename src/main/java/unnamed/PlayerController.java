/*
 * Wraps one ExoPlayer for a PlayerView. attachToView builds the player lazily through initPlayer,
 * which also creates the data source factory, registers this object as listener and sets
 * play-when-ready; playFile or playUri then load a progressive media source and prepare it. The
 * player field is the shared state. Every method that uses it, other than isInitialized,
 * attachToView and releasePlayer, throws when it is null, so those calls must come after
 * initPlayer or attachToView. releasePlayer detaches and releases the player and clears the field.
 * Only ready and ended state changes reach the optional PlaybackStateCallback.
 */
package unnamed;

import android.content.Context;
import android.net.Uri;

import com.google.android.exoplayer2.DeviceInfo;
import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.MediaMetadata;
import com.google.android.exoplayer2.PlaybackException;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.Tracks;
import com.google.android.exoplayer2.audio.AudioAttributes;
import com.google.android.exoplayer2.metadata.Metadata;
import com.google.android.exoplayer2.source.DefaultMediaSourceFactory;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;
import com.google.android.exoplayer2.trackselection.TrackSelectionParameters;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DefaultDataSource;
import com.google.android.exoplayer2.video.VideoSize;

import java.io.File;
import java.util.List;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class PlayerController implements Player.Listener {

  /**
   * Null until initPlayer runs and again after releasePlayer; isInitialized, attachToView and
   * releasePlayer test it directly, while the other readers throw on null.
   */
  public ExoPlayer player;

  /**
   * Created together with the player in initPlayer and never cleared, so after releasePlayer it
   * stays set while player is null.
   */
  public DataSource.Factory dataSourceFactory;

  /**
   * Receiver of play-state changes from onPlayerStateChanged; while it is null those changes are
   * dropped.
   */
  @Nullable
  public PlaybackStateCallback listener;

  /**
   * Duration as the player reports it for the current media; throws if the player was never built
   * or has been released.
   */
  public final long getDuration() {
    ExoPlayer exoPlayer = this.player;
    if (exoPlayer == null) {
      // The Kotlin intrinsic throws an UninitializedPropertyAccessException naming the field, so
      // the assignment after it never runs; this pattern, repeated below, acts as a non-null check
      // before each player call.
      Intrinsics.throwUninitializedPropertyAccessException("player");
      exoPlayer = null;
    }

    return exoPlayer.getDuration();
  }

  @Nullable
  public final PlaybackStateCallback getListener() {
    return this.listener;
  }

  /**
   * Current playback position as the player reports it, guarded by the same uninitialized check as
   * getDuration.
   */
  public final long getPosition() {
    ExoPlayer exoPlayer = this.player;
    if (exoPlayer == null) {
      Intrinsics.throwUninitializedPropertyAccessException("player");
      exoPlayer = null;
    }

    return exoPlayer.getCurrentPosition();
  }

  /**
   * True from initPlayer until releasePlayer; the data source factory is not consulted.
   */
  public final boolean isInitialized() {
    return this.player != null;
  }

  /**
   * Wraps the file URI in a progressive media source built from the shared data source factory,
   * replaces the player's media with it and prepares; playback starts on its own only if
   * play-when-ready is set, as initPlayer leaves it.
   */
  public final void playFile(@NotNull File uri) {
    Uri mediaUri = Uri.fromFile(uri);
    DataSource.Factory factory = this.dataSourceFactory;
    if (factory == null) {
      Intrinsics.throwUninitializedPropertyAccessException("dataSourceFactory");
      factory = null;
    }

    ProgressiveMediaSource source = new ProgressiveMediaSource.Factory(factory)
        .createMediaSource(MediaItem.fromUri(mediaUri));
    ExoPlayer exoPlayer = this.player;
    if (exoPlayer == null) {
      Intrinsics.throwUninitializedPropertyAccessException("player");
      exoPlayer = null;
    }

    // The true flag resets the playback position, so the new media starts from its default
    // position rather than where the previous one stopped.
    exoPlayer.setMediaSource(source, true);
    exoPlayer = this.player;
    if (exoPlayer == null) {
      Intrinsics.throwUninitializedPropertyAccessException("player");
      exoPlayer = null;
    }

    exoPlayer.prepare();
    // Prints the resolved URI to standard output once prepare has been requested.
    String message = "===============uri:" + mediaUri;
    System.out.println(message);
  }

  public final void playUri(@NotNull String uri) {
    Uri mediaUri;
    if (!StringsKt.startsWith(uri, "http", true)
        && (uri.startsWith("/") || Uri.parse(uri).getScheme() == null)) {
      mediaUri = Uri.fromFile(new File(uri));
    } else {
      mediaUri = Uri.parse(uri);
    }

    DataSource.Factory factory = this.dataSourceFactory;
    if (factory == null) {
      Intrinsics.throwUninitializedPropertyAccessException("dataSourceFactory");
      factory = null;
    }

    // Source construction and loading match playFile, without the log line.
    ProgressiveMediaSource source = new ProgressiveMediaSource.Factory(factory)
        .createMediaSource(MediaItem.fromUri(mediaUri));
    ExoPlayer exoPlayer = this.player;
    if (exoPlayer == null) {
      Intrinsics.throwUninitializedPropertyAccessException("player");
      exoPlayer = null;
    }

    exoPlayer.setMediaSource(source, true);
    exoPlayer = this.player;
    if (exoPlayer == null) {
      Intrinsics.throwUninitializedPropertyAccessException("player");
      exoPlayer = null;
    }

    exoPlayer.prepare();
  }

  /**
   * Builds a new player with a default media source factory and creates the data source factory
   * used by playFile and playUri; calling it again replaces both fields without releasing a player
   * already held.
   */
  public final void initPlayer(Context context) {
    ExoPlayer newPlayer = new ExoPlayer.Builder(context, new DefaultMediaSourceFactory(context)).build();
    this.player = newPlayer;
    this.dataSourceFactory = new DefaultDataSource.Factory(context);
    ExoPlayer exoPlayer = this.player;
    if (exoPlayer == null) {
      Intrinsics.throwUninitializedPropertyAccessException("player");
      exoPlayer = null;
    }

    // Registering here is what lets onPlayerStateChanged forward ready and ended states to the
    // callback.
    exoPlayer.addListener(this);
    // Sets play-when-ready before any media is loaded, so media prepared later starts as soon as
    // it is ready.
    this.play();
  }

  /**
   * Lifecycle hook; releasePlayer does nothing when no player is held, so repeated calls have no
   * further effect.
   */
  public void onDestroy() {
    this.releasePlayer();
  }

  /**
   * Clears play-when-ready; the player keeps its media and position, and play resumes from there.
   */
  public final void pause() {
    ExoPlayer exoPlayer = this.player;
    if (exoPlayer == null) {
      Intrinsics.throwUninitializedPropertyAccessException("player");
      exoPlayer = null;
    }

    exoPlayer.setPlayWhenReady(false);
  }

  /**
   * Does nothing before initialization. The field is cleared, so isInitialized becomes false and
   * the next attachToView builds a new player.
   */
  public final void releasePlayer() {
    ExoPlayer exoPlayer = this.player;
    if (exoPlayer != null) {
      ExoPlayer releasing = null;
      if (exoPlayer == null) {
        Intrinsics.throwUninitializedPropertyAccessException("player");
        exoPlayer = null;
      }

      // The listener is removed before release, so this player sends no further state changes to
      // the callback.
      exoPlayer.removeListener(this);
      ExoPlayer current = this.player;
      if (current == null) {
        Intrinsics.throwUninitializedPropertyAccessException("player");
      } else {
        releasing = current;
      }

      // releasing was taken from the same non-null field checked above, so it is set here.
      releasing.release();
      this.player = null;
    }

  }

  /**
   * Passes the position, in milliseconds as ExoPlayer expects, straight to the player for the
   * current media item.
   */
  public final void seekTo(long position) {
    ExoPlayer exoPlayer = this.player;
    if (exoPlayer == null) {
      Intrinsics.throwUninitializedPropertyAccessException("player");
      exoPlayer = null;
    }

    exoPlayer.seekTo(position);
  }

  public final void setListener(@Nullable PlaybackStateCallback listener) {
    this.listener = listener;
  }

  public final void setVolume(float volume) {
    ExoPlayer exoPlayer = this.player;
    if (exoPlayer == null) {
      Intrinsics.throwUninitializedPropertyAccessException("player");
      exoPlayer = null;
    }

    // When the player reports no audio component, the volume is ignored without error.
    ExoPlayer.AudioComponent audioComponent = exoPlayer.getAudioComponent();
    if (audioComponent != null) {
      audioComponent.setVolume(volume);
    }

  }

  /**
   * Sets play-when-ready; once prepared media becomes ready, onPlayerStateChanged reports true to
   * the callback.
   */
  public final void play() {
    ExoPlayer exoPlayer = this.player;
    if (exoPlayer == null) {
      Intrinsics.throwUninitializedPropertyAccessException("player");
      exoPlayer = null;
    }

    exoPlayer.setPlayWhenReady(true);
  }

  /**
   * On first use the player is built from the view's context and the error message provider is
   * installed; later calls only bind the existing player to the given view.
   */
  public final void attachToView(@NotNull PlayerView view) {
    if (this.player == null) {
      Context context = view.getContext();
      this.initPlayer(context);
      view.setErrorMessageProvider(PlaybackErrorMessageProvider.instance);
    }

    ExoPlayer exoPlayer = this.player;
    if (exoPlayer == null) {
      Intrinsics.throwUninitializedPropertyAccessException("player");
      exoPlayer = null;
    }

    view.setPlayer(exoPlayer);
  }

  /**
   * Gets true when the player becomes ready while set to play, and false when it becomes ready
   * while paused or when playback ends.
   */
  public interface PlaybackStateCallback {

    void onPlayState(boolean isPlaying);
  }

  /**
   * Every callback except onPlayerStateChanged only delegates to the interface's default.
   */
  @Override
  public void onAudioAttributesChanged(AudioAttributes audioAttributes) {
    Player.Listener.super.onAudioAttributesChanged(audioAttributes);
  }

  @Override
  public void onAudioSessionIdChanged(int audioSessionId) {
    Player.Listener.super.onAudioSessionIdChanged(audioSessionId);
  }

  @Override
  public void onAvailableCommandsChanged(Player.Commands availableCommands) {
    Player.Listener.super.onAvailableCommandsChanged(availableCommands);
  }

  @Override
  public void onCues(List cues) {
    Player.Listener.super.onCues(cues);
  }

  @Override
  public void onDeviceInfoChanged(DeviceInfo deviceInfo) {
    Player.Listener.super.onDeviceInfoChanged(deviceInfo);
  }

  @Override
  public void onDeviceVolumeChanged(int volume, boolean muted) {
    Player.Listener.super.onDeviceVolumeChanged(volume, muted);
  }

  @Override
  public void onEvents(Player player, Player.Events events) {
    Player.Listener.super.onEvents(player, events);
  }

  @Override
  public void onIsLoadingChanged(boolean isLoading) {
    Player.Listener.super.onIsLoadingChanged(isLoading);
  }

  /**
   * The callback is not driven from this event; play state reaches it only through
   * onPlayerStateChanged.
   */
  @Override
  public void onIsPlayingChanged(boolean isPlaying) {
    Player.Listener.super.onIsPlayingChanged(isPlaying);
  }

  @Override
  public void onLoadingChanged(boolean isLoading) {
    Player.Listener.super.onLoadingChanged(isLoading);
  }

  @Override
  public void onMaxSeekToPreviousPositionChanged(long maxSeekToPreviousPositionMs) {
    Player.Listener.super.onMaxSeekToPreviousPositionChanged(maxSeekToPreviousPositionMs);
  }

  @Override
  public void onMediaItemTransition(MediaItem mediaItem, int reason) {
    Player.Listener.super.onMediaItemTransition(mediaItem, reason);
  }

  @Override
  public void onMediaMetadataChanged(MediaMetadata mediaMetadata) {
    Player.Listener.super.onMediaMetadataChanged(mediaMetadata);
  }

  @Override
  public void onMetadata(Metadata metadata) {
    Player.Listener.super.onMetadata(metadata);
  }

  @Override
  public void onPlayWhenReadyChanged(boolean playWhenReady, int reason) {
    Player.Listener.super.onPlayWhenReadyChanged(playWhenReady, reason);
  }

  @Override
  public void onPlaybackParametersChanged(PlaybackParameters playbackParameters) {
    Player.Listener.super.onPlaybackParametersChanged(playbackParameters);
  }

  @Override
  public void onPlaybackStateChanged(int playbackState) {
    Player.Listener.super.onPlaybackStateChanged(playbackState);
  }

  @Override
  public void onPlaybackSuppressionReasonChanged(int playbackSuppressionReason) {
    Player.Listener.super.onPlaybackSuppressionReasonChanged(playbackSuppressionReason);
  }

  /**
   * Errors do not reach the PlaybackStateCallback, so a failed load leaves it without a final
   * false.
   */
  @Override
  public void onPlayerError(PlaybackException error) {
    Player.Listener.super.onPlayerError(error);
  }

  @Override
  public void onPlayerErrorChanged(PlaybackException error) {
    Player.Listener.super.onPlayerErrorChanged(error);
  }

  /**
   * When ready, forwards playWhenReady, so a ready but paused player reports false; ending always
   * reports false, and one state can match only one of the two checks.
   */
  @Override
  public void onPlayerStateChanged(boolean playWhenReady, int state) {
    // Idle and buffering states never reach the callback.
    if (state == Player.STATE_READY) {
      // The field is read once into a local; when it is null the state change is simply dropped.
      PlaybackStateCallback callback = this.listener;
      if (callback != null) {
        callback.onPlayState(playWhenReady);
      }
    }

    if (state == Player.STATE_ENDED) {
      PlaybackStateCallback callback = this.listener;
      if (callback != null) {
        callback.onPlayState(false);
      }
    }

  }

  @Override
  public void onPlaylistMetadataChanged(MediaMetadata mediaMetadata) {
    Player.Listener.super.onPlaylistMetadataChanged(mediaMetadata);
  }

  @Override
  public void onPositionDiscontinuity(int reason) {
    Player.Listener.super.onPositionDiscontinuity(reason);
  }

  @Override
  public void onPositionDiscontinuity(Player.PositionInfo oldPosition, Player.PositionInfo newPosition, int reason) {
    Player.Listener.super.onPositionDiscontinuity(oldPosition, newPosition, reason);
  }

  @Override
  public void onRenderedFirstFrame() {
    Player.Listener.super.onRenderedFirstFrame();
  }

  @Override
  public void onRepeatModeChanged(int repeatMode) {
    Player.Listener.super.onRepeatModeChanged(repeatMode);
  }

  @Override
  public void onSeekBackIncrementChanged(long seekBackIncrementMs) {
    Player.Listener.super.onSeekBackIncrementChanged(seekBackIncrementMs);
  }

  @Override
  public void onSeekForwardIncrementChanged(long seekForwardIncrementMs) {
    Player.Listener.super.onSeekForwardIncrementChanged(seekForwardIncrementMs);
  }

  @Override
  public void onShuffleModeEnabledChanged(boolean shuffleModeEnabled) {
    Player.Listener.super.onShuffleModeEnabledChanged(shuffleModeEnabled);
  }

  @Override
  public void onSkipSilenceEnabledChanged(boolean skipSilenceEnabled) {
    Player.Listener.super.onSkipSilenceEnabledChanged(skipSilenceEnabled);
  }

  @Override
  public void onSurfaceSizeChanged(int width, int height) {
    Player.Listener.super.onSurfaceSizeChanged(width, height);
  }

  @Override
  public void onTimelineChanged(Timeline timeline, int reason) {
    Player.Listener.super.onTimelineChanged(timeline, reason);
  }

  @Override
  public void onTrackSelectionParametersChanged(TrackSelectionParameters parameters) {
    Player.Listener.super.onTrackSelectionParametersChanged(parameters);
  }

  @Override
  public void onTracksChanged(Tracks tracks) {
    Player.Listener.super.onTracksChanged(tracks);
  }

  @Override
  public void onVideoSizeChanged(VideoSize videoSize) {
    Player.Listener.super.onVideoSizeChanged(videoSize);
  }

  @Override
  public void onVolumeChanged(float volume) {
    Player.Listener.super.onVolumeChanged(volume);
  }
}
