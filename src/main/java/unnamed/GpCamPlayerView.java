/*
 * A GLSurfaceView that plays a camera stream through the native ffmpegWrapper, which also renders
 * it and posts player status back through playHandler on the main thread. play() resets state,
 * starts native playback and schedules retryRunnable on the main-thread handler. The runnable
 * re-posts itself every 500 ms until the native player reports playing, restarting playback up to
 * three times before it reports onError. stop() and release() set stopByUser, cancel pending
 * retries and stop the native player. Both status handling and retries read stopByUser to tell a
 * user stop from a failure.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.opengl.GLSurfaceView;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.view.PixelCopy;
import android.view.ViewGroup;

import com.generalplus.ffmpegLib.ffmpegWrapper;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@SuppressLint("ViewConstructor")
public final class GpCamPlayerView extends GLSurfaceView {

    @NotNull
    public static final String TAG = "GPCamPlayerView";
    public static final int MAX_RETRY_COUNT = 3;
    /**
     * Used both as the delay between play() and the first retry check and as the delay between
     * later checks.
     */
    public static final long RETRY_DELAY_MS = 500L;
    @NotNull
    public static final Companion Companion = new Companion(null);
    @NotNull
    public final PlayerCallback listener;
    @NotNull
    public final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * An empty url means nothing to retry, and retryRunnable returns at once in that case.
     */
    @NotNull
    public String url = "";
    /**
     * Reset to 0 by play() and increased once per restart made by retryRunnable.
     */
    public int retryCount;
    /**
     * Set on the first PLAYING status after play(), so onFrameRendered fires once per play() call.
     * play() and stop() clear it.
     */
    public boolean playing;

    /**
     * Starts true, so neither retries nor a STOPPED status count as a failure until play() clears
     * it.
     */
    public boolean stopByUser = true;

    @NotNull
    public final Handler playHandler;

    @NotNull
    public final Runnable retryRunnable;

    public static final class Companion {
        public Companion() {
        }
        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }

    public GpCamPlayerView(@NotNull ViewGroup parent, @NotNull PlayerCallback listener) {
        super(parent.getContext());
        this.listener = listener;
        Looper mainLooper = Looper.getMainLooper();
        this.playHandler = new Handler(mainLooper) {
            @Override
            public void handleMessage(@NotNull Message msg) {
                // Going by the log text, 1 is STOPPED, 0 is PLAYING and 4 is BUFFERING. Any other
                // code is ignored.
                switch (msg.what) {
                    case 1:
                        LogFileManager.log$default(LogFileManager.INSTANCE, "GPCamPlayerView status STOPPED stopByUser=" + GpCamPlayerView.this.stopByUser, false, 2, null);
                        // A STOPPED status that stop() did not cause is reported to the listener
                        // as onAudioState(true).
                        if (!GpCamPlayerView.this.stopByUser) {
                            GpCamPlayerView.this.listener.onAudioState(true);
                        }
                        break;

                    case 0:
                        LogFileManager.log$default(LogFileManager.INSTANCE, "GPCamPlayerView status PLAYING", false, 2, null);
                        if (!GpCamPlayerView.this.playing) {
                            GpCamPlayerView.this.playing = true;
                            GpCamPlayerView.this.listener.onFrameRendered();
                        }
                        break;

                    case 4:
                        LogFileManager.log$default(LogFileManager.INSTANCE, "GPCamPlayerView status BUFFERING", false, 2, null);
                        break;
                }
            }
        };
        this.retryRunnable = new Runnable() {
            @Override
            public void run() {
                // Each of these three early returns ends the chain without re-posting, so retries
                // stop once the user stops, no url is set, or the native player reports playing.
                if (GpCamPlayerView.this.stopByUser) {
                    return;
                }
                if (GpCamPlayerView.this.url.length() == 0) {
                    return;
                }
                if (GpCamPlayerView.this.isNativePlaying()) {
                    return;
                }
                // Checks run at 500, 1000 and 1500 ms after play() and restart playback, raising
                // retryCount to 1, 2 and 3. The check at 2000 ms finds 3, reports onError and
                // onAudioState(true), and does not re-post.
                if (GpCamPlayerView.this.retryCount >= 3) {
                    LogFileManager.log$default(LogFileManager.INSTANCE, "GPCamPlayerView play failed after retry url=" + GpCamPlayerView.this.url, false, 2, null);
                    GpCamPlayerView.this.listener.onError(GpCamPlayerView.this.url);
                    GpCamPlayerView.this.listener.onAudioState(true);
                    return;
                }
                GpCamPlayerView.this.retryCount = GpCamPlayerView.this.retryCount + 1;
                LogFileManager.log$default(LogFileManager.INSTANCE, "GPCamPlayerView retry play " + GpCamPlayerView.this.retryCount + " url=" + GpCamPlayerView.this.url, false, 2, null);
                GpCamPlayerView.this.initAndPlay(GpCamPlayerView.this.url);
                GpCamPlayerView.this.handler.postDelayed(this, RETRY_DELAY_MS);
            }
        };
        // A GLES 2 context has to be requested before setRenderer, which GLSurfaceView does not
        // allow to change later.
        this.setEGLContextClientVersion(2);
        this.setRenderer(ffmpegWrapper.getInstance());
        this.setKeepScreenOn(true);
        ffmpegWrapper.getInstance().SetViewHandler(this.playHandler);
    }

    public final String getRtspOptions(String url) {
        return StringsKt.startsWith(url, "rtsp", true) ? "rtsp_transport=tcp" : "";
    }

    @Nullable
    public final Bitmap captureFrame() {
        try {
            // A zero width or height makes createBitmap throw, and the catch below turns that into
            // null.
            Bitmap bitmap = Bitmap.createBitmap(this.getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                // The GL surface contents are only readable through PixelCopy, not a canvas draw.
                final int[] result = {PixelCopy.ERROR_UNKNOWN};
                final CountDownLatch latch = new CountDownLatch(1);
                // The copy callback is delivered on this separate looper thread, so blocking the
                // caller on the latch cannot stop the callback from running.
                HandlerThread thread = new HandlerThread(TAG);
                thread.start();
                try {
                    PixelCopy.request(this, bitmap, new PixelCopy.OnPixelCopyFinishedListener() {
                        @Override
                        public void onPixelCopyFinished(int copyResult) {
                            result[0] = copyResult;
                            latch.countDown();
                        }
                    }, new Handler(thread.getLooper()));
                    // Bounded as in IjkPlayerView2, so a copy that never reports cannot block the caller.
                    if (!latch.await(1, TimeUnit.SECONDS)) {
                        return null;
                    }
                } finally {
                    // Quit in finally, so the looper thread ends on success, on timeout and on an
                    // exception.
                    thread.quit();
                }
                return result[0] == PixelCopy.SUCCESS ? bitmap : null;
            }
            // On releases before API 24, the view is drawn into a canvas and that bitmap is
            // returned without checking its contents.
            Canvas canvas = new Canvas(bitmap);
            this.draw(canvas);
            return bitmap;
        } catch (Throwable error) {
            // Any failure, including an interrupted wait, yields null instead of an exception.
            return null;
        }
    }

    /**
     * Pauses GL rendering around native initialization and resumes it afterwards. Failures are
     * logged and reported as onAudioState(true) instead of thrown, so a retry chain that calls
     * this keeps running.
     */
    public final void initAndPlay(String url) {
        try {
            this.onPause();
            ffmpegWrapper.naSetStreaming(true);
            ffmpegWrapper.naInitAndPlay(url, this.getRtspOptions(url));
            this.onResume();
        } catch (Throwable error) {
            LogFileManager.log$default(LogFileManager.INSTANCE, "GPCamPlayerView initAndPlay error=" + error, false, 2, null);
            this.listener.onAudioState(true);
        }
    }

    /**
     * Compares the native status integer with the ordinal of the Playing enum constant. Any native
     * error counts as not playing.
     */
    public final boolean isNativePlaying() {
        try {
            return ffmpegWrapper.naStatus() == ffmpegWrapper.ePlayerStatus.E_PlayerStatus_Playing.ordinal();
        } catch (Throwable error) {
            return false;
        }
    }

    public final void play(@NotNull String url) {
        // An empty url is reported as an error at once, and no state changes.
        if (url.length() == 0) {
            this.listener.onError(url);
            return;
        }
        // The same url that is already playing is left alone. A new url, or a url that is not
        // currently playing, restarts playback.
        if (this.isNativePlaying() && Intrinsics.areEqual(this.url, url)) {
            return;
        }
        LogFileManager.log$default(LogFileManager.INSTANCE, "GPCamPlayerView play url=" + url, false, 2, null);
        this.listener.onCompletion();
        this.url = url;
        this.retryCount = 0;
        this.playing = false;
        this.stopByUser = false;
        this.initAndPlay(url);
        // Removing before posting keeps a single retry chain alive when play() is called again
        // while one is pending.
        this.handler.removeCallbacks(this.retryRunnable);
        this.handler.postDelayed(this.retryRunnable, RETRY_DELAY_MS);
    }

    /**
     * After stopping, detaches playHandler so native status no longer reaches this view.
     * onDetachedFromWindow calls this.
     */
    public final void release() {
        this.stop();
        ffmpegWrapper.getInstance().SetViewHandler((Handler)null);
    }

    @Override
    public void onDetachedFromWindow() {
        this.release();
        super.onDetachedFromWindow();
    }

    public final void stop() {
        LogFileManager.log$default(LogFileManager.INSTANCE, "GPCamPlayerView stop", false, 2, null);
        // Set before naStop, so the STOPPED status that the stop produces is not reported through
        // onAudioState.
        this.stopByUser = true;
        this.playing = false;
        this.handler.removeCallbacks(this.retryRunnable);
        try {
            ffmpegWrapper.naStop();
        } catch (Throwable error) {
            LogFileManager.log$default(LogFileManager.INSTANCE, "GPCamPlayerView stop error=" + error, false, 2, null);
        }
        // Pauses GL rendering to match the onResume in initAndPlay.
        this.onPause();
    }
}
