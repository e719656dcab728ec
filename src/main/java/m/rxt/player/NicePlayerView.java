/*
 * Embeds a video player in a ConstraintLayout, backed by either an ijkplayer instance or the
 * platform player, and draws into a NiceTextureView or a SurfaceView placed in binding.container.
 * A setDataSource call records the source, shows the loading views, builds a fresh player and
 * attaches the texture view. When that view's SurfaceTexture becomes available,
 * bindPlayerListeners wires the player callbacks and the inflated controls, builds a
 * PlayerController, sets the surface and source, and starts asynchronous preparation. The player
 * callbacks then move playState, toggle the play, pause and replay buttons, and notify the
 * optional PlayEvent and PlayerListener. releasePlayer drops the player, texture and surface so
 * the next load starts from nothing.
 */
package m.rxt.player;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.SurfaceTexture;
import android.net.Uri;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.TextureView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.SeekBar;

import androidx.constraintlayout.widget.ConstraintLayout;

import java.io.File;
import java.io.FileDescriptor;
import java.io.FileOutputStream;

import tv.danmaku.ijk.media.player.AndroidMediaPlayer;
import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;
import tv.danmaku.ijk.media.player.misc.IMediaDataSource;

import unnamed.HardwareFeatures;
import unnamed.NicePlayerBinding;

/**
 * Acts as its own TextureView listener, so the texture callbacks below decide when a freshly built
 * player gets bound and prepared.
 */
public final class NicePlayerView extends ConstraintLayout implements TextureView.SurfaceTextureListener {
   /**
    * These two values are matched by literal 111 and 222 in initPlayer's switch; any other
    * playType also selects the platform player there.
    */
   public static final int PLAY_TYPE_IJK = 111;
   public static final int PLAY_TYPE_ANDROID = 222;
   public static final NicePlayerView.Companion companion = new NicePlayerView.Companion();
   /**
    * Replaced by initPlayer on every load and set to null by releasePlayer; every use checks it
    * for null first.
    */
   public IMediaPlayer mediaPlayer;
   /**
    * Mirrors the last value passed to updatePlaybackUi, not the player's own state, and decides
    * whether setControlViewDisplay toggles the pause or the play button.
    */
   public boolean isPlaying;
   public boolean controlsShown;
   public PlayerController playerController;
   /**
    * Set when the SurfaceView's surface is destroyed while it is in use, so the next
    * surfaceCreated can resume playback by clicking play.
    */
   public boolean surfaceDestroyed;
   public NicePlayerView.PlayerListener playerListener;
   /**
    * Never assigned, so it holds Java's default 0, which is also the initial playState.
    */
   public int stateIdle;
   public final int stateError;
   public final int statePreparing;
   public final int statePrepared;
   public final int statePlaying;
   public final int statePaused;
   public final int stateBufferingPlaying;
   public final int stateBufferingPaused;
   public final int stateCompleted;
   /**
    * Holds one of the state fields' values. getDuration and getPosition read it so they don't
    * query a player that was never loaded.
    */
   public int playState;
   public IMediaDataSource mediaDataSource;
   public FileDescriptor dataDescriptor;
   public int playType;
   // Either a URI, or the marker "fdDataSource" / "fileDescriptor" for the other source kinds
   public String dataSourceUri;
   public NiceTextureView textureView;
   public SurfaceTexture surfaceTexture;
   public Surface surface;
   /**
    * False right after initPlayer and true once bindPlayerListeners runs.
    * onSurfaceTextureAvailable uses it to bind a new player to a texture it already holds.
    */
   private boolean playerBound;
   public NicePlayerView.PlayEvent playEvent;
   public NicePlayerBinding binding;

   // updatePlaybackUi with showReplay defaulting to false when bit 2 of mask is set
   public static void updatePlaybackUiDefault(NicePlayerView playerView, boolean playing, boolean showReplay, int mask, Object marker) {
      // Every caller in this class passes mask 2, so showReplay is always forced to false. For
      // example (true, false, 2, null) becomes updatePlaybackUi(true, false), which hides the
      // replay button.
      if ((mask & 2) != 0) {
         showReplay = false;
      }

      playerView.updatePlaybackUi(playing, showReplay);
   }

