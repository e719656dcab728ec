/*
 * Presents an on-screen playback controller over an IjkMediaPlayer: it inflates a caller-supplied
 * layout, wires play, pause, speed-menu and seek-bar views, and reflects player state back into
 * them. Player events arrive through setPlayerState and setBufferPercent, which resync the
 * play/pause buttons and the buffered amount. User actions go the other way through setPlaying,
 * seekTo and setSpeed, and their outcomes are reported to the play-state and speed listeners. Two
 * posted runnables carry the timing: progressRunnable refreshes the position text and bar every
 * 800 ms, and hideRunnable hides the controller after autoHideTimeout. The player must be supplied
 * through setMediaPlayer; until then, progress refresh and play/pause sync do nothing.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import java.util.ArrayList;
import java.util.Formatter;
import java.util.List;
import java.util.Locale;

import kotlin.math.MathKt;
import kotlin.text.StringsKt;

import m.rxt.ijklibrary.R;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;
import tv.danmaku.ijk.media.player.misc.IMediaFormat;
import tv.danmaku.ijk.media.player.misc.IjkTrackInfo;

import kotlin.jvm.internal.SourceDebugExtension;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
/**
 * The only constructor takes a layout id, so the framework can't inflate this view from XML and it
 * must be created in code; the lint check for standard view constructors is suppressed for that
 * reason.
 */
@SuppressLint("ViewConstructor")
@SourceDebugExtension("SMAP\nIjkPlayerView.kt\nKotlin\n*S Kotlin\n*F\n+ 1 IjkPlayerView.kt\nm/rxt/player/PlayerControlView\n+ 2 View.kt\nandroidx/core/view/ViewKt\n+ 3 _Collections.kt\nkotlin/collections/CollectionsKt___CollectionsKt\n+ 4 _Arrays.kt\nkotlin/collections/ArraysKt___ArraysKt\n*L\n1#1,1088:1\n262#2,2:1089\n262#2,2:1091\n262#2,2:1095\n262#2,2:1097\n260#2,4:1099\n262#2,2:1103\n262#2,2:1112\n262#2,2:1114\n262#2,2:1116\n262#2,2:1118\n262#2,2:1120\n262#2,2:1122\n1869#3,2:1093\n774#3:1105\n865#3,2:1106\n1869#3,2:1108\n1310#4,2:1110\n*S KotlinDebug\n*F\n+ 1 IjkPlayerView.kt\nm/rxt/player/PlayerControlView\n*L\n768#1:1089,2\n769#1:1091,2\n912#1:1095,2\n919#1:1097,2\n761#1:1099,4\n765#1:1103,2\n833#1:1112,2\n881#1:1114,2\n882#1:1116,2\n885#1:1118,2\n886#1:1120,2\n887#1:1122,2\n773#1:1093,2\n777#1:1105\n777#1:1106,2\n777#1:1108,2\n785#1:1110,2\n*E\n")
public final class PlayerControlView extends FrameLayout implements PlayerListener {

    /**
     * Backing buffer for formatter; formatTime clears it before each use because the formatter
     * appends to it.
     */
    @NotNull
    public final StringBuilder formatBuilder;
    @NotNull
    public final Formatter formatter;
    /**
     * Kept as one instance so removeCallbacks can cancel exactly the hide that scheduleHide or
     * onAttachedToWindow posted.
     */
    @NotNull
    public final Runnable hideRunnable;
    /**
     * Self-rescheduling refresh: each run calls updateProgress, which reposts this same instance
     * after 800 ms unless the state is 2 or 3.
     */
    @NotNull
    public final Runnable progressRunnable;
    /**
     * Supplied through setMediaPlayer; every player call checks it for null, so the view can exist
     * before a player does.
     */
    @Nullable
    public IjkMediaPlayer mediaPlayer;
    /**
     * Receives play-state codes from setPlaying: 8 after start, 9 after a pause request, 10 when
     * play is requested at or past the end.
     */
    @Nullable
    public Function1<? super Integer, Unit> playStateListener;

