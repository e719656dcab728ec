/*
 * Shows a live camera preview on a SurfaceView and reports progress to an ICatchPlayerListener,
 * using the case that CaseManager reports as current when the view is built. Surface creation
 * attaches the surface to the PreviewPlayer in panoramic or flat mode, and start() then opens the
 * stream on a two-thread pool. Surface size changes reset the viewport, and destruction releases
 * the surface and stops the stream. Pool work and stop requests are serialized by locking on the
 * view, and isStreamReady records whether a stream is open, so a repeated start does not reopen it
 * and a repeated stop does nothing. Every listener callback except onPlayStart is posted to the
 * main thread.
 */
package com.garnemex.icatch;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.drameria.acase.CaseWorkMode;
import com.evsalor.pancam.customer.ICatchPancamConfig;
import com.evsalor.pancam.customer.exception.IchGLSurfaceNotSetException;
import com.evsalor.pancam.customer.surface.ICatchSurfaceContext;
import com.evsalor.reliant.customer.type.ICatchH264StreamParam;
import com.evsalor.reliant.customer.type.ICatchJPEGStreamParam;
import com.evsalor.reliant.customer.type.ICatchStreamParam;
import com.renvofen.icatchcase.ICatchCase;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import unnamed.ApiResult;
import unnamed.BaseCameraCase;
import unnamed.CaseManager;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.JvmOverloads;
import unnamed.LogFileManager;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import unnamed.PreviewPlayer;
import unnamed.StreamInfo;
import unnamed.StreamInfoParser;
import kotlin.text.StringsKt;

public final class IcatchPreViewSurfaceView extends SurfaceView implements SurfaceHolder.Callback {
    /**
     * Current camera case captured in the constructor; it is null when the current case is not an
     * ICatchCase, and then no player is made and initStream starts no preview.
     */
    @Nullable
    private ICatchCase case_;
    /**
     * True only after startStream returned 2; the stop and releaseStop tasks clear it before
     * stopping the player, so a second stop finds false and does nothing.
     */
    private boolean isStreamReady;
    @Nullable
    private ICatchPlayerListener event;
    /**
     * 42 is the fallback, -1 means startSync has already re-applied the case's work mode, and any
     * other value comes from the numeric work-mode tag read at surface destruction.
     */
    private int curMode;
    @Nullable
    private PreviewPlayer previewPlayback;
    /**
     * Two threads by default; start() replaces it once releaseStop or onDetachedFromWindow has
     * shut it down.
     */
    @NotNull
    private ExecutorService fixedThreadPool;
    /**
     * Bound to the main looper so listener callbacks run on the UI thread whichever pool thread
     * posts them.
     */
    @NotNull
    private final Handler mainHandler;
    /**
     * Set by the surface callbacks; startSync does not open a stream while it is false.
     */
    private boolean surfaceReady;
    /**
     * Wraps the holder's surface from initStream until release() hands it back to the player and
     * clears it.
     */
    @Nullable
    private ICatchSurfaceContext iCatchSurfaceContext;

    @NotNull
    public final ExecutorService getFixedThreadPool() {
        return this.fixedThreadPool;
    }

    public final void setFixedThreadPool(@NotNull ExecutorService fixedThreadPool) {
        this.fixedThreadPool = fixedThreadPool;
    }

    // A frame at least twice as wide as it is high is treated as panoramic.
    private final boolean isPanorama(long width, long height) {
        // Zero sides give false; e.g. 3840x1920 qualifies, while 1920x1080 does not because 1920 <
        // 2160.
        return !(width == 0L || height == 0L) && width >= height * 2L;
    }

    /**
     * Sets the viewport to the full surface from the origin, but only once both the player and the
     * surface context exist; a GL-surface-not-set error is logged and dropped. Reached from
     * surfaceChanged, which Android delivers after surfaceCreated has let initStream build the
     * context.
     */
    private final void setDrawingArea(int width, int height) {
        try {
            String msg = "====setDrawingArea:" + this.previewPlayback + " , " + this.iCatchSurfaceContext;
            System.out.println(msg);
            if (this.previewPlayback != null && this.iCatchSurfaceContext != null) {
                ICatchSurfaceContext surfaceContext = this.iCatchSurfaceContext;
                if (surfaceContext != null) {
                    int x = 0;
                    int y = 0;
                    surfaceContext.setViewPort(x, y, width, height);
                }
            }
        } catch (IchGLSurfaceNotSetException e) {
            e.printStackTrace();
            String msg = "====setDrawingArea:" + e;
            System.out.println(msg);
        }
    }