   /**
    * Runs once prepareAsync finishes. Playback starts immediately, with no separate play click
    * needed.
    */
   public static void onPrepared(NicePlayerView playerView, IMediaPlayer mp) {
      mp.start();
      int playStatePlaying = playerView.statePlaying;
      playerView.playState = playStatePlaying;
      // Hides the spinner that setDataSource showed. onInfo also hides it when rendering starts or
      // buffering ends.
      playerView.setLoadingVisible(false);
      updatePlaybackUiDefault(playerView, true, false, 2, null);
      NicePlayerView.PlayEvent playEventListener = playerView.playEvent;
      if (playEventListener != null) {
         playEventListener.onLoadingChanged(false);
      }

   }

   /**
    * After the end of media, shows the controls and sets the seek bar back to 0 before marking the
    * state completed. The replay button stays hidden because the mask forces showReplay to false.
    */
   public static void onCompletion(NicePlayerView playerView, IMediaPlayer mp) {
      updatePlaybackUiDefault(playerView, false, false, 2, null);
      // The controls are shown after isPlaying has been set to false, so setControlViewDisplay
      // reveals the play button rather than the pause button.
      playerView.setControlViewDisplay(true);
      playerView.binding.seekBar.setProgress(0);
      playerView.playerController.resetPlayback();
      playerView.playState = playerView.stateCompleted;
   }

   /**
    * Each buffering percent goes straight to the controller, which reports it back through its
    * ProgressListener as the seek bar's secondary progress.
    */
   public static void onBufferingProgress(NicePlayerView playerView, IMediaPlayer mp, int i) {
      playerView.playerController.setBufferPercent(i);
   }

   /**
    * Reloads from the stored source: the player is stopped, released and then rebuilt through
    * setDataSource(String).
    */
   public static void onRetryClick(NicePlayerView playerView, View it) {
      // An empty dataSourceUri means nothing has been loaded yet, so the click does nothing.
      if (playerView.dataSourceUri.length() > 0) {
         playerView.stopPlayback();
         playerView.releasePlayer();
         // For the marker values "fdDataSource" and "fileDescriptor", this stores the marker
         // again, so bindPlayerListeners still reads the mediaDataSource or dataDescriptor saved
         // earlier.
         playerView.setDataSource(playerView.dataSourceUri);
      }

   }

   /**
    * The values 0 and 8 are View.VISIBLE and View.GONE. Title, subtitle, control bar and seek bar
    * follow show together.
    */
   private final void setControlViewDisplay(boolean show) {
      this.binding.titleText.setVisibility(show ? 0 : 8);
      this.binding.subtitleText.setVisibility(show ? 0 : 8);
      this.binding.controlBar.setVisibility(show ? 0 : 8);
      this.binding.seekBar.setVisibility(show ? 0 : 8);
      // Only one of play and pause is touched here. Hiding the controls while playing leaves the
      // play button in whatever state it was in, and updatePlaybackUi keeps the pair consistent
      // only while controls are shown.
      if (this.isPlaying) {
         this.binding.pauseButton.setVisibility(show ? 0 : 8);
      } else {
         this.binding.playButton.setVisibility(show ? 0 : 8);
      }

      this.controlsShown = show;
   }

   /**
    * Hides the controls after starting, so the view shows bare video. A tap on the view brings the
    * controls back through onControllerToggle.
    */
   public static void onPlayClick(NicePlayerView playerView, View it) {
      updatePlaybackUiDefault(playerView, true, false, 2, null);
      playerView.playerController.startPlayback();
      int playStatePlaying = playerView.statePlaying;
      playerView.playState = playStatePlaying;
      playerView.setControlViewDisplay(false);
   }

   public static void onBufferingUpdate(NicePlayerView playerView, IMediaPlayer mp, int i) {
      playerView.playerController.setBufferPercent(i);
   }

   /**
    * Wired as the click listener of the whole view by bindPlayerListeners.
    */
   public static void onControllerToggle(NicePlayerView playerView, View it) {
      // The flag is flipped first, so the branch below reads the new visibility: hideControls runs
      // when the controls have just been made visible.
      playerView.setControlViewDisplay(!playerView.controlsShown);
      if (playerView.controlsShown) {
         playerView.playerController.hideControls();
      } else {
         playerView.playerController.showControls();
      }

   }