    /**
     * Milliseconds the controller stays up after show(true); zero or less turns auto-hide off in
     * scheduleHide.
     */
    public long autoHideTimeout;
    /**
     * Set when a seek-bar drag starts, so the drag can pause playback and the drop resumes it only
     * if it was playing.
     */
    public boolean playingBeforeDrag;
    /**
     * Last buffered percentage, kept so updatePlayPauseState can re-apply it to the bar, which
     * setBufferPercent skips while hidden.
     */
    public int secondaryProgress;
    /**
     * Mirrors window attachment; scheduleHide posts the hide only while attached and otherwise
     * leaves the deadline for onAttachedToWindow.
     */
    public boolean attachedToWindow;
    /**
     * Absolute uptime deadline for the pending hide, or -1 when none; it survives detachment so
     * reattaching can honour the remaining time.
     */
    public long hideAtMillis;
    @Nullable
    public TextView extraText;
    @Nullable
    public TextView positionText;
    @Nullable
    public TextView durationText;
    @Nullable
    public View playButton;
    @Nullable
    public View pauseButton;
    @Nullable
    public SeekBar progressBar;
    @Nullable
    public TextView speedButton;
    @Nullable
    public TextView textSpeed1_1;

    /**
     * Last value from setPlayerState, -1 until the first report. States 2 and 3 stop the periodic
     * refresh, and 2 also pins the shown position to the duration.
     */
    public int playerState;
    /**
     * Called with each chosen speed; starts as a no-op and is replaced by either
     * setSpeedChangeListener or setRatioListener.
     */
    @NotNull
    public Function1<? super Float, Unit> speedChangeListener;
    @Nullable
    public TextView textSpeed0_2;
    @Nullable
    public TextView textSpeed0_5;
    @Nullable
    public TextView textSpeedNormal;
    @Nullable
    public TextView textSpeed3_0;
    @Nullable
    public TextView textSpeed10_0;
    @Nullable
    public TextView textSpeed2_0;
    @Nullable
    public TextView textSpeed4_0;
    @Nullable
    public TextView textSpeed6_0;
    @Nullable
    public ConstraintLayout speedParent;
    /**
     * All speed option views in constructor order; an entry is null where the layout lacks its id,
     * and every loop over the list skips nulls.
     */
    @NotNull
    public final List<TextView> speedViews;
    public boolean speedEnabled;
    @Nullable
    public View playPauseView;