    /**
     * Derives stream settings from the case's format string via StreamInfoParser. A missing, empty
     * or unparseable format, or a codec other than MJPG or H264, falls back to H.264 parameters
     * built from 1280, 720 and 30. A parsed MJPG result instead yields JPEG parameters carrying
     * its own width, height, bit rate and frame rate.
     */
    private final ICatchStreamParam getStreamParam() {
        String streamFormat = null;
        ICatchCase iCatchCase = this.case_;
        if (iCatchCase != null) {
            streamFormat = iCatchCase.getStreamFormat();
        }
        StreamInfo result = null;
        if (streamFormat != null && streamFormat.length() > 0) {
            result = StreamInfoParser.parse(streamFormat);
        }
        if (result == null) {
            return new ICatchH264StreamParam(1280, 720, 30);
        }
        if (Intrinsics.areEqual(result.codec, "MJPG")) {
            return new ICatchJPEGStreamParam(result.width, result.height, result.bitRate, result.frameRate);
        }
        if (Intrinsics.areEqual(result.codec, "H264")) {
            return new ICatchH264StreamParam(result.width, result.height, result.bitRate, result.frameRate);
        }
        return new ICatchH264StreamParam(1280, 720, 30);
    }

    /**
     * Runs on a pool thread while holding the view lock, so it never overlaps the stop tasks. With
     * no surface, or with a stream already open, it only posts onPlaying. Otherwise it re-applies
     * the work mode once, opens the stream, and posts onPlaying whatever state startStream
     * returned, or onPlayError if anything throws.
     */
    private final synchronized void startSync() {
        String msg = "=============setDrawingArea:start:" + this.isStreamReady + " ," + this.surfaceReady + "," + this.previewPlayback + ",";
        System.out.println(msg);

        if (!this.surfaceReady) {
            this.mainHandler.post((Runnable) (new Runnable() {
                public final void run() {
                    ICatchPlayerListener listener = IcatchPreViewSurfaceView.this.event;
                    if (listener != null) {
                        listener.onPlaying();
                    }

                }
            }));
        } else if (this.isStreamReady) {
            this.mainHandler.post((Runnable) (new Runnable() {
                public final void run() {
                    ICatchPlayerListener listener = IcatchPreViewSurfaceView.this.event;
                    if (listener != null) {
                        listener.onPlaying();
                    }

                }
            }));
        } else {
            try {
                ICatchPancamConfig config = ICatchPancamConfig.getInstance();
                config.setPreviewCacheParam(400, 200);
                // The switch runs only while curMode is not -1, so it happens once until
                // surfaceDestroyed sets curMode again.
                if (this.curMode != -1) {
                    BaseCameraCase baseCase = this.case_;
                    if (baseCase != null) {
                        CaseWorkMode caseMode = baseCase.getWorkMode();

                        if (caseMode != null) {
                            ICatchCase iCatchCase = this.case_;
                            ApiResult modeResult = iCatchCase != null ? iCatchCase.switchWorkMode(caseMode) : null;

                            // Set to -1 whatever modeResult reports, so later starts do not retry
                            // the switch.
                            this.curMode = -1;
                            String modeLog = "=======修正模式：" + modeResult + " , curMode:" + this.curMode;
                            LogFileManager.appendLogDefault$default(LogFileManager.INSTANCE, modeLog, false, 2, (Object) null);
                        }
                    }
                }

                ICatchStreamParam cp = this.getStreamParam();
                PreviewPlayer player = this.previewPlayback;
                Integer state = player != null ? player.startStream(cp, false) : null;
                String startLog = "startSync:previewPlayback?.start=" + state;
                LogFileManager.appendLogDefault$default(LogFileManager.INSTANCE, startLog, false, 2, (Object) null);
                // A null player or any state other than 2 leaves the stream marked not ready, so
                // the next start tries to open it again.
                this.isStreamReady = state != null && state == 2;
                this.mainHandler.post((Runnable) (new Runnable() {
                    public final void run() {
                        ICatchPlayerListener listener = IcatchPreViewSurfaceView.this.event;
                        if (listener != null) {
                            listener.onPlaying();
                        }

                    }
                }));
            } catch (Exception e) {
                e.printStackTrace();
                String errorMsg = "=============setDrawingArea:error:" + e;
                System.out.println(errorMsg);
                this.mainHandler.post((Runnable) (new Runnable() {
                    public final void run() {
                        ICatchPlayerListener listener = IcatchPreViewSurfaceView.this.event;
                        if (listener != null) {
                            listener.onPlayError();
                        }

                    }
                }));
            }

        }
    }