   /**
    * The 3, 701 and 702 cases carry the platform MediaPlayer info constants named in their log
    * text. Only rendering start and buffering end hide the loading views, and no case changes
    * playState.
    */
   public static boolean onInfo(NicePlayerView playerView, IMediaPlayer mp, int what, int extra) {
      switch(what) {
      case 3:
         playerView.setLoadingVisible(false);
         Log.d("123->", "onInfo \u2014\u2014> MEDIA_INFO_VIDEO_RENDERING_START\uff1aSTATE_PLAYING");
         break;
      case 701:
         Log.d("123->", "onInfo \u2014\u2014> MEDIA_INFO_BUFFERING_START\uff1aSTATE_BUFFERING_PLAYING");
         break;
      case 702:
         Log.d("123->", "onInfo \u2014\u2014> MEDIA_INFO_BUFFERING_END\uff1a STATE_PAUSED");
         playerView.setLoadingVisible(false);
         break;
      case 801:
         Log.d("123->", "\u89c6\u9891\u4e0d\u80fdseekTo\uff0c\u4e3a\u76f4\u64ad\u89c6\u9891");
         break;
      case 10001:
         Log.d("123->", "\u89c6\u9891\u65cb\u8f6c\u89d2\u5ea6\uff1a" + extra);
         break;
      default:
         Log.d("123->", "onInfo \u2014\u2014> what\uff1a" + what);
      }

      // Returning true reports every info event as handled, including ones that fall to the
      // default branch.
      return true;
   }

   /**
    * Shows the replay button, which is the only path to recovery here, since onRetryClick rebuilds
    * the player from dataSourceUri.
    */
   public static boolean onError(NicePlayerView playerView, IMediaPlayer mp, int what, int extra) {
      playerView.updatePlaybackUi(false, true);
      int playStateError = playerView.stateError;
      playerView.playState = playStateError;
      NicePlayerView.PlayEvent playEventListener = playerView.playEvent;
      if (playEventListener != null) {
         playEventListener.onLoadingChanged(true);
      }

      // Returning true marks the error handled, so the player does not go on to report completion
      // and the replay button stays shown.
      return true;
   }

   /**
    * Only the video width and height are used; the aspect-ratio numerator and denominator are
    * ignored.
    */
   public static void onVideoSizeChanged(NicePlayerView playerView, IMediaPlayer mp, int width, int height, int sarNum, int sarDen) {
      NiceTextureView view = playerView.textureView;
      // textureView is null after releasePlayer or when the SurfaceView path is in use, and then
      // the size change is dropped.
      if (view != null) {
         view.setVideoSize(width, height);
      }

   }

   /**
    * Unlike onPlayClick, the controls stay as they are, so the play button that updatePlaybackUi
    * just made visible remains on screen.
    */
   public static void onPauseClick(NicePlayerView playerView, View it) {
      updatePlaybackUiDefault(playerView, false, false, 2, null);
      playerView.playerController.pausePlayback();
      int playStatePause = playerView.statePaused;
      playerView.playState = playStatePause;
   }

   /**
    * Adds the texture view as the bottom child of the container, centred, with full width and
    * wrapped height. The -1, -2 and 17 are MATCH_PARENT, WRAP_CONTENT and Gravity.CENTER.
    */
   public final void attachTextureView() {
      // A View can have only one parent. Removing it first lets the same texture view be attached
      // again on each load without an IllegalStateException.
      this.binding.container.removeView(this.textureView);
      FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(-1, -2, 17);
      this.binding.container.addView(this.textureView, 0, params);
   }

