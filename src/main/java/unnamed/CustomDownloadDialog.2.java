/*
 * Shows a modal progress dialog that downloads a batch of media files through a DownloadManager3
 * and reports to a DownloadListener. The constructor picks the delegate by device model: a model
 * starting with "KH05" gets TsDownloader and any other gets HttpDownloader, and only KH05 models
 * also receive this class's prepare, start and stop calls. startDownload resets the batch state,
 * queues every task and shows the dialog. The callback methods then update the title and progress,
 * record each successful (source path, local path) pair and close the dialog after the last file.
 * Dismissal stops and releases the downloader, media-scans the recorded files and passes their
 * source paths to the listener.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.content.Context;
import android.content.DialogInterface;
import android.media.MediaScannerConnection;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.app.common.MediaStorage;
import com.app.common.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import kotlin.Pair;
import kotlin.TuplesKt;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.SourceDebugExtension;
import kotlin.text.StringsKt;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Besides the AlertDialog UI, the class is the DownloadCallback that startDownload registers with
 * the manager through both addListener and setCallback.
 */
@SuppressLint({"SetTextI18n", "MissingInflatedId"})
@SourceDebugExtension("SMAP\nCustomDownloadDialog.kt\nKotlin\n*S Kotlin\n*F\n+ 1 CustomDownloadDialog.kt\ncom/rxt/common/download/CustomDownloadDialog\n+ 2 _Collections.kt\nkotlin/collections/CollectionsKt___CollectionsKt\n*L\n1#1,269:1\n1869#2,2:270\n1563#2:272\n1634#2,3:273\n*S KotlinDebug\n*F\n+ 1 CustomDownloadDialog.kt\ncom/rxt/common/download/CustomDownloadDialog\n*L\n122#1:270,2\n149#1:272\n149#1:273,3\n*E\n")
public final class CustomDownloadDialog extends AlertDialog implements DownloadCallback {
    // Keeps the constructor's doBind flag, which is also handed to whichever delegate the
    // constructor creates.
    public final boolean mode;

    // Holds the device model. A case-sensitive "KH05" prefix selects TsDownloader and gates the
    // prepare, start and stop calls below.
    @NotNull
    public final String model;

    @NotNull
    public final DownloadManager3 downloader;
    // The views below are looked up once from the inflated dialog_custom_download layout in the
    // constructor, and then updated in place during a batch.
    public View rootView;
    public TextView titleView;
    public TextView progressTextView;
    public TextView tipsTextView;
    public ProgressBar progressBar;
    // Cleared at each startDownload and set by a non-error failed result. When remainingCount
    // reaches 0 it selects between the fail title and the complete title.
    public boolean downloadFailed;

    // Stays null until show() finds button2. While it is null, the end of a batch neither relabels
    // the button nor schedules the automatic dismiss.
    @Nullable
    public TextView cancelButton;

    // Holds the (source path, local file path) pairs of successful downloads in the current batch.
    // startDownload clears it, and scanDownloadedFiles reads it at dismissal.
    @NotNull
    public final List<Pair<String, String>> downloadedPaths;

    @NotNull
    public List<DownloadTask> files;

    // Receives onFailure, onScanned and onDismiss, and is set to null at the end of
    // onDismissCleanup after onDismiss is delivered.
    @Nullable
    public DownloadListener listener;
    public boolean ready;