    /**
     * onPlayStart runs synchronously on the caller's thread before the stream work is queued; a
     * pool shut down earlier is replaced first so the queued startSync is not rejected.
     */
    public final void start() {
        ICatchPlayerListener listener = this.event;
        if (listener != null) {
            listener.onPlayStart();
        }

        if (this.fixedThreadPool.isShutdown()) {
            this.fixedThreadPool = Executors.newFixedThreadPool(2);
        }

        this.fixedThreadPool.execute((Runnable) (new Runnable() {
            public final void run() {
                IcatchPreViewSurfaceView.this.startSync();
            }
        }));
    }

    /**
     * The queued task re-locks the view on the pool thread, so it waits for a running startSync
     * and sees the isStreamReady value it left. With a stream open it stops the player and posts
     * onStop, or onPlayError if stopping throws; otherwise it posts nothing.
     */
    public final synchronized void stop() {
        this.fixedThreadPool.execute((Runnable) (new Runnable() {
            public final void run() {
                synchronized (IcatchPreViewSurfaceView.this) {
                if (IcatchPreViewSurfaceView.this.isStreamReady) {
                    IcatchPreViewSurfaceView.this.isStreamReady = false;

                    try {
                        PreviewPlayer player = IcatchPreViewSurfaceView.this.previewPlayback;
                        Boolean suc = player != null ? player.stop() : null;
                        String stopLog = "stop:previewPlayback?.stop=" + suc;
                        LogFileManager.appendLogDefault$default(LogFileManager.INSTANCE, stopLog, false, 2, (Object) null);
                        String msg = "=============stop:previewPlayback?.stop=" + suc;
                        System.out.println(msg);
                        IcatchPreViewSurfaceView.this.mainHandler.post((Runnable) (new Runnable() {
                            public final void run() {
                                ICatchPlayerListener listener = IcatchPreViewSurfaceView.this.event;
                                if (listener != null) {
                                    listener.onStop();
                                }

                            }
                        }));
                    } catch (Exception e) {
                        e.printStackTrace();
                        IcatchPreViewSurfaceView.this.mainHandler.post((Runnable) (new Runnable() {
                            public final void run() {
                                ICatchPlayerListener listener = IcatchPreViewSurfaceView.this.event;
                                if (listener != null) {
                                    listener.onPlayError();
                                }

                            }
                        }));
                    }

                }
                }
            }
        }));
    }

