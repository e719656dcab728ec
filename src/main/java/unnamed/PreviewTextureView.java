/*
 * Shows a camera's live preview on a TextureView and drives the preview player through the
 * texture's lifecycle. When the texture becomes available, initStream binds a surface context to
 * the player and prepareStart queues startPreview on the executor. Detaching from the window
 * removes that context and queues a silent stop, while stopPlayback queues a stop that reports
 * back. The start and stop tasks lock on this view and share the previewing and textureReady
 * flags, which decide whether each step runs. Results reach the listener through the main-thread
 * handler.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.SurfaceTexture;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.Surface;
import android.view.TextureView;

import com.drameria.acase.CaseWorkMode;
import com.evsalor.pancam.customer.ICatchPancamConfig;
import com.evsalor.pancam.customer.exception.IchGLSurfaceNotSetException;
import com.evsalor.pancam.customer.surface.ICatchSurfaceContext;
import com.evsalor.reliant.customer.type.ICatchH264StreamParam;
import com.evsalor.reliant.customer.type.ICatchJPEGStreamParam;
import com.evsalor.reliant.customer.type.ICatchStreamParam;
import com.renvofen.common.net.wifi.WifiTools;
import com.renvofen.icatchcase.ICatchCase;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@SuppressLint("ViewConstructor")
public final class PreviewTextureView extends TextureView implements TextureView.SurfaceTextureListener {
    @NotNull
    public final ICatchCase camera;
    @NotNull
    public final PlayerCallback listener;
    @Nullable
    public PreviewPlayer player;
    /**
     * A cached thread pool unless setExecutor replaces it; start and stop tasks run here, off the
     * calling thread.
     */
    @NotNull
    public ExecutorService executor;
    @NotNull
    public final Handler mainHandler;
    /**
     * Holds the work mode parsed from the camera's tag, or -1 once the mode has been switched or
     * when the tag does not parse; startPreview switches the camera's mode only while it is not
     * -1.
     */
    public int curMode;
    @Nullable
    public ICatchSurfaceContext surfaceContext;
    @Nullable
    public Surface surface;
    /**
     * Set only when the player's start returned 2, and cleared by either stop task; both stop
     * tasks skip their work while it is false.
     */
    public boolean previewing;
    /**
     * True between onSurfaceTextureAvailable and onSurfaceTextureDestroyed; while it is false,
     * startPreview only notifies the listener.
     */
    public boolean textureReady;

    public PreviewTextureView(@NotNull Context context, @NotNull ICatchCase camera, @NotNull PlayerCallback listener) {
        super(context);
        context.getClass();
        camera.getClass();
        listener.getClass();
        this.camera = camera;
        this.listener = listener;
        this.curMode = 42;
        ExecutorService e = Executors.newCachedThreadPool();
        e.getClass();
        this.executor = e;
        this.mainHandler = new Handler(Looper.getMainLooper());
        // 初始化
        Integer integer = IntParser.toIntOrNull(camera.getTagOfWorkMode());
        // A tag that does not parse gives -1, so no mode switch happens on the first start.
        this.curMode = integer != null ? integer.intValue() : -1;
        this.player = new PreviewPlayer(camera.getPreviewSession());
        // Without this registration the texture callbacks never run, so initStream and the whole
        // start chain never begin.
        this.setSurfaceTextureListener(this);
    }

    public final boolean isPreviewing() {
        return this.previewing;
    }

    /**
     * Failures while removing the surface context are only printed, so scheduleRelease still runs
     * and the player is stopped either way.
     */
    public final void stopDrawingArea() {
        try {
            PreviewPlayer localPlayer = this.player;
            if (localPlayer != null) {
                ICatchSurfaceContext localContext = this.surfaceContext;
                if (localContext != null) {
                    localPlayer.removeSurface(1, localContext);
                    surfaceContext = null;
                    System.out.println("====setDrawingArea:stop");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        this.scheduleRelease();
    }

    public final synchronized void scheduleRelease() {
        this.executor.execute(
                () -> PreviewTextureView.finishStopPlayback(this)
        );
    }

    /**
     * Writes the frame the view currently shows as a JPEG at quality 100 into the app cache, under
     * the name loadCachedBitmap reads, replacing any earlier file. Example: SSID "Cam One" gives
     * "cam_one_" followed by the last-frame file name. The bitmap is recycled after writing, and
     * failures are logged, not thrown.
     */
    public final void saveCurrentFrame() {
        Bitmap bitmap = this.getCurrentFrame();
        if (bitmap != null) {
            try {
                File cacheDir = this.getContext().getCacheDir();
                String deviceName = WifiTools.Companion.getInstance().getCurrentSsid();
                String lowerCase = deviceName.toLowerCase(Locale.ROOT);
                lowerCase.getClass();
                deviceName = StringsKt.replace(lowerCase, " ", "_", false);
                File picFile = new File(cacheDir, deviceName + "_" + LiveStreamPlayer.Companion.getLastFrameFileName());
                if (picFile.exists()) {
                    picFile.delete();
                }

                picFile.createNewFile();
                String path = picFile.getAbsolutePath();
                FileOutputStream fos = new FileOutputStream(picFile);
                //保存成jpg格式
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
                fos.close();

                if (!bitmap.isRecycled()) {
                    bitmap.recycle();
                }
                Log.d("shotImage-->", "保存成功，已经保存到" + path);
            } catch (Exception e) {
                e.printStackTrace();
                Log.d("shotImage-->", "保存失败" + e);
            }

        }
    }

    /**
     * The viewport always starts at the origin and covers the full new size; nothing changes until
     * initStream has set a surface context.
     */
    public final void updateViewPort(int width, int height) {
        String info = "====setDrawingArea:" + this.player + " , " + this.surfaceContext;
        System.out.println(info);
        if (this.player != null) {
            try {
                ICatchSurfaceContext localContext = this.surfaceContext;
                if (localContext != null) {
                    localContext.setViewPort(0, 0, width, height);
                }
            } catch (IchGLSurfaceNotSetException e) {
                e.printStackTrace();
                info = "====setDrawingArea:" + e;
                System.out.println(info);
            }
        }
    }

    @NotNull
    public final ExecutorService getExecutor() {
        return this.executor;
    }

    public final void setExecutor(@NotNull ExecutorService exe) {
        exe.getClass();
        this.executor = exe;
    }

    /**
     * The listener's onCompletion runs on the caller's thread before the start is queued, so it
     * always comes before any callback from startPreview.
     */
    public final void prepareStart() {
        this.listener.onCompletion();
        this.executor.execute(
                () -> PreviewTextureView.runStartPreview(this)
        );
    }

    /**
     * Shares this view's monitor with both stop tasks, so a start and a stop never interleave.
     * Each outcome posts one listener call to the main thread: onFrameRendered when the texture is
     * gone, when already previewing, or after a start attempt, and onAudioState(true) when the
     * start throws.
     */
    public final synchronized void startPreview() {
        String str = "=============setDrawingArea:start:" + this.previewing + " ," + this.textureReady + "," + this.player + ",";
        System.out.println(str);
        if (!this.textureReady) {
            this.mainHandler.post(
                    () -> PreviewTextureView.notifyListenerClosed(this)
            );
        } else if (this.previewing) {
            this.mainHandler.post(
                    () -> PreviewTextureView.notifyListenerClosedOnUi(this)
            );
        } else {
            try {
                ICatchPancamConfig.getInstance().setPreviewCacheParam(400, 200);
                // curMode becomes -1 only after switchWorkMode returns, so a switch that throws,
                // or a null mode, leaves the switch to be tried again on the next start.
                if (this.curMode != -1) {

                    CaseWorkMode mode = this.camera.getWorkMode();

                    if (mode != null) {
                        boolean rst = (Boolean) this.camera.switchWorkMode(mode).getData();
                        this.curMode = -1;
                        LogFileManager.appendLogDefault$default(LogFileManager.INSTANCE, "=======修正模式：" + rst + " , curMode:" + this.curMode, false, 2, null);
                    }
                }

                ICatchStreamParam streamParam = this.getStreamParam();
                PreviewPlayer previewPlayver = this.player;
                Integer rst = previewPlayver != null ? (Integer) previewPlayver.start(streamParam, false) : null;
                LogFileManager.appendLogDefault$default(LogFileManager.INSTANCE, "startSync:previewPlayback?.start=" + rst, false, 2, null);
                // Any other result, including a null player, leaves previewing false, so the stop
                // tasks will not call the player's stop.
                previewing = rst != null && rst == 2;
                this.mainHandler.post(
                        () -> PreviewTextureView.notifyListenerReset(this)
                );
            } catch (Exception e) {
                e.printStackTrace();
                str = "=============setDrawingArea:error:" + e;
                System.out.println(str);
                this.mainHandler.post(
                        () -> PreviewTextureView.notifyStartFailed(this)
                );
            }

        }
    }

    public final synchronized void stopPlayback() {
        this.executor.execute(
                () -> PreviewTextureView.stopPreviewPlayback(this)
        );
    }

    /**
     * Reads back the JPEG that saveCurrentFrame wrote for the current SSID. Returns null when the
     * file is missing, empty or undecodable, or when any step throws.
     */
    @Nullable
    public final Bitmap loadCachedBitmap() {
        Bitmap result;
        try {
            File cacheDir = this.getContext().getCacheDir();
            String pancamSsid = WifiTools.Companion.getInstance().getCurrentSsid().toLowerCase(Locale.ROOT);
            pancamSsid.getClass();
            pancamSsid = StringsKt.replace(pancamSsid, " ", "_", false);
            File cacheFile = new File(cacheDir, pancamSsid + "_" + LiveStreamPlayer.Companion.getLastFrameFileName());
            boolean hasCache = cacheFile.exists() && cacheFile.length() > 0L;
            Bitmap cached;
            if (hasCache) {
                try (FileInputStream fos = new FileInputStream(cacheFile)) {
                    Bitmap bt = BitmapFactory.decodeStream(fos);
                    cached = bt;
                }
            } else {
                cached = null;
            }

            result = cached;
        } catch (Exception e) {
            e.printStackTrace();
            result = null;
        }

        return result;
    }

    @Nullable
    public final Bitmap getCurrentFrame() {
        return this.getBitmap();
    }

    /**
     * Chooses preview parameters from the camera's stream format text. "MJPG" gives JPEG
     * parameters and "H264" gives H.264 parameters, each with the parsed width, height, bit rate
     * and frame rate. An absent, unparsed or other format falls back to fixed 1280x720 H.264
     * parameters.
     */
    public final ICatchStreamParam getStreamParam() {
        StreamInfo info = null;
        String finalInfo = this.camera != null ? this.camera.getStreamFormat() : null;
        if (finalInfo != null) {
            info = StreamInfoParser.parse(finalInfo);
        }
        ICatchStreamParam param;
        if (info == null) {
            param = new ICatchH264StreamParam(1280, 720, 30);
        } else if (Intrinsics.areEqual(info.format, "MJPG")) {
            param = new ICatchJPEGStreamParam(info.width, info.height, info.bitRate, info.frameRate);
        } else if (Intrinsics.areEqual(info.format, "H264")) {
            param = new ICatchH264StreamParam(info.width, info.height, info.bitRate, info.frameRate);
        } else {
            param = new ICatchH264StreamParam(1280, 720, 30);
        }

        return param;
    }

    /**
     * Does nothing without a player. A stream at least twice as wide as tall takes the panorama
     * path with view mode 1, any other stream gets a plain preview, and both paths end by queuing
     * the start.
     */
    public final void initStream() {
        PreviewPlayer player = this.player;
        if (player != null) {
            ICatchSurfaceContext surfaceCtx = new ICatchSurfaceContext(this.surface);
            this.surfaceContext = surfaceCtx;
            String str = "====setDrawingArea:initStream:" + this.getWidth();
            System.out.println(str);
            ICatchStreamParam param = this.getStreamParam();
            boolean isValid = param != null && isValidStreamSize(param.getWidth(), param.getHeight());
            if (isValid) {
                player.preparePanorama();
                player.setViewMode(1);
                player.startPanoramaPreview(1, surfaceCtx);
            } else {
                player.startPreview(surfaceCtx);
            }

            this.prepareStart();
        }
    }

    /**
     * Example: 1920x960 passes because 1920 >= 1920, while 1280x720 fails; a zero width or height
     * always fails.
     */
    public final boolean isValidStreamSize(long width, long height) {
        return width != 0L && height != 0L && width >= height * (long) 2;
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // curMode is re-read before stopping, so the next startPreview switches the camera's work
        // mode again.
        Integer integer = IntParser.toIntOrNull(camera.getTagOfWorkMode());
        curMode = integer != null ? integer.intValue() : -1;

        this.stopDrawingArea();
    }

    @Override
    public void onSurfaceTextureAvailable(@NotNull SurfaceTexture surface, int width, int height) {
        surface.getClass();
        this.surface = new Surface((SurfaceTexture) surface);
        this.textureReady = true;
        this.initStream();
    }

    @Override
    public boolean onSurfaceTextureDestroyed(@NotNull SurfaceTexture surface) {
        surface.getClass();
        this.textureReady = false;
        Surface currentSurface = this.surface;
        if (currentSurface != null) {
            currentSurface.release();
        }

        String str = "====surfaceDestroyed: curMode" + this.curMode;
        System.out.println(str);

        // Returning true lets TextureView release the SurfaceTexture itself; only the wrapping
        // Surface is released here.
        return true;
    }

    @Override
    public void onSurfaceTextureSizeChanged(@NotNull SurfaceTexture surface, int width, int height) {
        surface.getClass();
        this.updateViewPort(width, height);
    }

    @Override
    public void onSurfaceTextureUpdated(@NotNull SurfaceTexture surface) {
        surface.getClass();
    }

    public static void runStartPreview(PreviewTextureView this$0) {
        this$0.startPreview();
    }

    /**
     * Runs on the executor for stopPlayback. previewing is cleared before stop is called, so a
     * stop that throws is not repeated by a later task. The listener then gets onAudioState(false)
     * on success or onAudioState(true) on failure.
     */
    public static void stopPreviewPlayback(PreviewTextureView this$0) {
        synchronized (this$0) {
        if (this$0.previewing) {
            this$0.previewing = false;

            try {
                PreviewPlayer localPlayer = this$0.player;
                Boolean rst = localPlayer != null ? localPlayer.stop() : null;
                LogFileManager.appendLogDefault$default(LogFileManager.INSTANCE, "stop:previewPlayback?.stop=" + rst, false, 2, null);
                String info = "=============stop:previewPlayback?.stop=" + rst;
                System.out.println(info);
                this$0.mainHandler.post(
                        () -> PreviewTextureView.notifyPreviewStopped(this$0)
                );
            } catch (Exception e) {
                e.printStackTrace();
                this$0.mainHandler.post(
                        () -> PreviewTextureView.notifyStopFailed(this$0)
                );
            }

        }
        }
    }

    /**
     * Queued by stopDrawingArea; performs the same stop but reports nothing to the listener and
     * only prints failures.
     */
    public static void finishStopPlayback(PreviewTextureView this$0) {
        synchronized (this$0) {
        if (this$0.previewing) {
            this$0.previewing = false;

            try {
                PreviewPlayer localPlayer = this$0.player;
                Boolean rst = localPlayer != null ? localPlayer.stop() : null;
                LogFileManager.appendLogDefault$default(LogFileManager.INSTANCE, "releaseStop:previewPlayback?.stop=" + rst, false, 2, null);
                Intrinsics.areEqual(rst, Boolean.TRUE);
                String info = "=============stop:previewPlayback?.stop=" + rst;
                System.out.println(info);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
        }
    }

    /**
     * Posts the same onFrameRendered call as notifyListenerReset; startPreview uses it when the
     * texture is not ready.
     */
    public static void notifyListenerClosed(PreviewTextureView this$0) {
        if (this$0.listener != null) {
            this$0.listener.onFrameRendered();
        }
    }

    public static void notifyListenerClosedOnUi(PreviewTextureView this$0) {
        if (this$0.listener != null) {
            this$0.listener.onFrameRendered();
        }
    }

    public static void notifyListenerReset(PreviewTextureView this$0) {
        this$0.listener.onFrameRendered();
    }

    /**
     * onAudioState(false) follows a completed stop, while notifyStartFailed and notifyStopFailed
     * both pass true.
     */
    public static void notifyPreviewStopped(PreviewTextureView this$0) {
        this$0.listener.onAudioState(false);
    }

    public static void notifyStartFailed(PreviewTextureView this$0) {
        this$0.listener.onAudioState(true);
    }

    public static void notifyStopFailed(PreviewTextureView this$0) {
        this$0.listener.onAudioState(true);
    }


}
