/*
 * Shows a non-cancelable progress dialog that downloads a list of files one at a time, moves each
 * finished file from the cache into the target directory, and post-processes it. startDownloads
 * records the tasks twice: pendingTasks stays fixed and supplies indexes and URLs, while
 * activeTasks shrinks as tasks finish. Only the first task is handed to GpsSyncHelper.startSync,
 * and each success or failure callback removes its task and starts the next one from activeTasks.
 * Depending on the device version string, a finished file either has its GPS track fetched and is
 * re-encoded to .MP4, or has GPS parsed locally and its creation time stamped, both through FFmpeg
 * on a lazily built executor. On dismiss, downloaded paths are media-scanned and reported before
 * onCancel, and then the downloader, GPS helper and executor are released.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaScannerConnection;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.solnevo.camera.gpsparser.GPSParser;
import com.solnevo.camera.gpsparser.GpsInfo;
import com.google.android.material.button.MaterialButton;
import com.mobile.ffmpeg.util.FFmpegAsyncUtils;
import com.mobile.ffmpeg.util.FFmpegExecuteCallback;
import com.mobile.ffmpeg.util.FFmpegUtils;
import com.app.common.MediaStorage;
import com.renvofen.dashcamplayer.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Objects;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.LazyThreadSafetyMode;
import kotlin.Pair;
import kotlin.TuplesKt;
import kotlin.collections.CollectionsKt;
import kotlin.text.StringsKt;

@SuppressLint("SetTextI18n")
public final class CustomDownloadDialog extends androidx.appcompat.app.AlertDialog implements DownloadCallback, DownloadStatusListener {
    public final File directory;
    /**
     * Download staging folder: the external cache dir on API 29 and above (null if that is
     * unavailable), otherwise the target directory itself.
     */
    public final String cacheDir;
    public final DownloadManager3 downloader;
    public final Handler handler;
    /**
     * Kept unchanged after startDownloads so a file's position ("2/3") and its URL can still be
     * looked up after it leaves activeTasks.
     */
    public final List<DownloadTask> pendingTasks;
    /**
     * Tasks not yet finished or failed; its first element is always the next one handed to
     * GpsSyncHelper.startSync.
     */
    public final List<DownloadTask> activeTasks;
    public DownloadListener listener;
    public MaterialButton confirmButton;
    public TextView titleView;
    public ProgressBar progressBar;
    public TextView progressText;
    /**
     * Pairs of (source, local path) collected during the session; notifyMediaScanner scans the
     * second values and reports the first ones to the listener.
     */
    public final List<Pair<String, String>> downloadedPairs;
    public boolean ready;
    public FFmpegAsyncUtils ffmpegUtils;
    /**
     * Created on first getExecutor call; LazyThreadSafetyMode.NONE means the first access must not
     * race between threads.
     */
    public final Lazy<ExecutorService> executorHolder;

    public interface DownloadListener {
        void onFilesReady(List<String> paths);
        void onCancel();
    }

    public CustomDownloadDialog(@NonNull Context context, @NonNull File directory) {
        this(context, directory, 0);
    }

    public CustomDownloadDialog(Context context, File directory, int themeRes) {
        super(context, themeRes);
        this.directory = directory;

        String cachePath;
        if (Build.VERSION.SDK_INT >= 29) {
            File externalCacheDir = context.getExternalCacheDir();
            cachePath = externalCacheDir != null ? externalCacheDir.getAbsolutePath() : null;
        } else {
            cachePath = directory.getAbsolutePath();
        }
        this.cacheDir = cachePath;

        this.downloader = new DownloadManager3();
        this.handler = new Handler(Looper.getMainLooper());
        this.pendingTasks = new ArrayList<>();
        this.activeTasks = new ArrayList<>();

        this.downloader.setDownloader(new HttpRecoveryDownloader(directory));

        View view = LayoutInflater.from(context).inflate(R.layout.dialog_file_download_supcam, null);
        confirmButton = (MaterialButton) view.findViewById(R.id.viewActionConfirm);
        titleView = (TextView) view.findViewById(R.id.viewDialogTitle);
        progressBar = (ProgressBar) view.findViewById(R.id.viewProgress);
        progressText = (TextView) view.findViewById(R.id.textProgress);

        setView(view);

        ColorDrawable drawable = new ColorDrawable(androidx.core.content.ContextCompat.getColor(context, R.color.colorTransparent));
        Window window = getWindow();
        if (window != null) {
            window.setBackgroundDrawable(drawable);
        }

        // The dismiss listener is where all teardown happens, so a confirm click, a back press
        // once cancelable, or a programmatic dismiss all release resources the same way.
        setOnDismissListener(dialogInterface -> onDismissed(this, dialogInterface));
        confirmButton.setOnClickListener(v -> onConfirmClick(this, v));
        confirmButton.setText(R.string.text_cancel);

        // Registers this dialog for download callbacks; releaseResources unregisters it, so each
        // dialog instance is meant to be dismissed before another registers.
        GpsSyncHelper.setListener(this);

        this.downloadedPairs = new ArrayList<>();
        this.ready = true;

        this.executorHolder = LazyKt.lazy(LazyThreadSafetyMode.NONE, CustomDownloadDialog::createExecutor);
    }

    public final File getDirectory() {
        return directory;
    }

    public final String getCacheDir() {
        return cacheDir;
    }

    public final DownloadListener getListener() {
        return listener;
    }

    public final void setListener(DownloadListener value) {
        listener = value;
    }

    public final FFmpegAsyncUtils getFfmpegUtils() {
        return ffmpegUtils;
    }

    public final void setFfmpegUtils(FFmpegAsyncUtils value) {
        ffmpegUtils = value;
    }

    @Override
    public void show() {
        super.show();
        confirmButton.setText(R.string.text_cancel);
    }

    /**
     * The order matters: callbacks are detached and tasks cleared first so no late event touches
     * the dialog, and notifyMediaScanner runs while listener is still set so onFilesReady reaches
     * it before onCancel and before the listener is cleared.
     */
    public static void onDismissed(CustomDownloadDialog dialog, DialogInterface it) {
        dialog.downloader.removeCallback(dialog);
        dialog.downloader.clearTasks();
        dialog.notifyMediaScanner();

        if (dialog.listener != null) {
            dialog.listener.onCancel();
        }

        dialog.listener = null;
        dialog.releaseResources();
    }

    /**
     * A confirm click only dismisses. onCancel is delivered once, from the dismiss listener.
     */
    public static void onConfirmClick(CustomDownloadDialog dialog, View it) {
        dialog.dismiss();
    }

    public static ExecutorService createExecutor() {
        return Executors.newFixedThreadPool(3);
    }

    /**
     * Does nothing when no download was recorded, so neither onFilesReady nor a media scan happens
     * for an empty or fully failed session.
     */
    private final void notifyMediaScanner() {
        if (!downloadedPairs.isEmpty()) {
            String[] files = new String[downloadedPairs.size()];
            for (int i = 0; i < files.length; i++) {
                files[i] = downloadedPairs.get(i).getSecond();
            }

            System.out.println((Object) ("============scan:" + kotlin.collections.ArraysKt.joinToString(files, ", ", "", "", -1, "...", null) + " " + listener));
            MediaScannerConnection.scanFile(getContext(), files, null, null);

            // The capacity hint is the pair count, falling back to 10 if the helper cannot size
            // the collection.
            List<String> firstList = new ArrayList<>(IterableUtils.collectionSizeOrDefault(downloadedPairs, 10));
            for (Pair<String, String> pair : downloadedPairs) {
                firstList.add(pair.getFirst());
            }

            if (listener != null) {
                listener.onFilesReady(firstList);
            }
        }
    }

    public final FFmpegExecuteCallback createTempCallback(String sourcePath, String targetPath) {
        return new FfmpegTempCallback(sourcePath, targetPath);
    }

    public final FFmpegExecuteCallback createSaveCallback(String sourcePath, String targetPath, File cacheFile) {
        return new FfmpegSaveCallback(sourcePath, targetPath, cacheFile);
    }

    /**
     * Blocking HTTP download, run on the caller's thread, used from the background thread started
     * in onDownloadSucceeded. It returns false on an unsuccessful status, a missing body or any
     * exception, and true once the body has been copied through an 8 KB buffer. The output stream
     * is closed before the input stream, and each close receives the throwable that ended its
     * block so that error is kept.
     */
    public final boolean downloadFile(String url, String savePath) {
        HttpClient client = new HttpClient();
        HttpRequest request = new HttpRequest.Builder().url(url).build();
        try (HttpResponse response = client.newCall(request).execute()) {
            if (!response.isSuccessful()) {
                System.out.println((Object) ("sagasyfasfasb 1 HTTP请求失败: " + response.code()));
                return false;
            }

            HttpResponseBody responseBody = response.body();
            if (responseBody == null) {
                return false;
            }

            InputStream inputStream = responseBody.byteStream();

            FileOutputStream outputStream = new FileOutputStream(new File(savePath));
            Throwable inputError = null;
            try {
                Throwable outputError = null;
                try {
                    kotlin.io.ByteStreamsKt.copyTo(inputStream, outputStream, 8192);
                } catch (Throwable t) {
                    outputError = t;
                    throw t;
                } finally {
                    CloseableUtils.closeFinally(outputStream, outputError);
                }
            } catch (Throwable t) {
                inputError = t;
                throw t;
            } finally {
                CloseableUtils.closeFinally(inputStream, inputError);
            }
            System.out.println((Object) ("sagasyfasfasb 2 文件下载成功: " + savePath));
            return true;
        } catch (Exception e) {
            System.out.println((Object) ("sagasyfasfasb 3 " + e));
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Later checks override earlier ones, so "Event" wins over TS/MP4, which wins over JPG, and 3
     * is the default. Matching is case-sensitive: "Event_01.MP4" gives locate(3), "A01.TS" gives
     * locate(2), and "a01.jpg" gives the default 3.
     */
    public final String resolveDestination(String fileName, int fileType) {
        FileLocator locator = FileLocator.INSTANCE;
        File dest = locator.locate(3, fileType);

        if (StringsKt.contains(fileName, "JPG", false)) {
            dest = locator.locate(1, fileType);
        }
        if (StringsKt.contains(fileName, "TS", false) ||
                StringsKt.contains(fileName, "MP4", false)) {
            dest = locator.locate(2, fileType);
        }

        if (StringsKt.contains(fileName, "Event", false)) {
            dest = locator.locate(3, fileType);
        }

        return dest.getAbsolutePath();
    }

    /**
     * Expects a non-empty list, because first() throws NoSuchElementException on an empty one.
     * Tasks are appended to both lists without clearing them, so leftovers from an earlier call
     * would stay in front.
     */
    public final void startDownloads(final List<DownloadTask> tasks, DownloadListener callback) {
        List<DownloadTask> list = tasks;

        this.listener = callback;
        this.ready = true;
        this.downloadedPairs.clear();
        setCancelable(false);

        progressBar.setMax(100);
        progressBar.setProgress(0);
        titleView.setText(getContext().getResources().getString(R.string.case_ui_core_downloader_title) + "...");

        // show() resets the button text to cancel, so it runs after the title and progress are
        // set.
        show();

        pendingTasks.addAll(list);
        activeTasks.addAll(list);

        // Only the first task starts here; later tasks start from onDownloadSucceeded (via
        // refreshDownloads) or onDownloadFailed.
        GpsSyncHelper.startSync(CollectionsKt.first(list).getFileName(), CollectionsKt.first(list).getUrl(), cacheDir);
    }

    @Override
    public void onDownloadStarted(String fileName) {
        System.out.println((Object) (" =========  downloadStartRtn   p0=" + fileName));
        handler.post(() -> updateTitleForStart(this, fileName));
    }

    @Override
    public void onDownloadStateChanged(String url, int index) {
        downloader.resetProgress();

        // Takes the last URL segment as the display name, e.g. ".../DCIM/A001.TS" gives "A001.TS".
        // With index 1 and three pending tasks the title reads "<title>:2/3\nA001.TS".
        String fileName = (String) CollectionsKt.last(StringsKt.split(url, new String[]{"/"}, false, 0));
        int taskCount = downloader.getTaskCount();

        if (taskCount > 1) {
            titleView.setText(getContext().getResources().getString(com.renvofen.common.R.string.case_ui_core_downloader_title)
                    + ":" + (index + 1) + "/" + pendingTasks.size() + "\n" + fileName);
        } else {
            titleView.setText(getContext().getResources().getString(com.renvofen.common.R.string.case_ui_core_downloader_title)
                    + ":\n" + fileName);
        }
    }

    /**
     * Progress arrives as a fraction 0..1 and is applied on the main thread. setScale(2, 4) rounds
     * half-up to two decimals, so 0.256 shows "25.60%".
     */
    @Override
    public void onDownloadProgress(String taskId, float progress) {
        System.out.println((Object) (" =========  downloadProgressRtn   p0=" + taskId + "   p1=" + progress));
        handler.post(() -> {
            progressBar.setProgress((int) (progress * 100.0F));
            BigDecimal bd = new BigDecimal(progress * 100.0).setScale(2, 4);
            progressText.setText(bd + "%");
        });
    }

    /**
     * Removing the failed task and returning at once keeps the for-each iterator from being
     * advanced after the list changed. The next remaining task starts immediately, with no delay,
     * unlike after a success.
     */
    @Override
    public void onDownloadFailed(String id) {
        System.out.println((Object) (" =========  downloadFailRtn   p0=" + id));

        for (DownloadTask task : activeTasks) {
            if (Objects.equals(task.getFileName(), id)) {
                activeTasks.remove(task);
                if (!activeTasks.isEmpty()) {
                    GpsSyncHelper.startSync(CollectionsKt.first(activeTasks).getFileName(),
                            CollectionsKt.first(activeTasks).getUrl(), cacheDir);
                }
                return;
            }
        }

        ErrorLog2.throwNoSuchElement("Collection contains no element matching the predicate.");
    }

    @Override
    public void onDownloadCancelled(String id) {
        System.out.println((Object) (" =========  downloadCancelRtn   p0=" + id));
    }

    /**
     * Runs the whole post-download pipeline for one file, then advances the queue. Work here runs
     * on whatever thread delivers the callback, while the final result and the next start go
     * through the main-thread handler.
     */
    @Override
    public void onDownloadSucceeded(String id) {
        System.out.println((Object) (" =========  downloadSuccessRtn   p0=" + id));
        progressBar.setProgress(100);
        System.out.println((Object) "sjdghsuyghisyudg 22");

        System.out.println((Object) ("asifuyh7dihusighs " + DeviceConfig.INSTANCE.getVersion()));
        // When the version string lacks the marker, the matching GPS file is fetched on a separate
        // thread so the blocking download does not hold up this callback.
        if (!StringsKt.contains(DeviceConfig.INSTANCE.getVersion(), "DC-10", false)) {
            System.out.println((Object) "asifuyh7dihusighs 下载GPS");
            new Thread(() -> fetchGpsFor(this, id)).start();
        }

        File externalCacheDir = getContext().getExternalCacheDir();
        System.out.println((Object) ("ijjjjjsjsjsjsj 0 "
                + new File(externalCacheDir != null ? externalCacheDir.getAbsolutePath() : null, id).exists()));

        File externalCacheDir1 = getContext().getExternalCacheDir();
        // If the file landed in the external cache, any same-named file in the target directory is
        // deleted first, so the move cannot collide with it.
        if (new File(externalCacheDir1 != null ? externalCacheDir1.getAbsolutePath() : null, id).exists()) {
            File delete = new File(directory + "/" + id);
            if (delete.exists()) {
                delete.delete();
            }

            moveFile(cacheDir + "/" + id, String.valueOf(directory));
        }

        if (!StringsKt.contains(DeviceConfig.INSTANCE.getVersion(), "DC-10", false)) {
            File baseFile = new File(directory + "/" + id);
            if (baseFile.exists()) {
                String[] scanPaths = new String[]{baseFile.getAbsolutePath()};
                System.out.println((Object) ("============scan 111 :"
                        + kotlin.collections.ArraysKt.joinToString(scanPaths, ", ", "", "", -1, "...", null)));

                MediaScannerConnection.scanFile(getContext(), scanPaths, null, null);
                // Passing "" for a null id makes the copy-path substitution in processMp4 insert
                // "copy_" at each empty match instead of failing.
                processMp4(baseFile, id != null ? id : "");
            }
        }

        if (StringsKt.contains(DeviceConfig.INSTANCE.getVersion(), "DC-10", false)) {
            // Lower-cased only for the extension test, so both "A.MP4" and "a.mp4" go through the
            // local GPS parse and creation-time stamping.
            String idLower = id.toLowerCase(Locale.ROOT);

            if (StringsKt.contains(idLower, "mp4", false)) {
                File direct = new File(directory + "/" + id);
                if (direct.exists()) {
                    List<GpsInfo> list = GPSParser.INSTANCE.parse(direct.getAbsolutePath());
                    System.out.println((Object) ("sdgufshduyfgsdyufg " + list));
                    if (list != null) {
                        writeGpsFileTo(MediaStorage.INSTANCE.getGpsInfoDirectory().getAbsolutePath()
                                + "/" + id, list);
                    }

                    String creationTime = MediaStorage.INSTANCE.getVideoCreationTime(directory + "/" + id);
                    if (creationTime == null) {
                        creationTime = "";
                    }
                    // The creation time (empty when none can be read) is normalized and passed as
                    // the third FFmpeg argument in runMp4Creation.
                    creationTime = PathNormalizer.INSTANCE.normalize(creationTime);

                    transcodeAsync(directory + "/" + id, creationTime);
                }
            }
        }

        System.out.println((Object) "ijjjjjsjsjsjsj 1 ");
        for (DownloadTask task : activeTasks) {
            if (Objects.equals(task.getFileName(), id)) {

                activeTasks.remove(task);
                System.out.println((Object) ("ijjjjjsjsjsjsj 2 " + (activeTasks.size() == 0)));

                // The last task shows the result on the main thread; otherwise the next download
                // starts 300 ms later on the main thread.
                if (activeTasks.size() == 0) {
                    handler.post(() -> showDownloadResult(this, id));
                } else {
                    handler.postDelayed(() -> refreshDownloads(this), 300L);
                }

                System.out.println((Object) "ijjjjjsjsjsjsj 3 ");

                for (DownloadTask pending : pendingTasks) {
                    if (Objects.equals(pending.getFileName(), id)) {

                        // Records (remote URL, local path) for the media scan and listener report
                        // on dismiss; the trailing " +" marks each recorded file in the title.
                        downloadedPairs.add(TuplesKt.to(pending.getUrl(),
                                new File(directory, String.valueOf(id)).getAbsolutePath()));

                        titleView.setText(titleView.getText() + " +");
                        return;
                    }
                }

                ErrorLog2.throwNoSuchElement("Collection contains no element matching the predicate.");
                return;
            }
        }

        ErrorLog2.throwNoSuchElement("Collection contains no element matching the predicate.");
    }

    @Override
    public void onDownloadSpeed(String id, long speedBytes) {
        System.out.println((Object) (" =========  downloadSpeedRtn   p0=" + id + "   p1=" + speedBytes));
    }

    @Override
    public void onDownloadProgress(String id, int value, long currentBytes, long totalBytes, int progress) {
        System.out.println((Object) ("fjhbgjkHGJKHGjk  " + id + "  " + progress));

        progressBar.setProgress(progress);
        BigDecimal bd = new BigDecimal(((double) progress * 100.0) / progressBar.getMax()).setScale(2, 4);
        progressText.setText(bd + "%");
    }

    @Override
    public void onDownloadComplete(String task, String url, int code, boolean cancelled, Exception message, int remainingCount) {
        System.out.println((Object) "sjdghsuyghisyudg 11");
        System.out.println((Object) ("======onDownloadComplete:" + task + " , " + url + "," + cancelled
                + " ," + message));

        // remainingCount 0 ends the session: the title depends on whether the url argument names
        // an existing file, and the button becomes confirm and the dialog cancelable.
        if (remainingCount == 0) {
            if (new File(url).exists()) {
                titleView.setText(getContext().getResources().getString(R.string.case_ui_core_downloader_complete_title));
            } else {
                titleView.setText(getContext().getResources().getString(R.string.text_file_downloader_fail));
            }

            confirmButton.setText(R.string.text_confirm);
            setCancelable(true);
        }

        // Only runs without cancellation or exception are recorded, as (task, url) pairs.
        if (!cancelled && message == null) {
            downloadedPairs.add(TuplesKt.to(task, url));
        }
    }

    /**
     * A false return from renameTo only logs. If an exception is thrown and the source still
     * exists, the method calls itself again with the same arguments.
     */
    public final void moveFile(String path, String targetDir) {
        File src = new File(path);
        File dst = new File(targetDir, src.getName());

        try {
            if (!src.renameTo(dst)) {
                System.out.println((Object) ("aaaaddc  文件移动失败：" + targetDir));
                return;
            }
            System.out.println((Object) ("aaaaddc  文件移动成功！" + targetDir));
            File srcFile = new File(path);
            // Any source file left after a successful rename is deleted.
            if (srcFile.exists()) {
                srcFile.delete();
            }
        } catch (Exception e) {
            System.out.println((Object) ("aaaaddc  文件移动失败：" + e.getMessage()));
            File src1 = new File(path);
            if (src1.exists()) {
                moveFile(path, targetDir);
            }
        }
    }

    /**
     * The extension is whatever follows the last dot, so "/d/A001.TS" gives destPath
     * "/d/A001.MP4". GPS is parsed from a "copy_" duplicate that is deleted afterwards, and the
     * re-encode then runs on the executor. copyTo with overwrite false throws if a copy with that
     * name already exists.
     */
    public final void processMp4(File mp4File, String baseName) {
        String name = (String) CollectionsKt.last(StringsKt.split(mp4File.getAbsolutePath(), new String[]{"."}, false, 0));

        String destPath = kotlin.text.StringsKt.removeSuffix(mp4File.getAbsolutePath(), (CharSequence) ("." + name)) + ".MP4";
        // Replaces every occurrence of baseName in the full path, not only the file name part.
        String tempPath = StringsKt.replace(mp4File.getAbsolutePath(), baseName, "copy_" + baseName, false);

        File tempFile = kotlin.io.FilesKt.copyTo(mp4File, new File(tempPath), false, 8192);
        List<GpsInfo> list = GPSParser.INSTANCE.parse(tempFile.getAbsolutePath());

        File gpsFile;
        if (!list.isEmpty()) {
            gpsFile = writeGpsFile(destPath, list);
        } else {
            gpsFile = null;
        }

        // Deleted before the re-encode starts, since only the parsed GPS list was needed from the
        // copy.
        tempFile.delete();

        getExecutor().execute(() -> runTransform(this, mp4File, destPath, gpsFile));
    }

    public final ExecutorService getExecutor() {
        return (ExecutorService) executorHolder.getValue();
    }

    /**
     * A missing input is ignored. For "/d/A.mp4" the FFmpeg output is "/d/A_temp.mp4", which
     * FfmpegTempCallback swaps in place of the input on success.
     */
    public final void transcodeAsync(String inputPath, String targetPath) {
        File inputFile = new File(inputPath);
        if (!inputFile.exists()) {
            return;
        }

        String parent = inputFile.getParent();
        String base = kotlin.io.FilesKt.getNameWithoutExtension(inputFile);

        String tempPath = parent + "/" + base + "_temp.mp4";

        getExecutor().execute(() -> runMp4Creation(this, inputPath, tempPath, targetPath));
    }

    /**
     * Joins each record's format string with "|" and writes the text as UTF-8 to the cache file
     * MediaStorage maps to targetPath. It returns null for an empty list or a write error, so
     * callers get either a written file or null.
     */
    public final File writeGpsFile(String targetPath, List<GpsInfo> records) {
        if (records.isEmpty()) {
            return null;
        }

        String content = CollectionsKt.joinToString(records, "|", "", "", -1, "...",
                it -> formatGpsInfo(it));

        try {
            File file = MediaStorage.INSTANCE.getCachedFile(targetPath);
            FileWriteUtils.writeText(file, content, java.nio.charset.StandardCharsets.UTF_8);
            return file;
        } catch (Exception ex) {
            ex.printStackTrace();
            return null;
        }
    }

    /**
     * Same output as writeGpsFile, but written to targetPath itself instead of a MediaStorage
     * cache location.
     */
    public final File writeGpsFileTo(String targetPath, List<GpsInfo> records) {
        if (records.isEmpty()) {
            return null;
        }

        String content = CollectionsKt.joinToString(records, "|", "", "", -1, "...",
                it -> formatGpsInfoCopy(it));

        try {
            File file = new File(targetPath);
            FileWriteUtils.writeText(file, content, java.nio.charset.StandardCharsets.UTF_8);
            return file;
        } catch (Exception ex) {
            ex.printStackTrace();
            return null;
        }
    }

    /**
     * Runs on the main thread from onDownloadStarted; the position comes from pendingTasks, so it
     * stays stable as activeTasks shrinks.
     */
    public static void updateTitleForStart(CustomDownloadDialog dialog, String fileName) {
        for (DownloadTask task : dialog.pendingTasks) {
            if (Objects.equals(task.getFileName(), fileName)) {
                int index = dialog.pendingTasks.indexOf(task);
                if (dialog.pendingTasks.size() > 1) {
                    dialog.titleView.setText(dialog.getContext().getResources().getString(com.renvofen.common.R.string.case_ui_core_downloader_title)
                            + ":" + (index + 1) + "/" + dialog.pendingTasks.size() + "\n" + fileName);
                } else {
                    dialog.titleView.setText(dialog.getContext().getResources().getString(com.renvofen.common.R.string.case_ui_core_downloader_title)
                            + ":\n" + fileName);
                }
                return;
            }
        }
        ErrorLog2.throwNoSuchElement("Collection contains no element matching the predicate.");
    }

    /**
     * Derives the GPS file URL by replacing every case-sensitive "TS" in the task URL with "NMEA";
     * a URL without "TS" means there is nothing to fetch. For ".../A001.TS" it fetches
     * ".../A001.NMEA" and saves it in the GPS directory as "A001.MP4".
     */
    public static void fetchGpsFor(CustomDownloadDialog dialog, String fileName) {
        for (DownloadTask task : dialog.pendingTasks) {
            if (Objects.equals(task.getFileName(), fileName)) {
                String tsUrl = StringsKt.replace(task.getUrl(), "TS", "NMEA", false);
                if (tsUrl.equals(task.getUrl())) {
                    return;
                }
                List parts = StringsKt.split(tsUrl, new String[]{"/"}, false, 0);
                String nmeaName = (String) CollectionsKt.last(parts);

                dialog.downloadFile(tsUrl, MediaStorage.INSTANCE.getGpsInfoDirectory().getAbsolutePath()
                        + "/" + StringsKt.replace(nmeaName, "NMEA", "MP4", false));
                return;
            }
        }
        ErrorLog2.throwNoSuchElement("Collection contains no element matching the predicate.");
    }

    /**
     * Success is judged by whether the file exists in the target directory, not by the download
     * callbacks.
     */
    public static void showDownloadResult(CustomDownloadDialog dialog, String id) {
        File result = new File(dialog.directory, String.valueOf(id));

        if (result.exists()) {
            dialog.titleView.setText(dialog.getContext().getResources().getString(R.string.case_ui_core_downloader_complete_title));
        } else {
            dialog.titleView.setText(dialog.getContext().getResources().getString(R.string.text_file_downloader_fail));
        }

        dialog.confirmButton.setText(R.string.text_confirm);
        dialog.progressText.setText("100%");
        dialog.setCancelable(true);
    }

    /**
     * Starts the head of activeTasks; onDownloadSucceeded only posts this when at least one task
     * remains.
     */
    public static void refreshDownloads(CustomDownloadDialog dialog) {
        GpsSyncHelper.startSync(CollectionsKt.first(dialog.activeTasks).getFileName(),
                CollectionsKt.first(dialog.activeTasks).getUrl(), dialog.cacheDir);
    }

    /**
     * The executor is shut down only if it was ever created, which avoids building a thread pool
     * just to stop it. Queued FFmpeg jobs still run after shutdown().
     */
    public final void releaseResources() {
        downloader.stopAll();
        GpsSyncHelper.setListener(null);
        GpsSyncHelper.release();
        if (executorHolder.isInitialized()) {
            getExecutor().shutdown();
        }
    }

    public static CharSequence formatGpsInfo(GpsInfo it) {
        return it.toFormatString();
    }

    public static CharSequence formatGpsInfoCopy(GpsInfo it) {
        return it.toFormatString();
    }

    /**
     * Runs on the executor. The tool writes a copy of the input with its creation time set from
     * infoPath to tempPath, and FfmpegTempCallback then replaces the input with it. ffmpegUtils
     * holds only the most recently started job.
     */
    public static void runMp4Creation(CustomDownloadDialog dialog, String input, String tempPath, String infoPath) {
        FFmpegAsyncUtils utils = new FFmpegAsyncUtils();
        dialog.ffmpegUtils = utils;
        utils.setCallback(dialog.createTempCallback(input, tempPath));

        if (utils != null) {
            String[] cmd = FFmpegUtils.INSTANCE.setMp4CreationTime(input, tempPath, infoPath);
            utils.execute(new String[][]{cmd});
        }
    }

    /**
     * Runs on the executor. The tool re-encodes mp4File to destPath, and FfmpegSaveCallback then
     * keeps either the source or the result and handles the GPS cache file.
     */
    public static void runTransform(CustomDownloadDialog dialog, File mp4File, String destPath, File cacheFile) {
        FFmpegAsyncUtils utils = new FFmpegAsyncUtils();
        dialog.ffmpegUtils = utils;
        utils.setCallback(dialog.createSaveCallback(mp4File.getAbsolutePath(), destPath, cacheFile));

        if (utils != null) {
            String[] cmd = FFmpegUtils.transformVideo(mp4File.getAbsolutePath(), destPath);
            utils.execute(new String[][]{cmd});
        }
    }
}