    /**
     * Hands the surface context back to the player and clears it, so a second call skips that
     * step; errors are logged and the stream stop is still queued through releaseStop.
     */
    public final void release() {
        try {
            PreviewPlayer player = this.previewPlayback;
            if (player != null) {
                ICatchSurfaceContext surfaceContext = this.iCatchSurfaceContext;
                if (surfaceContext != null) {
                    player.releasePreview(1, surfaceContext);
                    this.iCatchSurfaceContext = (ICatchSurfaceContext) null;
                    System.out.println("====setDrawingArea:stop");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        this.releaseStop();
    }

    /**
     * Works like stop but posts no listener callbacks; it is reached from release() when the
     * surface is destroyed.
     */
    public final synchronized void releaseStop() {
        this.fixedThreadPool.execute((Runnable) (new Runnable() {
            public final void run() {
                synchronized (IcatchPreViewSurfaceView.this) {
                if (IcatchPreViewSurfaceView.this.isStreamReady) {
                    IcatchPreViewSurfaceView.this.isStreamReady = false;

                    try {
                        PreviewPlayer player = IcatchPreViewSurfaceView.this.previewPlayback;
                        Boolean suc = player != null ? player.stop() : null;
                        LogFileManager.appendLogDefault$default(LogFileManager.INSTANCE, "releaseStop:previewPlayback?.stop=" + suc, false, 2, (Object) null);
                        if (Intrinsics.areEqual(suc, Boolean.TRUE)) {
                            // Only a TRUE result shuts the pool down. Once it is shut down,
                            // further execute calls from stop are rejected until start or
                            // setFixedThreadPool installs a new pool.
                            IcatchPreViewSurfaceView.this.getFixedThreadPool().shutdownNow();
                        }

                        String msg = "=============stop:previewPlayback?.stop=" + suc;
                        System.out.println(msg);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
                }
            }
        }));
    }

    public final void setOnPlayerListener(@NotNull ICatchPlayerListener event) {
        this.event = event;
    }

    @Override
    protected void onDetachedFromWindow() {
        // shutdown lets already queued start or stop tasks finish but refuses new ones until
        // start() builds a fresh pool.
        super.onDetachedFromWindow();
        this.fixedThreadPool.shutdown();
    }

    @Override
    public void surfaceCreated(@NotNull SurfaceHolder holder) {
        // Marked ready before initStream so the startSync it queues opens the stream instead of
        // only posting onPlaying.
        this.surfaceReady = true;
        this.initStream();
    }

    @Override
    public void surfaceChanged(@NotNull SurfaceHolder holder, int format, int width, int height) {
        this.setDrawingArea(width, height);
    }

    @Override
    public void surfaceDestroyed(@NotNull SurfaceHolder holder) {
        // Cleared first so a startSync still waiting in the pool only posts onPlaying rather than
        // opening a stream on a surface that is going away.
        this.surfaceReady = false;
        BaseCameraCase baseCamera = this.case_;
        Integer modeValue = null;
        if (baseCamera != null) {
            String modeTag = baseCamera.getTagOfWorkMode();

            if (modeTag != null) {
                modeValue = StringsKt.toIntOrNull(modeTag);
            }
        }

        // E.g. a tag of "3" gives 3, while a null case, a null tag or a non-numeric tag gives 42;
        // unless the tag is "-1", the next startSync switches the work mode again.
        this.curMode = modeValue != null ? modeValue : 42;
        this.release();
        String msg = "====surfaceDestroyed: curMode" + this.curMode;
        System.out.println(msg);
    }

    /**
     * Does nothing without a player. Otherwise it wraps the current surface, picks panoramic
     * preview when the stream parameters are at least twice as wide as high, and then calls
     * start().
     */
    private final void initStream() {
        PreviewPlayer pp = this.previewPlayback;
        if (pp != null) {
            this.iCatchSurfaceContext = new ICatchSurfaceContext(this.getHolder().getSurface());
            String msg = "====setDrawingArea:initStream:" + this.getWidth();
            System.out.println(msg);
            ICatchStreamParam streamParam = this.getStreamParam();
            boolean panorama = streamParam != null
                    && this.isPanorama(streamParam.getWidth(), streamParam.getHeight());

            // The panoramic path resets earlier panorama state before setting mode 1 and starting
            // the panoramic preview on the new context.
            if (panorama) {
                pp.resetPanorama();
                pp.setPanoramaMode(1);
                pp.startPanoramaPreview(1, this.iCatchSurfaceContext);
            } else {
                pp.startPreview(this.iCatchSurfaceContext);
            }

            this.start();

        }
    }

    @JvmOverloads
    public IcatchPreViewSurfaceView(@NotNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super((Context) context, attrs, defStyleAttr);
        this.curMode = 42;
        this.fixedThreadPool = Executors.newFixedThreadPool(2);
        this.mainHandler = new Handler(Looper.getMainLooper());

        Integer curModeInt = null;
        BaseCameraCase case_ = this.case_;
        if (case_ != null) {
            String modeTag = case_.getTagOfWorkMode();

            if (modeTag != null) {
                curModeInt = StringsKt.toIntOrNull(modeTag);
            }
        }

        this.curMode = curModeInt != null ? curModeInt : 42;
        BaseCameraCase currentCase = CaseManager.INSTANCE.getCurrentCase();
        this.case_ = (currentCase instanceof ICatchCase ? (ICatchCase) currentCase : null);
        if (this.case_ != null) {
            this.previewPlayback = new PreviewPlayer(this.case_.getPreviewSession());
        }

        this.getHolder().addCallback((SurfaceHolder.Callback) this);
    }

    // Default-arguments bridge: bit 2 selects the default attrs, bit 4 the default style.
    public IcatchPreViewSurfaceView(Context context, AttributeSet attrs, int defStyleAttr, int mask, DefaultConstructorMarker marker) {
        this(context, (mask & 2) != 0 ? null : attrs, (mask & 4) != 0 ? 0 : defStyleAttr);
    }

    @JvmOverloads
    public IcatchPreViewSurfaceView(@NotNull Context context, @Nullable AttributeSet attrs) {
        // Mask 4 defaults only the style, so this becomes (context, attrs, 0).
        this(context, attrs, 0, 4, (DefaultConstructorMarker) null);
    }

    @JvmOverloads
    public IcatchPreViewSurfaceView(@NotNull Context context) {
        // Mask 6 is 2 | 4, so attrs defaults to null and the style to 0.
        this(context, (AttributeSet) null, 0, 6, (DefaultConstructorMarker) null);
    }

}