    public CustomDownloadDialog(@NotNull Context context,
                                @NotNull BinaryFunction<? super Integer,? super Integer,? extends File> fileFactory,
                                boolean doBind,
                                int theme,
                                @NotNull String deviceModel) {
        super(context, theme);

        this.mode = doBind;
        this.model = deviceModel;

        this.downloader = new DownloadManager3();
        // The prefix test is case-sensitive, so a model "KH05-A" gets the TS delegate while "kh05"
        // or any other model gets the HTTP one.
        if (StringsKt.startsWith(deviceModel, "KH05", false)) {
            this.downloader.addDelegate(new TsDownloader(fileFactory, doBind));
        } else {
            this.downloader.addDelegate(new HttpDownloader(fileFactory, doBind));
        }

        LayoutInflater from = LayoutInflater.from(context);

        View inflated = from.inflate(R.layout.dialog_custom_download, null);
        this.rootView = inflated;

        this.titleView = (TextView) inflated.findViewById(R.id.viewDialogTitle);

        View view = this.rootView;
        this.progressTextView = (TextView) view.findViewById(R.id.viewProgressText);

        View view2 = this.rootView;
        this.tipsTextView = (TextView) view2.findViewById(R.id.viewTipsText);

        View view3 = this.rootView;
        this.progressBar = (ProgressBar) view3.findViewById(R.id.viewProgress);

        TextView textView = this.tipsTextView;
        textView.setText(R.string.text_download_tips);

        setView(this.rootView);

        // Any dismissal, whether from the button, the timed auto-close or code, runs the cleanup
        // that stops and releases the downloader.
        setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public final void onDismiss(DialogInterface dialogInterface) {
                CustomDownloadDialog.onDismissCleanup(CustomDownloadDialog.this, dialogInterface);
            }
        });

        Window w = getWindow();
        if (w != null) {
            w.addFlags(128);
        }

        // The click handler is empty, and the AlertDialog closes itself after a button click,
        // which in turn fires the dismiss cleanup above.
        setButton(-2, context.getResources().getString(R.string.text_cancel), new DialogInterface.OnClickListener() {
            @Override
            public final void onClick(DialogInterface dialogInterface, int i) {
                CustomDownloadDialog.onCancel(dialogInterface, i);
            }
        });

        this.downloadedPaths = new ArrayList();
        this.ready = true;
        this.files = EmptyCollections.emptyList();
    }

    public CustomDownloadDialog(Context context,
                                BinaryFunction fileFactory,
                                boolean doBind,
                                int theme,
                                String deviceModel,
                                int mask,
                                DefaultConstructorMarker marker) {
        // Mask bits pick defaults: 4 resets doBind to false, 8 sets theme 0 and 16 sets an empty
        // model. For example, mask 24 keeps the given doBind but defaults both theme and model.
        this(context, fileFactory, (mask & 4) != 0 ? false : doBind, (mask & 8) != 0 ? 0 : theme, (mask & 16) != 0 ? "" : deviceModel);
    }

    public static void onCancel(DialogInterface dialog, int which) {
    }

    // The order matters. Stopping and scanning run while listener is still set, so onScanned can
    // reach it; only then is onDismiss sent, the listener dropped and the downloader released.
    public static void onDismissCleanup(CustomDownloadDialog customDownloadDialog, DialogInterface dialogInterface) {
        View decorView;

        Window window = customDownloadDialog.getWindow();
        if (window != null && (decorView = window.getDecorView()) != null) {
            decorView.setKeepScreenOn(false);
        }

        DownloadManager3 downloader = customDownloadDialog.downloader;
        // startDownload is the only other place that registers the dialog as a listener, so a
        // dialog dismissed before any batch is registered only here, just before stopAll.
        downloader.addListener(customDownloadDialog);
        downloader.stopAll();
        customDownloadDialog.scanDownloadedFiles();

        DownloadListener listener = customDownloadDialog.listener;
        if (listener != null) {
            listener.onDismiss();
        }
        customDownloadDialog.listener = null;
        customDownloadDialog.release();
    }

    // Does nothing for an empty batch. Otherwise it passes every local path to the media scanner
    // in a single call, and gives the listener the matching source paths in the same order.
    public final void scanDownloadedFiles() {
        if (!this.downloadedPaths.isEmpty()) {
            int size = this.downloadedPaths.size();
            String[] pathsArray = new String[size];
            for (int index = 0; index < size; index++) {
                pathsArray[index] = this.downloadedPaths.get(index).getSecond();
            }

            String joinedPaths = ArrayJoiner.joinToString(pathsArray, null, null, null, 0, null, null, 63, null);
            StringBuilder scanLog = new StringBuilder();
            scanLog.append("============scan:").append(joinedPaths).append(" ").append(this.listener);
            System.out.println(scanLog.toString());

            Context context = getContext();
            MediaScannerConnection.scanFile(context, pathsArray, null, null);

            DownloadListener listener = this.listener;
            if (listener != null) {
                List<Pair<String, String>> urlPathPairs = this.downloadedPaths;
                List<String> urlsOnly = new ArrayList(CollectionSizes.collectionSizeOrDefault(urlPathPairs, 10));
                for (Pair<String, String> pair : urlPathPairs) {
                    urlsOnly.add(pair.getFirst());
                }
                listener.onScanned(urlsOnly);
            }
        }
    }

    public static void downloadAndConvert(String sourceUrl, CustomDownloadDialog dialog) {
        String gpsUrl = StringsKt.replace(sourceUrl, "TS", "NMEA", false);
        List<String> gpsUrlSplit = StringsKt.split(gpsUrl, new String[]{"/"}, false, 0);
        String gpsFileName = gpsUrlSplit.get(gpsUrlSplit.size() - 1);
        String gpsLocalPath = MediaStorage.INSTANCE.getGpsInfoDirectory().getAbsolutePath() + "/" + StringsKt.replace(gpsFileName, "NMEA", "MP4", false);
        dialog.downloadFile(gpsUrl, gpsLocalPath);
    }

    public final void startDownloader() {
        if (StringsKt.startsWith(this.model, "KH05", false)) {
            this.downloader.start();
        }
    }

    // Performs a blocking GET with a fresh OkHttpClient. It returns false for a non-2xx status, a
    // missing body or any exception raised inside the try, and returns true once the whole body
    // has been written to destinationPath, replacing any existing file there.
    public final boolean downloadFile(@NotNull String url, @NotNull String destinationPath) {
        OkHttpClient client = new OkHttpClient();
        Request request = new Request.Builder().url(url).build();
        try (Response response = client.newCall(request).execute()) {
            boolean successful = response.isSuccessful();
            System.out.println("asigfuaisfghasukf " + url + "  " + successful);
            if (!successful) {
                System.out.println("sagasyfasfasb 1 HTTP请求失败: " + response.code());
                return false;
            } else {
                ResponseBody body = response.body();
                if (body == null) {
                    return false;
                } else {
                    InputStream input = body.byteStream();
                    File file = new File(destinationPath);
                    FileOutputStream output = new FileOutputStream(file);
                    // The output is closed first, then the input
                    try (InputStream source = input; FileOutputStream target = output) {
                        StreamCopier.copyTo(source, target, 0, 2, null);
                    }
                    System.out.println("sagasyfasfasb 2 文件下载成功: " + destinationPath);
                    return true;
                }
            }
        } catch (Exception e) {
            System.out.println("sagasyfasfasb 3 " + e);
            e.printStackTrace();
            return false;
        }
    }

    public final void stopDownloader() {
        if (StringsKt.startsWith(this.model, "KH05", false)) {
            this.downloader.stop();
        }
    }

    @NotNull
    public final List<DownloadTask> getFiles() {
        return this.files;
    }

    @Nullable
    public final DownloadListener getListener() {
        return this.listener;
    }

    // Integer division by 1048576 (1024 × 1024) truncates, so 3,500,000,000 bytes of total memory
    // yields 3337.
    public final long getTotalMemoryMb(Context context) {
        Object systemService = context.getSystemService("activity");
        ActivityManager activityManager = (ActivityManager) systemService;
        ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
        activityManager.getMemoryInfo(memoryInfo);
        return memoryInfo.totalMem / 1048576;
    }

    public final void release() {
        this.downloader.releaseAll();
    }

    public final void setFiles(@NotNull List<DownloadTask> newFiles) {
        this.files = newFiles;
    }

    public final void addHandler(@NotNull DownloaderDelegate delegate) {
        this.downloader.addDelegate(delegate);
    }

    public final void setListener(@Nullable DownloadListener downloadListener) {
        this.listener = downloadListener;
    }

    // Resets the per-batch state first, so results from an earlier batch on this dialog do not mix
    // into the new one. Each task is then queued in list order with its URL, file name, media type
    // and lens type, and KH05 models also get prepare(tasks). The progress UI is reset to 0 of 100
    // before show().
    public final void startDownload(@NotNull List<DownloadTask> tasks, @NotNull DownloadListener callback) {
        this.listener = callback;
        this.files = tasks;
        this.ready = true;
        this.downloadedPaths.clear();
        this.downloadFailed = false;
        // Back presses cannot close the dialog while files download; onDownloadComplete turns this
        // back on once remainingCount reaches 0.
        setCancelable(false);
        this.downloader.addListener(this);
        this.downloader.setCallback(this);

        Iterator<DownloadTask> iterator = tasks.iterator();
        while (iterator.hasNext()) {
            DownloadTask downloadTask = iterator.next();
            this.downloader.addWork(downloadTask.getUrl(), downloadTask.getFileName(), downloadTask.getMediaType(), downloadTask.getLensType());
        }

        if (StringsKt.startsWith(this.model, "KH05", false)) {
            this.downloader.prepare(tasks);
        }

        ProgressBar progressBar = this.progressBar;
        progressBar.setMax(100);
        ProgressBar progressBar2 = this.progressBar;
        progressBar2.setProgress(0);
        TextView textView = this.progressTextView;
        textView.setText("0%");
        TextView textView2 = this.titleView;
        textView2.setText(getContext().getResources().getString(R.string.case_ui_core_downloader_title) + "...");
        show();
    }

    // Advances the manager, then titles the dialog with the last path segment. When more than one
    // file is pending it adds a 1-based counter over files.size(), so position 2 of 5 files shows
    // ":3/5" before the name.
    @Override
    public void onFileStart(@NotNull String path, int position) {
        this.downloader.advance();

        List<String> split = StringsKt.split(path, new String[]{"/"}, false, 0);
        String fileName = split.get(split.size() - 1);

        if (this.downloader.getPendingCount() <= 1) {
            TextView textView = this.titleView;
            textView.setText(getContext().getResources().getString(R.string.case_ui_core_downloader_title) + ":\n" + fileName);
        } else {
            TextView textView2 = this.titleView;
            textView2.setText(getContext().getResources().getString(R.string.case_ui_core_downloader_title) + ":" + (position + 1) + "/" + this.files.size() + "\n" + fileName);
        }
    }

    // Shows percent unchanged in the text. The bar's maximum of 100 comes from startDownload, and
    // ProgressBar clamps values outside 0 to 100 while the text does not.
    @Override
    public void onProgress(@NotNull String path, int position, long downloadedBytes, long totalBytes, int percent) {
        ProgressBar progressBar = this.progressBar;
        progressBar.setProgress(percent);
        TextView textView = this.progressTextView;
        textView.setText(percent + "%");
    }

    // A result is a success only when there is no error flag, no exception and a non-blank local
    // path. A success is scanned at once and recorded. A result with error set is neither recorded
    // nor reported, while any other non-success marks the batch failed and calls onFailure. At
    // remainingCount 0 the title shows failure or completion, the button reads OK and the dialog
    // closes itself 600 ms later.
    @Override
    public void onDownloadComplete(@NotNull String path, @NotNull String filePath, int position, boolean error, @Nullable Exception exception, int remainingCount) {
        System.out.println("======onDownloadComplete abhsgab 1:" + path + " , " + filePath + "," + error + " ," + exception + " , " + remainingCount);
        boolean success = !error && exception == null && !StringsKt.isBlank(filePath);
        final CustomDownloadDialog customDownloadDialog = this;
        // The source path must end with uppercase "TS". The companion download runs on its own
        // thread and is not counted in remainingCount, so it can still be running after the dialog
        // closes.
        if (success && StringsKt.endsWith(path, "TS", false)) {
            new Thread(new Runnable() {
                @Override
                public final void run() {
                    CustomDownloadDialog.downloadAndConvert(path, customDownloadDialog);
                }
            }).start();
        }

        if (success) {
            String[] strArr = {filePath};

            System.out.println("============scan 111 :" + ArrayJoiner.joinToString(strArr, null, null, null, 0, null, null, 63, null));

            MediaScannerConnection.scanFile(getContext(), strArr, null, null);

            this.downloadedPaths.add(TuplesKt.to(path, filePath));

        } else if (!error) {
            this.downloadFailed = true;
            DownloadListener listener = this.listener;
            if (listener != null) {
                listener.onFailure(path);
            }
        }

        if (remainingCount == 0) {
            TextView textView = this.titleView;
            textView.setText(getContext().getResources().getString(this.downloadFailed ? R.string.text_file_downloader_fail : R.string.case_ui_core_downloader_complete_title));

            TextView textView2 = this.cancelButton;
            if (textView2 != null) {
                textView2.setText(android.R.string.ok);
            }

            setCancelable(true);

            // The delay is posted on the button view, so dismiss runs on the UI thread. When
            // show() found no button, this automatic close does not happen.
            View view = this.cancelButton;
            if (view != null) {
                view.postDelayed(new Runnable() {
                    @Override
                    public final void run() {
                        CustomDownloadDialog.dismissDialog(customDownloadDialog);
                    }
                }, 600L);
            }
        }
    }

    public static void dismissDialog(CustomDownloadDialog customDownloadDialog) {
        customDownloadDialog.dismiss();
    }

    // super.show() must run first, because the AlertDialog builds its button views during show and
    // button2 can only be found afterwards. The button is then restyled and the decor view kept
    // on, which onDismissCleanup undoes.
    @Override
    public void show() {
        super.show();

        this.cancelButton = (TextView) findViewById(android.R.id.button2);

        if (this.cancelButton != null) {
            TextView textView = this.cancelButton;
            if (textView != null) {
                textView.setAllCaps(false);
            }
            TextView textView2 = this.cancelButton;
            if (textView2 != null) {
                textView2.setText(android.R.string.cancel);
            }
            TextView textView5 = this.cancelButton;
            if (textView5 != null) {
                textView5.setTextColor(-16777216);
            }
        }

        Window w = getWindow();
        if (w != null) {
            View decorView = w.getDecorView();
            if (decorView != null) {
                decorView.setKeepScreenOn(true);
            }
        }
    }

}
