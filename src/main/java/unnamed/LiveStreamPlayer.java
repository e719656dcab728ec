/*
 * Drives one IjkPlayerView2, held through a weak reference, with a full-size cover ImageView
 * stacked over it. playInView or playInViewMuted create the player view once and add it and the
 * cover to the parent. setSource and pause show the cover with the player's cached screenshot, and
 * the wrapped callback changes the cover's visibility once frames render. Other calls forward to
 * the player if it still exists and otherwise do nothing. lastFrameFileName is one static shared
 * by all instances and reached through Companion.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

import kotlin.Pair;
import kotlin.jvm.internal.SourceDebugExtension;
import kotlin.text.StringsKt;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import kotlin.jvm.internal.DefaultConstructorMarker;

@SourceDebugExtension("SMAP\nGenerateIJKLiveStreamPlayer.kt\nKotlin\n*S Kotlin\n*F\n+ 1 GenerateIJKLiveStreamPlayer.kt\ncom/example/acase/player/ijk/GenerateIJKLiveStreamPlayer\n+ 2 View.kt\nandroidx/core/view/ViewKt\n*L\n1#1,832:1\n262#2,2:833\n262#2,2:835\n262#2,2:837\n*S KotlinDebug\n*F\n+ 1 GenerateIJKLiveStreamPlayer.kt\ncom/example/acase/player/ijk/GenerateIJKLiveStreamPlayer\n*L\n120#1:833,2\n124#1:835,2\n134#1:837,2\n*E\n")
public final class LiveStreamPlayer implements VideoPlayer2 {

    @NotNull
    public static final Companion Companion = new Companion((DefaultConstructorMarker) null);

    /**
     * Handed unchanged to each new IjkPlayerView2; each key pairs an integer with a name.
     */
    @NotNull
    public final Map<Pair<Integer, String>, Object> options;

    /**
     * Weak, so the view hierarchy owns the player; once the view is collected or release() clears
     * this field, player calls silently do nothing.
     */
    @Nullable
    public WeakReference<IjkPlayerView2> player;

    /**
     * Forwarded to the player view's constructor.
     */
    public final boolean enabled;

    /**
     * Cover view set by the playInView methods and held weakly, like the player.
     */
    @Nullable
    public WeakReference<ImageView> imageView;

    @NotNull
    public static String lastFrameFileName = "LastFrameImage.jpg";

    public LiveStreamPlayer(boolean enabled, @NotNull Map<Pair<Integer, String>, ?> options) {
        this.enabled = enabled;
        this.options = (Map<Pair<Integer, String>, Object>) options;
    }

    /**
     * Bit 1 of defaultsMask replaces enabled with true and bit 2 replaces options with a new empty
     * HashMap; the marker is unused. Example: mask 3 gives enabled true and empty options whatever
     * was passed.
     */
    public LiveStreamPlayer(boolean enabled, Map options, int defaultsMask, DefaultConstructorMarker marker) {
        this((defaultsMask & 1) != 0 ? true : enabled, (defaultsMask & 2) != 0 ? new HashMap() : options);
    }

    public LiveStreamPlayer() {
        // Mask 3 overrides the false and null passed here.
        this(false, null, 3, null);
    }

    @Override
    public void setSource(@NotNull String source) {
        // Blank URLs, including whitespace-only ones, are logged and ignored without touching the
        // cover or the player.
        if (StringsKt.isBlank(source)) {
            LogFileManager.log$default(LogFileManager.INSTANCE, "ijkMediaPlayer skip play: stream url is blank", false, 2, (Object) null);
            return;
        }

        System.out.println("===========liveStreamPlay");
        // The cover is made visible before play() so the cached frame fills the gap until the
        // rendered-frame callback changes it.
        WeakReference<ImageView> coverRef = this.imageView;
        if (coverRef != null) {
            ImageView coverView = coverRef.get();
            if (coverView != null) {
                coverView.setVisibility(View.VISIBLE);
            }
        }

        coverRef = this.imageView;
        if (coverRef != null) {
            ImageView coverView = coverRef.get();
            if (coverView != null) {
                WeakReference<IjkPlayerView2> playerRef = this.player;
                IjkPlayerView2 playerView;
                Bitmap screenshot;
                if (playerRef != null && (playerView = playerRef.get()) != null) {
                    screenshot = playerView.getCachedScreenshot();
                } else {
                    screenshot = null;
                }

                // With no live player, the cover's image is set to null.
                coverView.setImageBitmap(screenshot);
            }
        }

        WeakReference<IjkPlayerView2> playerRef = this.player;
        if (playerRef != null) {
            IjkPlayerView2 playerView = playerRef.get();
            if (playerView != null) {
                playerView.play(source);
            }
        }

    }

    @Override
    @Nullable
    public Bitmap captureFrame() {
        WeakReference<IjkPlayerView2> target = this.player;
        if (target == null) {
            return null;
        } else {
            IjkPlayerView2 playerView = target.get();
            return playerView == null ? null : playerView.getScreenshot();
        }
    }

    @Override
    @SuppressLint({"SetTextI18n"})
    public void playInView(@NotNull ViewGroup parentView, @NotNull PlayerCallback callback) {
        PlayerCallbackImpl callbackImpl = new PlayerCallbackImpl(callback, true);
        // Returns null if a player reference already exists, so a second call adds a placeholder
        // text view instead of a new player.
        View playerView = this.createPlayerView(parentView.getContext(), true, callbackImpl);
        if (playerView == null) {
            TextView textView = new TextView(parentView.getContext());
            textView.setText((CharSequence) "player view = null");
            textView.setTextColor(-1);
            playerView = textView;
        }
        ImageView coverView = new ImageView(parentView.getContext());
        coverView.setBackgroundResource(17170445);
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(-1, -1);
        // Replaces any earlier cover reference, so later cover updates reach only the newest
        // cover.
        this.imageView = new WeakReference<>(coverView);
        parentView.addView(playerView);
        // Added after the player so that, under the parent's default drawing order, the cover
        // draws on top.
        parentView.addView(coverView, layoutParams);
    }

    @Override
    @SuppressLint({"SetTextI18n"})
    public void playInViewMuted(@NotNull ViewGroup parentView, boolean muted, @NotNull PlayerCallback callback) {
        PlayerCallbackImpl callbackImpl = new PlayerCallbackImpl(callback, false);
        View playerView = this.createPlayerView(parentView.getContext(), muted, callbackImpl);
        if (playerView == null) {
            TextView textView = new TextView(parentView.getContext());
            textView.setText((CharSequence) "player view = null");
            textView.setTextColor(-1);
            playerView = textView;
        }

        ImageView coverView = new ImageView(parentView.getContext());
        coverView.setBackgroundResource(17170445);
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(-1, -1);
        this.imageView = new WeakReference<>(coverView);
        parentView.addView(playerView);
        parentView.addView(coverView, layoutParams);
    }

    @Override
    public void setMuted(boolean muted) {
        WeakReference<ImageView> target = this.imageView;
        if (target != null) {
            ImageView coverView = target.get();
            if (coverView != null) {
                coverView.setVisibility(muted ? View.VISIBLE : View.GONE);
            }
        }
    }

    @Override
    public void pause() {
        // Same cover handling as setSource; apart from reading its cached screenshot, the player
        // is not called.
        WeakReference<ImageView> coverRef = this.imageView;
        ImageView coverView = null;
        if (coverRef != null) {
            coverView = coverRef.get();
        }

        if (coverView != null) {
            coverView.setVisibility(View.VISIBLE);
        }

        coverRef = this.imageView;
        if (coverRef != null) {
            ImageView view = coverRef.get();
            if (view != null) {
                WeakReference<IjkPlayerView2> playerRef = this.player;
                Bitmap screenshot = null;
                IjkPlayerView2 playerView;
                if (playerRef != null && (playerView = playerRef.get()) != null) {
                    screenshot = playerView.getCachedScreenshot();
                }

                view.setImageBitmap(screenshot);
            }
        }

    }

    @Override
    public void release() {
        this.player = null;
    }

    @Override
    public boolean isPlaying() {
        boolean playing = false;
        WeakReference<IjkPlayerView2> target = this.player;
        if (target != null) {
            IjkPlayerView2 playerView = target.get();
            if (playerView != null) {
                playing = playerView.isPlaying();
            }
        }

        return playing;
    }

    @Override
    public void stop() {
        System.out.println("===========liveStreamStop");
        WeakReference<IjkPlayerView2> target = this.player;
        if (target != null) {
            IjkPlayerView2 playerView = target.get();
            if (playerView != null) {
                playerView.stopPlayback();
            }
        }

    }

    /**
     * The check is on the field, not on its referent, so after the view is collected this still
     * returns null until release() clears the field.
     */
    public final View createPlayerView(Context context, boolean muted, PlayerCallback callback) {
        if (this.player == null) {
            IjkPlayerView2 playerView = new IjkPlayerView2(context, this.enabled, muted, callback, this.options);
            this.player = new WeakReference<>(playerView);
            return playerView;
        } else {
            return null;
        }
    }

    // Forwards player events and hides the last-frame cover once frames are rendered.
    private final class PlayerCallbackImpl implements PlayerCallback {
        /**
         * The caller's callback, to which every event is forwarded.
         */
        private final PlayerCallback callback;
        /**
         * True when built by playInView: the cover changes two seconds after a frame renders.
         * False changes it at once.
         */
        private final boolean hideDelayed;

        public PlayerCallbackImpl(PlayerCallback callback, boolean hideDelayed) {
            this.callback = callback;
            this.hideDelayed = hideDelayed;
        }

        @Override
        public void onAudioState(boolean state) {
            this.callback.onAudioState(state);
        }

        @Override
        public void onFrameRendered() {
            WeakReference<ImageView> target = LiveStreamPlayer.this.imageView;
            ImageView coverView = null;
            if (target != null) {
                coverView = target.get();
            }
            if (coverView != null) {
                coverView.post(new Runnable() {
                    @Override
                    public void run() {
                        if (hideDelayed) {
                            // Created inside the posted runnable, so this Handler uses the cover
                            // thread's looper; every rendered-frame event schedules another
                            // delayed change.
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    hideCoverAndNotify();
                                }
                            }, 2000L);
                        } else {
                            hideCoverAndNotify();
                        }
                    }
                });
            }
        }

        /**
         * Sets the cover's visibility to 8 if it still exists, then forwards onFrameRendered, so
         * the caller hears of it only after the cover change.
         */
        private void hideCoverAndNotify() {
            WeakReference<ImageView> target = LiveStreamPlayer.this.imageView;
            ImageView view = null;
            if (target != null) {
                view = target.get();
            }

            if (view != null) {
                view.setVisibility(8);
            }
            this.callback.onFrameRendered();
        }

        @Override
        public void onError(@NotNull String message) {
            this.callback.onError(message);
        }

        @Override
        public void onCompletion() {
            this.callback.onCompletion();
        }
    }

    /**
     * Accessors for the static lastFrameFileName; the marker constructor just delegates to the
     * no-argument one.
     */
    public static final class Companion {
        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        @NotNull
        public final String getLastFrameFileName() {
            // One value shared by every instance.
            return LiveStreamPlayer.lastFrameFileName;
        }

        public final void setLastFrameFileName(@NotNull String fileName) {
            LiveStreamPlayer.lastFrameFileName = fileName;
        }

        public Companion() {
        }
    }

}