   /**
    * An alternative to the texture path. It replaces everything in the container with a new
    * SurfaceView whose callbacks build, bind and pause the player.
    */
   public final void attachSurfaceView() {
      if (this.binding.container.getChildCount() > 0) {
         this.binding.container.removeAllViews();
      }

      // A new SurfaceView is created on each call, so earlier callbacks go away with the view that
      // was removed.
      SurfaceView surfaceView = new SurfaceView(this.getContext());
      surfaceView.getHolder().addCallback(new SurfaceHolder.Callback() {
         @Override
         public void surfaceCreated(SurfaceHolder holder) {
            // Resumes only after a destroy recorded by surfaceDestroyed. The first creation does
            // nothing, because surfaceChanged does the binding.
            if (NicePlayerView.this.surfaceDestroyed) {
               NicePlayerView.this.surfaceDestroyed = false;
               NicePlayerView.this.binding.playButton.performClick();
            }

         }

         // Builds a player if none exists, then stores the holder's surface and binds.
         // bindPlayerListeners uses this non-null surface instead of wrapping surfaceTexture, then
         // sets the source and prepares again on each change.
         @Override
         public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            System.out.println("============surfaceChanged==================");
            if (NicePlayerView.this.mediaPlayer == null) {
               NicePlayerView.this.initPlayer();
            }

            NicePlayerView.this.surface = holder.getSurface();
            NicePlayerView.this.bindPlayerListeners();
         }

         // Pauses rather than releasing, so the same player can continue once surfaceCreated fires
         // and clicks play.
         @Override
         public void surfaceDestroyed(SurfaceHolder holder) {
            try {
               IMediaPlayer player = NicePlayerView.this.mediaPlayer;
               if (player != null) {
                  player.pause();
               }

               // The flag is set only if pause did not throw; after an exception the next
               // surfaceCreated will not auto-resume.
               NicePlayerView.this.surfaceDestroyed = true;
            } catch (Exception e) {
               System.out.println("=========================================");
               e.printStackTrace();
            }

         }
      });
      FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(-1, -2);
      this.binding.container.addView(surfaceView, params);
   }

   /**
    * Tears down any previous player in the order reset, setDisplay(null), release, then creates a
    * new one. It sets neither the surface nor the source, which bindPlayerListeners supplies
    * later.
    */
   public final void initPlayer() {
      // Cleared so that onSurfaceTextureAvailable, finding a texture already held, still binds
      // this new player.
      this.playerBound = false;
      // The repeated null checks guard each step separately, and mediaPlayer is set to null so
      // that a failure building the new player never leaves a released one in place.
      if (this.mediaPlayer != null) {
         IMediaPlayer player = this.mediaPlayer;
         if (player != null) {
            player.reset();
         }

         player = this.mediaPlayer;
         if (player != null) {
            player.setDisplay(null);
         }

         player = this.mediaPlayer;
         if (player != null) {
            player.release();
         }

         this.mediaPlayer = null;
      }

      // The player kind is chosen at each load from playType. The constructor defaults it to
      // PLAY_TYPE_IJK, so setPlayType must be called before setDataSource to take effect.
      switch(this.playType) {
      case 111:
         this.mediaPlayer = new IjkMediaPlayer();
         break;
      case 222:
         this.mediaPlayer = new AndroidMediaPlayer();
         break;
      default:
         this.mediaPlayer = new AndroidMediaPlayer();
      }

      // ijkplayer options apply only to the ijk instance. In IjkMediaPlayer, category 4 holds
      // player options and category 1 format options, and all must be set before prepareAsync.
      if (this.mediaPlayer instanceof IjkMediaPlayer) {
         HardwareFeatures features = HardwareFeatures.INSTANCE;
         long value = features.useHardwareCodec() ? 1L : 0L;
         IjkMediaPlayer ijkPlayer = (IjkMediaPlayer) this.mediaPlayer;
         // HEVC hardware decoding follows HardwareFeatures.useHardwareCodec(), while the general
         // mediacodec options below follow useMediaCodec() separately.
         ijkPlayer.setOption(4, "mediacodec-hevc", value);
         ijkPlayer.setOption(4, "overlay-format", 842225234L);
         ijkPlayer.setOption(1, "protocol_whitelist", "crypto,file,http,https,tcp,tls,udp");
         ijkPlayer.setOption(1, "allowed_extensions", "ALL");
         ijkPlayer.setOption(4, "framedrop", 0L);
         ijkPlayer.setOption(4, "allowed_media_types", "video");
         ijkPlayer.setOption(4, "enable-accurate-seek", 1L);
         ijkPlayer.setOption(1, "dns_cache_clear", 1L);
         ijkPlayer.setOption(4, "packet-buffering", 1L);
         ijkPlayer.setOption(1, "flush_packets", 1L);
         value = 0L;
         // value is reused, and the three mediacodec options below share this one flag: 1 enables
         // them all and 0 disables them all.
         if (features.useMediaCodec()) {
            value = 1L;
         }

         ijkPlayer.setOption(4, "mediacodec", value);
         ijkPlayer.setOption(4, "mediacodec-auto-rotate", value);
         ijkPlayer.setOption(4, "mediacodec-handle-resolution-change", value);
      }

   }

   public final void ensureTextureView() {
      if (this.textureView == null) {
         this.textureView = new NiceTextureView(this.getContext());
         this.textureView.setSurfaceTextureListener(this);
      }

   }

   public final void noop() {
   }

   public final boolean isPlaying() {
      return this.isPlaying;
   }

   /**
    * Wires one player into the view and starts loading it. The order matters: listeners first,
    * then surface, then source, then prepareAsync, so onPrepared and onError are in place before
    * preparation can finish.
    */
   public final void bindPlayerListeners() {
      this.playerBound = true;
      try {
         IMediaPlayer player = this.mediaPlayer;
         if (player != null) {
            player.setOnPreparedListener(mp -> onPrepared(this, mp));
         }

         player = this.mediaPlayer;
         if (player != null) {
            player.setOnErrorListener((mp, what, extra) -> onError(this, mp, what, extra));
         }

         player = this.mediaPlayer;
         if (player != null) {
            player.setOnVideoSizeChangedListener((mp, width, height, sarNum, sarDen) -> onVideoSizeChanged(this, mp, width, height, sarNum, sarDen));
         }

         player = this.mediaPlayer;
         if (player != null) {
            player.setOnInfoListener((mp, what, extra) -> onInfo(this, mp, what, extra));
         }

         // Each setOn…Listener call and each playerController assignment replaces the one before.
         // The lambdas read playerView.playerController when they fire, so they use the latest
         // controller.
         this.playerController = new PlayerController(this.mediaPlayer, new PlayerController.ProgressListener() {
            @Override
            public void onProgressUpdate(String title, String subtitle, int progress, int secondaryProgress) {
               NicePlayerView.this.binding.titleText.setText(title);
               NicePlayerView.this.binding.subtitleText.setText(subtitle);
               NicePlayerView.this.binding.seekBar.setSecondaryProgress(secondaryProgress);
               NicePlayerView.this.binding.seekBar.setProgress(progress);
            }
         });
         player = this.mediaPlayer;
         if (player != null) {
            player.setOnBufferingUpdateListener((mp, percent) -> onBufferingProgress(this, mp, percent));
         }

         player = this.mediaPlayer;
         if (player != null) {
            player.setOnCompletionListener(mp -> onCompletion(this, mp));
         }

         this.playerController = new PlayerController(this.mediaPlayer, new PlayerController.ProgressListener() {
            @Override
            public void onProgressUpdate(String title, String subtitle, int progress, int secondaryProgress) {
               NicePlayerView.this.binding.titleText.setText(title);
               NicePlayerView.this.binding.subtitleText.setText(subtitle);
               NicePlayerView.this.binding.seekBar.setSecondaryProgress(secondaryProgress);
               NicePlayerView.this.binding.seekBar.setProgress(progress);
            }
         });
         // This replaces the onBufferingProgress listener set just above. Both forward the same
         // percent to the current controller.
         player = this.mediaPlayer;
         if (player != null) {
            player.setOnBufferingUpdateListener((mp, percent) -> onBufferingUpdate(this, mp, percent));
         }

         // Clicks are re-registered on every bind. Each setter replaces the previous listener, so
         // binding again never stacks handlers.
         this.setOnClickListener(it -> onControllerToggle(this, it));
         this.binding.playButton.setOnClickListener(it -> onPlayClick(this, it));
         this.binding.pauseButton.setOnClickListener(it -> onPauseClick(this, it));
         this.binding.replayButton.setOnClickListener(it -> onRetryClick(this, it));
         // The seek bar's range is whatever the controller reports through onProgressUpdate;
         // progress values are passed to seekTo unchanged.
         this.binding.seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
               // Programmatic progress updates from the controller also fire this callback with
               // fromUser false. Only user drags seek, which avoids a feedback loop.
               if (fromUser) {
                  NicePlayerView.this.playerController.seekTo(progress);
               }

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
               NicePlayerView.this.playerController.onSeekStart();
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
               NicePlayerView.this.playerController.onSeekEnd(seekBar);
            }
         });
         // In the texture path the surface is null after releasePlayer, so a new Surface wraps the
         // current SurfaceTexture. The SurfaceView path has already stored the holder's surface
         // here.
         Surface currentSurface = this.surface;
         if (currentSurface == null) {
            currentSurface = new Surface(this.surfaceTexture);
            this.surface = currentSurface;
         }

         player = this.mediaPlayer;
         if (player != null) {
            player.setSurface(currentSurface);
         }

         // The marker strings choose the source kind; any other value, including an empty one, is
         // parsed as a URI.
         if ("fdDataSource".equals(this.dataSourceUri)) {
            player = this.mediaPlayer;
            if (player != null) {
               player.setDataSource(this.mediaDataSource);
            }
         } else if ("fileDescriptor".equals(this.dataSourceUri)) {
            player = this.mediaPlayer;
            if (player != null) {
               player.setDataSource(this.dataDescriptor);
            }
         } else {
            player = this.mediaPlayer;
            if (player != null) {
               player.setDataSource(this.getContext().getApplicationContext(), Uri.parse(this.dataSourceUri), null);
            }
         }

         // Preparation is asynchronous, and playback begins in onPrepared. A failure arrives
         // through onError rather than as an exception here.
         player = this.mediaPlayer;
         if (player != null) {
            player.prepareAsync();
         }
      } catch (Throwable thrown) {
         // Rethrows whatever setDataSource threw, such as an IOException, unchanged and unwrapped,
         // out of this method that declares no checked exceptions.
         throw sneakyThrow(thrown);
      }

   }

   /**
    * Pauses and updates the buttons and listeners, but leaves playState as it was, unlike
    * onPauseClick.
    */
   public final void pausePlayback() {
      IMediaPlayer player = this.mediaPlayer;
      if (player != null) {
         player.pause();
      }

      updatePlaybackUiDefault(this, false, false, 2, null);
   }

   /**
    * Keeps isPlaying, the buttons and both listener interfaces in step. PlayEvent is told first,
    * then the replay button is set, then PlayerListener receives onPlay or onPause.
    */
   public final void updatePlaybackUi(boolean playing, boolean showReplayButton) {
      this.isPlaying = playing;
      // While the controls are hidden the play and pause buttons are left alone;
      // setControlViewDisplay picks the right one from isPlaying when they next appear.
      if (this.controlsShown) {
         this.binding.playButton.setVisibility(playing ? 8 : 0);
         this.binding.pauseButton.setVisibility(playing ? 0 : 8);
      }

      NicePlayerView.PlayEvent event = this.playEvent;
      if (event != null) {
         event.onPlayingChanged(playing);
      }

      // Outside the updatePlaybackUiDefault wrapper, only onError passes true here.
      this.binding.replayButton.setVisibility(showReplayButton ? 0 : 8);
      NicePlayerView.PlayerListener listener = this.playerListener;
      if (playing) {
         if (listener != null) {
            listener.onPlay();
         }
      } else if (listener != null) {
         listener.onPause();
      }

   }

   public final void releasePlayer() {
      // mediaPlayer is cleared once released, so initPlayer builds the next one without touching
      // it again.
      IMediaPlayer player = this.mediaPlayer;
      if (player != null) {
         player.release();
      }

      this.mediaPlayer = null;

      // Dropping the texture and surface makes the next setDataSource create a new
      // NiceTextureView, whose first onSurfaceTextureAvailable finds surfaceTexture null and
      // binds.
      this.textureView = null;
      this.surfaceTexture = null;
      this.surface = null;
      this.binding.container.removeAllViews();
      // playerController is null until the first bind, so releasing before any load skips it.
      if (this.playerController != null) {
         this.playerController.release();
      }

      updatePlaybackUiDefault(this, false, false, 2, null);
      this.setControlViewDisplay(false);
      // Returning to idle (0) makes getDuration and getPosition report 0 until the next load.
      this.playState = this.stateIdle;
   }

   /**
    * Writes the current texture contents as a JPEG into dirPath and returns its absolute path, or
    * an empty string when there is no texture view or any step throws.
    */
   public final String captureFrame(String dirPath) {
      // Only the texture path can capture, so after releasePlayer or with a SurfaceView the result
      // is an empty string.
      if (this.textureView == null) {
         return "";
      }

      try {
         // The bitmap is sized to this view's measured size, not the video's, so the frame is
         // scaled to the view.
         int width = this.getMeasuredWidth();
         int height = this.getMeasuredHeight();
         NiceTextureView view = this.textureView;
         Bitmap bitmap = view != null ? view.getBitmap(width, height) : null;
         // The file name is SHOT_IMAGE followed by the current epoch milliseconds and .JPG, for
         // example SHOT_IMAGE1700000000000.JPG; two captures in the same millisecond write to the
         // same file.
         File file = new File(dirPath, "SHOT_IMAGE" + System.currentTimeMillis() + ".JPG");
         String capturePath = file.getAbsolutePath();
         FileOutputStream fos = new FileOutputStream(file);
         // With a null bitmap the stream is still created and closed, leaving an empty file whose
         // path is returned as success.
         if (bitmap != null) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
         }

         fos.close();
         // This reduces to bitmap being non-null and not yet recycled; the bitmap is freed once it
         // has been written.
         if ((bitmap == null || !bitmap.isRecycled()) && bitmap != null) {
            bitmap.recycle();
         }

         Log.d("shotImage-->", "\u4fdd\u5b58\u6210\u529f\uff0c\u5df2\u7ecf\u4fdd\u5b58\u5230" + capturePath);
         return capturePath;
      } catch (Exception e) {
         e.printStackTrace();
         Log.d("shotImage-->", "\u4fdd\u5b58\u5931\u8d25" + e);
         return "";
      }
   }

   public final void setLoadingVisible(boolean visible) {
      if (visible) {
         this.binding.loadingBar.setVisibility(0);
         this.binding.loadingLabel.setVisibility(0);
      } else {
         this.binding.loadingBar.setVisibility(8);
         this.binding.loadingLabel.setVisibility(8);
      }

   }

   /**
    * Pauses before stop and hides the replay button, but keeps the player object, so onRetryClick
    * follows this with releasePlayer.
    */
   public final void stopPlayback() {
      IMediaPlayer player = this.mediaPlayer;
      if (player != null) {
         player.pause();
      }

      player = this.mediaPlayer;
      if (player != null) {
         player.stop();
      }

      updatePlaybackUiDefault(this, false, false, 2, null);
   }

   /**
    * Returns 0 while idle or with no player, and also when the player throws. The value is in the
    * player's time unit, milliseconds for both player kinds.
    */
   public final long getDuration() {
      try {
         IMediaPlayer player = this.mediaPlayer;
         if (player != null && this.playState != this.stateIdle) {
            return player.getDuration();
         }

         return 0L;
      } catch (Exception e) {
         e.printStackTrace();
         return 0L;
      }
   }

   public final long getPosition() {
      try {
         IMediaPlayer player = this.mediaPlayer;
         if (player != null && this.playState != this.stateIdle) {
            return player.getCurrentPosition();
         }

         return 0L;
      } catch (Exception e) {
         e.printStackTrace();
         return 0L;
      }
   }

   /**
    * These getters expose the fixed state codes set in the constructor: idle 0, error -1, then 1
    * through 7 from preparing to completed.
    */
   public final int getSTATE_IDLE() {
      return this.stateIdle;
   }

   public final int getSTATE_ERROR() {
      return this.stateError;
   }

   public final int getSTATE_PREPARING() {
      return this.statePreparing;
   }

   public final int getSTATE_PREPARED() {
      return this.statePrepared;
   }

   public final int getSTATE_PLAYING() {
      return this.statePlaying;
   }

   public final int getSTATE_PAUSED() {
      return this.statePaused;
   }

   public final int getSTATE_BUFFERING_PLAYING() {
      return this.stateBufferingPlaying;
   }

   public final int getSTATE_BUFFERING_PAUSED() {
      return this.stateBufferingPaused;
   }

   public final int getSTATE_COMPLETED() {
      return this.stateCompleted;
   }

   public final NicePlayerView.PlayEvent getPlayEvent() {
      return this.playEvent;
   }

   @Override
   public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
      // A null surfaceTexture means first use or after releasePlayer: keep the texture and
      // prepare. Otherwise the view was re-attached, so the held texture is put back and the
      // player's cached Surface keeps drawing; a new player not yet bound is bound to it.
      SurfaceTexture current = this.surfaceTexture;
      if (current == null) {
         this.surfaceTexture = surface;
         this.bindPlayerListeners();
      } else {
         NiceTextureView view = this.textureView;
         if (view != null) {
            view.setSurfaceTexture(current);
         }

         if (!this.playerBound) {
            this.bindPlayerListeners();
         }
      }

   }

   @Override
   public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
   }

   /**
    * Returning false when a texture is held keeps the SurfaceTexture alive across detach, so
    * onSurfaceTextureAvailable can reattach it. Returning true after releasePlayer lets the system
    * free it.
    */
   @Override
   public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
      return this.surfaceTexture == null;
   }

   @Override
   public void onSurfaceTextureUpdated(SurfaceTexture surface) {
   }

   /**
    * All three setDataSource variants share this order: store the source, show loading, rebuild
    * the player, then attach the texture view. Binding and preparation wait for the texture
    * callback.
    */
   public final void setDataSource(IMediaDataSource mediaDataSource) {
      this.mediaDataSource = mediaDataSource;
      this.dataSourceUri = "fdDataSource";
      this.setLoadingVisible(true);
      // initPlayer runs before the view is attached, so the player exists by the time
      // onSurfaceTextureAvailable binds it.
      this.initPlayer();
      this.ensureTextureView();
      // Attaching is what lets the view obtain its SurfaceTexture and fire
      // onSurfaceTextureAvailable, which prepares the source.
      this.attachTextureView();
   }

   public final void setDataSourceFileDescriptor(FileDescriptor fileDescriptor) {
      this.dataDescriptor = fileDescriptor;
      this.dataSourceUri = "fileDescriptor";
      this.setLoadingVisible(true);
      this.initPlayer();
      this.ensureTextureView();
      this.attachTextureView();
   }

   public final void setOnPlayerListener(NicePlayerView.PlayerListener listener) {
      this.playerListener = listener;
   }

   public final void setPlayEvent(NicePlayerView.PlayEvent playEvent) {
      this.playEvent = playEvent;
   }

   public final void setPlayType(int type) {
      this.playType = type;
   }

   /**
    * Takes a URI string, or one of the marker values that onRetryClick passes back in. Calling it
    * before attaching to a window only queues the load until a texture exists.
    */
   public final void setDataSource(String uri) {
      this.dataSourceUri = uri;
      this.setLoadingVisible(true);
      this.initPlayer();
      this.ensureTextureView();
      this.attachTextureView();
   }

   /**
    * Inflates the controls into this view and sets the state codes. Loading starts only with a
    * later setDataSource call.
    */
   public NicePlayerView(Context context, AttributeSet attrs, int defStyleAttr) {
      super(context, attrs, defStyleAttr);
      this.binding = NicePlayerBinding.inflate(LayoutInflater.from(context), this);
      // The error code is -1 so it stays apart from idle, which is 0 by default, and from the
      // positive codes 1 through 7.
      this.stateError = -1;
      this.statePreparing = 1;
      this.statePrepared = 2;
      this.statePlaying = 3;
      this.statePaused = 4;
      this.stateBufferingPlaying = 5;
      this.stateBufferingPaused = 6;
      this.stateCompleted = 7;
      this.playState = this.stateIdle;
      this.playType = PLAY_TYPE_IJK;
      // An empty source tells onRetryClick that nothing has been loaded.
      this.dataSourceUri = "";
   }

   public NicePlayerView(Context context, AttributeSet attrs) {
      this(context, attrs, 0);
   }

   public NicePlayerView(Context context) {
      this(context, null, 0);
   }

   // Rethrows checked exceptions from setDataSource without declaring them
   @SuppressWarnings("unchecked")
   private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
      throw (T) thrown;
   }

   public static final class Companion {
      public Companion() {
      }
   }

   /**
    * onLoadingChanged receives false when preparation completes and true on error.
    * onPlayingChanged is called from updatePlaybackUi on every play or pause change.
    */
   public interface PlayEvent {
      void onLoadingChanged(boolean value);

      void onPlayingChanged(boolean playing);
   }

   /**
    * Receives onPlay or onPause each time updatePlaybackUi runs, including repeated pauses from
    * stopPlayback and releasePlayer.
    */
   public interface PlayerListener {
      void onPlay();

      void onPause();
   }
}