    /**
     * The layout is inflated into this view before any lookup, so each findViewById result depends
     * on which ids that layout defines; a missing id leaves its field null and skips its wiring.
     */
    public PlayerControlView(@NotNull Context context, int layout) {
        super(context);
        this.formatBuilder = new StringBuilder();
        this.formatter = new Formatter(this.formatBuilder, Locale.getDefault());
        // The lambdas capture this, so the runnables are created once here and reused by every
        // post and removeCallbacks.
        this.hideRunnable = () -> runHide(this);
        this.progressRunnable = () -> runProgressUpdate(this);
        this.autoHideTimeout = 5000L;
        this.hideAtMillis = -1L;
        this.playerState = -1;
        this.speedViews = new ArrayList<>();
        this.speedEnabled = true;
        this.speedChangeListener = PlayerControlView::defaultSpeedChange;
        
        LayoutInflater.from(context).inflate(layout, this, true);
        
        this.positionText = findViewById(R.id.control_text_position);
        this.durationText = findViewById(R.id.control_text_duration);
        this.playPauseView = findViewById(R.id.viewPlayPause);
        this.playButton = findViewById(R.id.control_button_play);
        this.pauseButton = findViewById(R.id.control_button_pause);
        this.progressBar = findViewById(R.id.control_bar_progress);
        this.speedButton = findViewById(R.id.viewSpeed);
        this.textSpeed1_1 = findViewById(R.id.textSpeed_1_1);
        this.textSpeed0_2 = findViewById(R.id.textSpeed_0_2);
        this.textSpeed0_5 = findViewById(R.id.textSpeed_0_5);
        this.textSpeedNormal = findViewById(R.id.textSpeed_normal);
        this.textSpeed3_0 = findViewById(R.id.textSpeed_3_0);
        this.textSpeed10_0 = findViewById(R.id.textSpeed_10_0);
        this.textSpeed2_0 = findViewById(R.id.textSpeed_2_0);
        this.textSpeed4_0 = findViewById(R.id.textSpeed_4_0);
        this.textSpeed6_0 = findViewById(R.id.textSpeed_6_0);
        this.speedParent = findViewById(R.id.viewSpeedParent);
        
        this.speedViews.add(this.textSpeed1_1);
        this.speedViews.add(this.textSpeed0_2);
        this.speedViews.add(this.textSpeed0_5);
        this.speedViews.add(this.textSpeedNormal);
        this.speedViews.add(this.textSpeed3_0);
        this.speedViews.add(this.textSpeed10_0);
        this.speedViews.add(this.textSpeed2_0);
        this.speedViews.add(this.textSpeed4_0);
        this.speedViews.add(this.textSpeed6_0);
        
        if (this.playButton != null) {
            this.playButton.setOnClickListener(v -> onPlayButtonClick(this, v));
        }
        if (this.pauseButton != null) {
            this.pauseButton.setOnClickListener(v -> onPauseButtonClick(this, v));
        }
        if (this.playPauseView != null) {
            // Clicks on the combined play/pause view are consumed and ignored; the separate play
            // and pause buttons drive playback.
            this.playPauseView.setOnClickListener(PlayerControlView::ignoreClick);
        }
        if (this.speedButton != null) {
            this.speedButton.setOnClickListener(v -> toggleSpeedMenu(this, v));
        }
        if (this.speedParent != null) {
            this.speedParent.setOnClickListener(v -> hideSpeedParent(this, v));
        }
        if (this.speedParent != null) {
            // speedEnabled still holds its initial true here, so the speed menu starts visible
            // whenever the layout has it.
            this.speedParent.setVisibility(this.speedEnabled ? 0 : View.GONE);
        }
        if (this.speedButton != null) {
            this.speedButton.setVisibility(this.speedEnabled ? 0 : 8);
        }
        // Normal speed is preselected and its label copied to the speed button, so the button
        // shows the default before any choice.
        if (this.textSpeedNormal != null) {
            this.textSpeedNormal.setSelected(true);
        }
        if (this.speedButton != null) {
            this.speedButton.setText(this.textSpeedNormal != null ? this.textSpeedNormal.getText() : null);
        }
        for (TextView view : this.speedViews) {
            if (view != null) {
                // Each option passes its own view to onSpeedSelected, which matches it against the
                // other options by id.
                view.setOnClickListener(v -> onSpeedSelected(this, view, v));
            }
        }
        
        SeekBar seekBarProgressView = this.progressBar;
        if (seekBarProgressView != null) {
            seekBarProgressView.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    String msg = "========== ijk seekBarProgressView onProgressChanged fromUser=" + fromUser;
                    System.out.println(msg);
                    if (fromUser && getPlayer() != null) {
                        IjkMediaPlayer player = getPlayer();
                        // Progress is a percentage of the duration: progress 25 on a 120000 ms
                        // clip gives 0.25 × 120000 = 30000 ms. Only user changes move the labels,
                        // so setProgress calls from updateProgress do not feed back here.
                        long newPosition = (long) ((float) progress / 100.0F * (float) player.getDuration());
                        updateProgressAt(PlayerControlView.this, newPosition);
                        // While the thumb is held, the periodic refresh is cancelled so it cannot
                        // snap the labels back to the playing position.
                        if (seekBar.isPressed()) {
                            removeCallbacks(progressRunnable);
                        }
                    }
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {
                    // Drag start cancels auto-hide and refresh, records whether playback was
                    // running, then pauses; mask 2 forces skipEnd false so the player really
                    // pauses.
                    removeCallbacks(getHideRunnable(PlayerControlView.this));
                    removeCallbacks(progressRunnable);
                    IjkMediaPlayer mp = getPlayer();
                    setPlayingBeforeDrag(PlayerControlView.this, mp != null ? mp.isPlaying() : false);
                    setPlayingDefault(PlayerControlView.this, false, false, 2, (Object)null);
                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {
                    System.out.println("========== ijk seekBarProgressView onStopTrackingTouch");
                    if (getPlayer() != null) {
                        // The seek target uses the same percentage conversion as
                        // onProgressChanged; the labels are refreshed right after seekTo, and
                        // updateProgress reposts the periodic refresh.
                        float progressNum = (float) seekBar.getProgress() / 100.0F;
                        IjkMediaPlayer player = getPlayer();
                        long newPosition = (long) (progressNum * (float) player.getDuration());
                        IjkMediaPlayer currentPlayer = getPlayer();
                        if (currentPlayer != null) {
                            currentPlayer.seekTo(newPosition);
                        }
                        updateProgressAt(PlayerControlView.this, newPosition);
                    }
                    // Resumes only when the drag paused running playback, clearing the flag first;
                    // setPlaying(true) still reports 10 instead of starting if the target is at or
                    // past the end.
                    if (isPlayingBeforeDrag(PlayerControlView.this)) {
                        setPlayingBeforeDrag(PlayerControlView.this, false);
                        setPlayingDefault(PlayerControlView.this, true, false, 2, (Object)null);
                    }
                    // Mask bit 1 forces keepAlive true, so the controller is shown and a fresh
                    // auto-hide timer starts after the drag.
                    showDefault(PlayerControlView.this, false, 1, (Object)null);
                }
            });
        }
    }
    
    /**
     * Bit 1 of mask overrides keepAlive with true; the last parameter is ignored. Every call in
     * this class passes mask 1.
     */
    public static void showDefault(PlayerControlView self, boolean keepAlive, int mask, Object unused) {
        if ((mask & 1) != 0) keepAlive = true;
        self.show(keepAlive);
    }
    
    /**
     * Bit 1 of mask replaces position with -1, which updateProgress reads as a request to use the
     * player's current position.
     */
    public static void updateProgressDefault(PlayerControlView self, long position, int mask, Object unused) {
        if ((mask & 1) != 0) position = -1L;
        self.updateProgress(position);
    }
    
    public static void ignoreClick(View it) {
        // swallows the click
    }
    
    /**
     * Tapping the menu backdrop closes the speed menu without changing the speed.
     */
    public static void hideSpeedParent(PlayerControlView self, View it) {
        if (self.speedParent != null) {
            self.speedParent.setVisibility(8);
        }
    }
    
    /**
     * Pauses the player for real, because mask 2 forces skipEnd false.
     */
    public static void onPauseButtonClick(PlayerControlView self, View it) {
        setPlayingDefault(self, false, false, 2, (Object)null);
    }
    
    /**
     * Runs on the UI thread via post from syncPlayPauseState. Shows exactly one of the play and
     * pause buttons, restores the buffered amount on the bar, shows the playlist previous and next
     * views when present, and ends with a refresh from the current position, which also restarts
     * the periodic refresh.
     */
    public static void updatePlayPauseState(PlayerControlView self, boolean isPlaying) {
        if (self.playButton != null) {
            self.playButton.setVisibility(!isPlaying ? View.VISIBLE : View.GONE);
        }
        if (self.pauseButton != null) {
            self.pauseButton.setVisibility(isPlaying ? View.VISIBLE : View.GONE);
        }
        if (self.playPauseView != null) {
            self.playPauseView.setSelected(isPlaying);
        }
        if (self.progressBar != null) {
            self.progressBar.setSecondaryProgress(self.secondaryProgress);
        }
        
        View playlistPre = self.findViewById(R.id.viewPlaylistPre);
        if (playlistPre != null) {
            playlistPre.setVisibility(0);
        }
        
        View playlistNext = self.findViewById(R.id.viewPlaylistNext);
        if (playlistNext != null) {
            playlistNext.setVisibility(0);
        }
        
        if (self.playPauseView != null) {
            self.playPauseView.setVisibility(0);
        }
        
        updateProgressDefault(self, 0L, 1, (Object) null);
    }
    
    public static void runProgressUpdate(PlayerControlView self) {
        updateProgressDefault(self, 0L, 1, (Object)null);
    }
    
    /**
     * Closes the menu if it is visible or speed is disabled, otherwise opens it; with speed
     * disabled the button can therefore only close it.
     */
    public static void toggleSpeedMenu(PlayerControlView self, View it) {
        if (self.speedParent != null) {
            self.speedParent.setVisibility(self.speedParent.getVisibility() == 0 || !self.speedEnabled ? 8 : 0);
        }
    }
    
    public static void runHide(PlayerControlView self) {
        self.hide();
    }
    
    /**
     * Marks the tapped view selected, copies its label to the speed button and deselects the other
     * options; then maps the id to a rate, applies it to the player, reports it, closes the menu
     * and sets the volume.
     */
    public static void onSpeedSelected(PlayerControlView self, TextView speedView, View view) {
        view.setSelected(true);
        if (self.speedButton != null) {
            self.speedButton.setText(speedView.getText());
        }
        
        List<TextView> otherViews = new ArrayList<>();
        // The candidate with the tapped id is skipped; null entries pass into otherViews and are
        // dropped by the next loop.
        for (TextView candidate : self.speedViews) {
            if (candidate != null && candidate.getId() == view.getId()) {
                continue;
            }
            otherViews.add(candidate);
        }
        for (TextView other : otherViews) {
            if (other != null) {
                other.setSelected(false);
            }
        }
        
        float speed = 1.0F;
        int viewId = view.getId();
        // The single-frame option plays one frame per second: the rate is 1 divided by the frame
        // rate, so a 25 fps stream gives 0.04.
        if (viewId == R.id.textSpeed_1_1) {
            // Fallback kept when there is no player, no track info, no video track or no parsable
            // frame rate.
            int fpsNum = 30;
            
            IjkMediaPlayer player = self.mediaPlayer;
            if (player != null) {
                IjkTrackInfo[] trackInfo = player.getTrackInfo();
                if (trackInfo != null) {
                    // first video track
                    IjkTrackInfo videoTrack = null;
                    for (IjkTrackInfo info : trackInfo) {
                        // Track type 1 is taken as the video track, and only the first match is
                        // used.
                        if (info.getTrackType() == 1) {
                            videoTrack = info;
                            break;
                        }
                    }
                    
                    if (videoTrack != null) {
                        IMediaFormat format = videoTrack.getFormat();
                        if (format != null) {
                            // The frame rate is read from the track format as text and parsed as a
                            // whole number; a value with a fraction fails toIntOrNull and keeps
                            // 30.
                            String frameRate = format.getString("ijk-frame-rate-ui");
                            if (frameRate != null) {
                                Integer parsed = StringsKt.toIntOrNull(frameRate);
                                if (parsed != null) {
                                    fpsNum = parsed;
                                }
                            }
                        }
                    }
                }
            }
            
            String msg = "==========  1秒1帧  fpsNum=" + fpsNum;
            System.out.println(msg);
            IjkMediaPlayer speedPlayer = self.mediaPlayer;
            if (speedPlayer != null) {
                speedPlayer.setSpeed(1.0F / (float) fpsNum);
            }
            speed = 1.0F / (float) fpsNum;
        } else if (viewId == R.id.textSpeed_0_2) {
            IjkMediaPlayer player = self.mediaPlayer;
            if (player != null) {
                player.setSpeed(0.2F);
            }
            speed = 0.2F;
        } else if (viewId == R.id.textSpeed_0_5) {
            IjkMediaPlayer player = self.mediaPlayer;
            if (player != null) {
                player.setSpeed(0.5F);
            }
            speed = 0.5F;
        } else if (viewId == R.id.textSpeed_normal) {
            IjkMediaPlayer player = self.mediaPlayer;
            if (player != null) {
                player.setSpeed(1.0F);
            }
            speed = 1.0F;
        } else if (viewId == R.id.textSpeed_3_0) {
            IjkMediaPlayer player = self.mediaPlayer;
            if (player != null) {
                player.setSpeed(3.0F);
            }
            speed = 3.0F;
        } else if (viewId == R.id.textSpeed_10_0) {
            IjkMediaPlayer player = self.mediaPlayer;
            if (player != null) {
                player.setSpeed(10.0F);
            }
            speed = 10.0F;
        } else if (viewId == R.id.textSpeed_2_0) {
            IjkMediaPlayer player = self.mediaPlayer;
            if (player != null) {
                player.setSpeed(2.0F);
            }
            speed = 2.0F;
        } else if (viewId == R.id.textSpeed_4_0) {
            IjkMediaPlayer player = self.mediaPlayer;
            if (player != null) {
                player.setSpeed(4.0F);
            }
            speed = 4.0F;
        } else if (viewId == R.id.textSpeed_6_0) {
            IjkMediaPlayer player = self.mediaPlayer;
            if (player != null) {
                player.setSpeed(6.0F);
            }
            speed = 6.0F;
        }
        
        // The listener runs even when no player is set, with the rate chosen above; an id that
        // matches no option leaves 1.0.
        self.speedChangeListener.invoke(speed);
        if (self.speedParent != null) {
            self.speedParent.setVisibility(8);
        }
        
        IjkMediaPlayer volumePlayer = self.mediaPlayer;
        // Sound stays on only at exactly 1.0; any other rate mutes both channels, and choosing
        // normal again restores full volume.
        if (speed == 1.0F) {
            if (volumePlayer != null) {
                volumePlayer.setVolume(1.0F, 1.0F);
            }
        } else if (volumePlayer != null) {
            volumePlayer.setVolume(0.0F, 0.0F);
        }
    }
    
    public static void onPlayButtonClick(PlayerControlView self, View it) {
        setPlayingDefault(self, true, false, 2, (Object)null);
    }
    
    public static Unit defaultSpeedChange(float it) {
        return Unit.INSTANCE;
    }
    
    public static final Runnable getHideRunnable(PlayerControlView self) {
        return self.hideRunnable;
    }
    
    public static final boolean isPlayingBeforeDrag(PlayerControlView self) {
        return self.playingBeforeDrag;
    }
    
    public static final void setPlayingBeforeDrag(PlayerControlView self, boolean value) {
        self.playingBeforeDrag = value;
    }
    
    public static final void updateProgressAt(PlayerControlView self, long position) {
        self.updateProgress(position);
    }
    
    /**
     * Bit 2 of mask forces skipEnd false; every call in this class passes mask 2, so these calls
     * always start or pause the player.
     */
    public static void setPlayingDefault(PlayerControlView self, boolean playing, boolean skipEnd, int mask, Object unused) {
        if ((mask & 2) != 0) {
            skipEnd = false;
        }
        self.setPlaying(playing, skipEnd);
    }
    
    public final void setSpeedChangeListener(@NotNull Function1<? super Float, Unit> listener) {
        this.speedChangeListener = listener;
    }

    /**
     * Only the speed button follows this flag at once; the menu itself is next changed by
     * toggleSpeedMenu, hide or a speed choice.
     */
    public final void setSpeedEnabled(boolean enabled) {
        this.speedEnabled = enabled;
        if (this.speedButton != null) {
            this.speedButton.setVisibility(enabled ? 0 : 8);
        }
    }

    public final void setControllerVisible(boolean visible) {
        if (visible) {
            this.setVisibility(0);
        } else {
            this.setVisibility(8);
        }

    }

    /** Kotlin callers' show() with its default (showDefault): keepAlive true. */
    public final void show() {
        show(true);
    }

    /** IjkPlayerView's playerEvent: the controller reports its play states (8, 10) through it. */
    public final void setPlayerEventListener(Function1<? super Integer, Unit> listener) {
        this.playStateListener = listener;
    }

    public final void setUseSpeed(boolean useSpeed) {
        setSpeedEnabled(useSpeed);
    }

    /** IjkPlayerView's listener for the chosen speed ratio. */
    public final void setRatioListener(Function1<? super Float, Unit> listener) {
        this.speedChangeListener = listener;
    }

    /**
     * Making a hidden controller visible also syncs the play/pause buttons, which restarts the
     * progress refresh; a visible one only has its hide timer reset, and only when keepAlive is
     * true.
     */
    public final void show(boolean keepAlive) {
        if (!this.isShowing()) {
            this.setControllerVisible(true);
            this.syncPlayPauseState();
        }

        if (keepAlive) {
            this.scheduleHide();
        }

    }

    /**
     * Splits milliseconds into fields: 3725000 ms is 3725 s, giving 1 hour, 2 minutes, 5 seconds
     * and "1:02:05"; 65000 ms has no hours and gives "01:05". Clearing the shared builder first
     * keeps earlier results out of the string.
     */
    public final String formatTime(long millis) {
        long totalSeconds = millis / (long)1000;
        long seconds = totalSeconds % (long)60;
        long minutes = totalSeconds / (long)60 % (long)60;
        long hours = totalSeconds / (long)3600;
        this.formatBuilder.setLength(0);
        return hours > 0L ? this.formatter.format("%d:%02d:%02d", new Object[]{hours, minutes, seconds}).toString() : this.formatter.format("%02d:%02d", new Object[]{minutes, seconds}).toString();
    }

    /**
     * With no player nothing is updated and nothing is reposted, so the periodic refresh stops
     * until something calls this again.
     */
    public final void updateProgress(long position) {
        IjkMediaPlayer mp = this.mediaPlayer;
        if (mp != null) {
            System.out.println("============= it.currentPosition=" + mp.getCurrentPosition() + "   position=" + position + "   it.duration=" + mp.getDuration() + " ");
            long currentPosition;
            // The end is pinned when the state is 2, or when an rtsp source reports a position at
            // or past a positive duration; the label then shows the duration and, at or past the
            // end, the buttons switch to paused without calling pause, since skipEnd is true.
            if (this.playerState == 2
                    || mp.getCurrentPosition() >= mp.getDuration() && mp.getDuration() > 0L && StringsKt.startsWith(mp.getDataSource(), "rtsp", false)) {
                if (mp.getCurrentPosition() >= mp.getDuration()) {
                    this.setPlaying(false, true);
                }

                currentPosition = mp.getDuration();
            } else {
                // -1 means read the live position; any other value, such as a seek target, is
                // shown as given.
                if (position == -1L) {
                    position = mp.getCurrentPosition();
                }

                currentPosition = position;
            }

            long totalDuration = mp.getDuration();
            TextView positionView = this.positionText;
            if (positionView != null) {
                positionView.setText(this.formatTime(currentPosition));
            }

            TextView durationView = this.durationText;
            if (durationView != null) {
                durationView.setText(this.formatTime(totalDuration));
            }

            // The bar moves only for positions from 1 ms up to the duration: 30000 of 120000 ms
            // rounds to 25. A zero or negative duration leaves the bar untouched.
            if (currentPosition >= 1L && currentPosition <= totalDuration && this.progressBar != null) {
                this.progressBar.setProgress(MathKt.roundToInt((float)currentPosition * 1.0F / (float)totalDuration * 100.0F));
            }

            // The pending refresh is removed before reposting, so at most one is queued at a time.
            this.removeCallbacks(this.progressRunnable);
            if (this.playerState != 2 && this.playerState != 3) {
                this.postDelayed(this.progressRunnable, 800L);
            }

        }
    }

    /**
     * isPlaying is sampled now but applied through post, so the buttons change on the UI thread
     * after the current message.
     */
    public final void syncPlayPauseState() {
        IjkMediaPlayer mp = this.mediaPlayer;
        if (mp != null) {
            boolean isPlaying = mp.isPlaying();
            System.out.println("======== play list ijk  isPlaying=" + isPlaying + " ");
            this.post(() -> updatePlayPauseState(this, isPlaying));
        }
    }

    @Override
    public void setPlayerState(int state) {
        // The state is stored first so the sync and the refresh it triggers see the new value.
        this.playerState = state;
        this.syncPlayPauseState();
    }

    @Override
    public void setBufferPercent(int bufferingPercent) {
        // Values of 97 and above snap to 100, so 98 shows full while 96 stays 96; the bar changes
        // only while showing, and updatePlayPauseState re-applies the value later.
        this.secondaryProgress = bufferingPercent >= 97 ? 100 : bufferingPercent;
        if (this.isShowing() && this.progressBar != null) {
            this.progressBar.setSecondaryProgress(this.secondaryProgress);
        }

    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        this.attachedToWindow = true;
        // A deadline set while detached is honoured on attach: with hideAtMillis 10000 and uptime
        // 12000 the delay is -2000, so the controller hides at once; uptime 8000 would post the
        // hide 2000 ms later.
        if (this.hideAtMillis != -1L) {
            long delayMs = this.hideAtMillis - SystemClock.uptimeMillis();
            if (delayMs <= 0L) {
                this.hide();
            } else {
                this.postDelayed(this.hideRunnable, delayMs);
            }
        } else if (this.isShowing()) {
            this.scheduleHide();
        }

    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        this.attachedToWindow = false;
        // Both callbacks are removed so neither runs against a detached view; hideAtMillis is kept
        // for the next attach.
        this.removeCallbacks(this.progressRunnable);
        this.removeCallbacks(this.hideRunnable);
    }

    @Nullable
    public final IjkMediaPlayer getPlayer() {
        return this.mediaPlayer;
    }

    @Nullable
    public final Function1<Integer, Unit> getPlayStateListener() {
        // Unchecked cast narrowing the stored wildcard type; nothing is checked at runtime.
        return (Function1<Integer, Unit>) this.playStateListener;
    }

    @NotNull
    public final Function1<Float, Unit> getSpeedChangeListener() {
        return (Function1<Float, Unit>) this.speedChangeListener;
    }

    /**
     * Hiding cancels both the refresh loop and the pending hide and clears the deadline. isShowing
     * is already false after setControllerVisible(false), so the speed menu always ends up GONE
     * here.
     */
    public final void hide() {
        if (this.isShowing()) {
            this.setControllerVisible(false);
            this.removeCallbacks(this.progressRunnable);
            this.removeCallbacks(this.hideRunnable);
            this.hideAtMillis = -1L;
            if (this.speedParent != null) {
                byte showSpeed;
                if (!this.isShowing() || !this.speedEnabled) {
                    showSpeed = 0;
                } else {
                    showSpeed = 1;
                }

                this.speedParent.setVisibility(showSpeed != 0 ? 0 : 8);
            }
        }

    }

    /**
     * The deadline is recorded even while detached so onAttachedToWindow can post the remainder;
     * the hide itself is posted only when attached.
     */
    public final void scheduleHide() {
        this.removeCallbacks(this.hideRunnable);
        if (this.autoHideTimeout > (long)0) {
            this.hideAtMillis = SystemClock.uptimeMillis() + this.autoHideTimeout;
            if (this.attachedToWindow) {
                this.postDelayed(this.hideRunnable, this.autoHideTimeout);
            }
        } else {
            this.hideAtMillis = -1L;
        }

    }

    /**
     * Only VISIBLE counts as showing; INVISIBLE and GONE both count as hidden.
     */
    public final boolean isShowing() {
        return this.getVisibility() == 0;
    }

    /**
     * With no player, position and duration are both 0, so a play request reports 10 without
     * starting anything. A pause request calls pause unless skipEnd is true and always reports 9.
     * The buttons follow playing in every branch, even when play was refused at the end.
     */
    public final void setPlaying(boolean playing, boolean skipEnd) {
        if (playing) {
            long position = this.mediaPlayer != null ? this.mediaPlayer.getCurrentPosition() : 0L;
            long duration = this.mediaPlayer != null ? this.mediaPlayer.getDuration() : 0L;
            if (position >= duration) {
                if (this.playStateListener != null) {
                    this.playStateListener.invoke(10);
                }
            } else {
                if (this.mediaPlayer != null) {
                    this.mediaPlayer.start();
                }

                if (this.playStateListener != null) {
                    this.playStateListener.invoke(8);
                }
            }
        } else {
            if (!skipEnd && this.mediaPlayer != null) {
                this.mediaPlayer.pause();
            }

            if (this.playStateListener != null) {
                this.playStateListener.invoke(9);
            }
        }

        if (this.playButton != null) {
            this.playButton.setVisibility(playing ? 8 : 0);
        }

        if (this.pauseButton != null) {
            this.pauseButton.setVisibility(playing ? 0 : 8);
        }

        if (this.playPauseView != null) {
            this.playPauseView.setSelected(playing);
        }

    }

    /**
     * Only stores the reference; the controls pick up the player at the next show, state change or
     * progress update.
     */
    public final void setMediaPlayer(@Nullable IjkMediaPlayer mediaPlayer) {
        this.mediaPlayer = mediaPlayer;
    }

    /**
     * Shares its field with setPlayerEventListener, so whichever is called last wins.
     */
    public final void setPlayStateListener(@Nullable Function1<? super Integer, Unit> playStateListener) {
        this.playStateListener = playStateListener;
    }
}
