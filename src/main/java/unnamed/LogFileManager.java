/*
 * Keeps log lines in per-session files in the app cache's logs directory, and also sends each line
 * to logcat when that is enabled. Every file operation runs on the single-thread EXECUTOR, so
 * writes, merges, rotations, pruning and deletions happen one at a time in the order they were
 * queued. Callers that need a settled state queue a latch task and wait for it. For each line, a
 * write merges any leftover temp file, renames a current file from an earlier day to an app- name,
 * and rotates past 1 MiB before appending, then prunes by age, count and total size. Archives zip
 * the matching logs into upload and keep the three newest zips.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.format.Formatter;
import android.util.Log;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.FileProvider;
import androidx.core.widget.NestedScrollView;

import com.renvofen.common.base.BaseApp;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Objects;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import kotlin.Pair;
import kotlin.io.FilesKt;
import kotlin.text.Regex;

/**
 * 日志文件管理器
 */
public final class LogFileManager {
    public static final int LOG_VERSION = 2;
    /**
     * One MiB: rotateIfNeeded moves the current file aside once its length plus the incoming bytes
     * would pass this value, which it checks with the same number written as a literal.
     */
    public static final long MAX_FILE_BYTES = 1048576L;
    /**
     * Ten MiB cap on the combined size of all .log files, enforced in the last pass of pruneLogs
     * with the same number written as a literal.
     */
    public static final long MAX_TOTAL_BYTES = 10485760L;
    /**
     * pruneLogs keeps at most this many .log files, picking the newest by modification time.
     */
    public static final int KEEP_RECENT_COUNT = 10;
    /**
     * Seven days in milliseconds; pruneLogs deletes .log files older than this, except
     * current.log.
     */
    public static final long MAX_AGE_MILLIS = 604800000L;
    public static final String LOG_EXTENSION = ".log";
    public static final String LOG_DIR_NAME = "logs";
    /**
     * A session's current file is current_<sanitized label>.log; the prefix is stripped on
     * archiving or rotation, so the label becomes a -label suffix.
     */
    public static final String CURRENT_PREFIX = "current_";
    /**
     * Archived files are app-<yyyy-MM-dd> and rotated files are app-<millisecond timestamp>, each
     * followed by -label for session files.
     */
    public static final String APP_PREFIX = "app-";
    public static final String CURRENT_LOG_NAME = "current.log";
    public static final String UPLOAD_DIR_NAME = "upload";
    /**
     * Upload zips are log-upload-yyyyMMdd-HHmmss.zip; isUploadZip matches only this pattern, so
     * clearUploads ignores other files in upload.
     */
    public static final String UPLOAD_ARCHIVE_PREFIX = "log-upload-";
    public static final String ARCHIVE_EXTENSION = ".zip";
    /**
     * Subdirectory of the external cache whose log-*.txt files getCartrackFiles collects.
     */
    public static final String CARTRACK_DIR_NAME = "cartrack";
    public static final String LOG_PREFIX = "log-";
    public static final String TEXT_EXTENSION = ".txt";
    @NotNull
    public static final LogFileManager INSTANCE = new LogFileManager();
    @NotNull
    public static String tag = "DashCamPlayer";
    @SuppressLint(value={"SimpleDateFormat"})
    @NotNull
    public static final SimpleDateFormat DATE_TIME_FORMAT = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
    @SuppressLint(value={"SimpleDateFormat"})
    @NotNull
    public static final SimpleDateFormat DATE_FORMAT = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
    @NotNull
    public static final ScheduledThreadPoolExecutor EXECUTOR = new ScheduledThreadPoolExecutor(1);
    /**
     * Both flags start true, so lines go to the file and to logcat before configure is called.
     */
    public static boolean fileLogEnabled = true;
    public static boolean logcatEnabled = true;

    @NotNull
    public final String getTag() {
        return tag;
    }

    /**
     * Sets the tag and both flags, then queues a merge of the unlabelled temp file plus a prune,
     * which run after any writes already queued.
     */
    public final void configure(@NotNull String tag2, boolean fileEnabled, boolean logcatEnabled2) {
        tag = tag2;
        fileLogEnabled = fileEnabled;
        logcatEnabled = logcatEnabled2;
        EXECUTOR.execute(LogFileManager::flushAndPruneAfterConfigure);
    }

    public final boolean isLogcatEnabled() {
        return logcatEnabled;
    }

    /**
     * Turning file logging off only stops new file writes; turning it on also queues a temp merge
     * and a prune.
     */
    public final void setFileLogEnabled(boolean enabled) {
        fileLogEnabled = enabled;
        if (enabled) {
            EXECUTOR.execute(LogFileManager::flushAndPruneAfterEnable);
        }
    }

    public final boolean isFileLogEnabled() {
        return fileLogEnabled;
    }

    /**
     * Logcat gets the label, a space and the message (just a space before it when the label is
     * null). The file gets only the message, but in the label's own current file, because mask 4
     * clears only forceWrite.
     */
    public final void logInfo(@NotNull String message, @Nullable String sessionLabel) {
        if (logcatEnabled) {
            Log.i(tag + "->", (sessionLabel != null ? sessionLabel : "") + ' ' + message);
        }
        if (fileLogEnabled) {
            LogFileManager.appendLog$default(this, message, sessionLabel, false, 4, null);
        }
    }

    /** Kotlin callers' LogFileManager.log(message): logInfo without a session label. */
    public static void log(@NotNull String message) {
        INSTANCE.logInfo(message, null);
    }

    /** Kotlin callers' LogFileManager.appendLog(message) (the Ly case): the entry appended with its defaults. */
    public static void appendLog(@NotNull String message) {
        // Mask 6 clears both the label and forceWrite, so the line goes to current.log and is
        // skipped while file logging is off.
        appendLog$default(INSTANCE, message, null, false, 6, null);
    }

    /** The compiled default-argument forms the Ly event client and parsers call: mask bit 2 takes forceWrite false. */
    public static void appendLogDefault(LogFileManager logFileManager, String message, boolean forceWrite, int mask, Object marker) {
        // Passes mask 2 on, so the label is always null; forceWrite is kept only when bit 2 of the
        // caller's mask is clear.
        appendLog$default(logFileManager, message, null, (mask & 2) != 0 ? false : forceWrite, 2, null);
    }

    public static void log(LogFileManager logFileManager, String message, boolean forceWrite, int mask, Object marker) {
        // Uses the same mask rule as appendLogDefault, but goes through logDebug so the line also
        // reaches logcat.
        logFileManager.logDebug(message, (mask & 2) != 0 ? false : forceWrite);
    }

    /**
     * Bit 2 of n replaces the label with null.
     */
    public static void logInfo$default(LogFileManager logFileManager, String string2, String string3, int n, Object object) {
        if ((n & 2) != 0) {
            string3 = null;
        }
        logFileManager.logInfo(string2, string3);
    }

    /** Static, so Kotlin callers' LogFileManager.logDebug(message, forceWrite) reaches it. */
    public static void logDebug(@NotNull String message, boolean forceWrite) {
        // forceWrite sends the line to current.log even while file logging is off; appendLog
        // checks the same condition again before queueing.
        if (INSTANCE.logcatEnabled) {
            Log.d(INSTANCE.tag + "->", message);
        }
        if (forceWrite || INSTANCE.fileLogEnabled) {
            LogFileManager.appendLog$default(INSTANCE, message, null, forceWrite, 2, null);
        }
    }

    /** Kotlin callers' LogFileManager.logDebug(message): not forced to the file. */
    public static void logDebug(@NotNull String message) {
        logDebug(message, false);
    }

    /** Kotlin callers' LogFileManager.writeLog(message): logDebug with its defaults. */
    public static void writeLog(@NotNull String message) {
        INSTANCE.logDebug(message, false);
    }

    /**
     * Bit 2 of n resets forceWrite to false.
     */
    public static void logDebug$default(LogFileManager logFileManager, String string2, boolean bl, int n, Object object) {
        if ((n & 2) != 0) {
            bl = false;
        }
        logFileManager.logDebug(string2, bl);
    }

    /**
     * The file copy goes to current.log and obeys the file-logging flag, because mask 6 clears
     * both the label and forceWrite.
     */
    public static void logError(@NotNull String message) {
        if (logcatEnabled) {
            Log.e(tag + "->", message);
        }
        if (fileLogEnabled) {
            LogFileManager.appendLog$default(INSTANCE, message, null, false, 6, null);
        }
    }

    /**
     * Writes to current.log even when file logging is off, since mask 2 keeps forceWrite true. It
     * then blocks for up to 2 s until the executor has run the write. Called on the executor
     * thread itself, the latch task cannot run until this returns, so the wait lasts the full 2 s.
     */
    public final void logErrorAndFlush(@NotNull String message) {
        if (logcatEnabled) {
            Log.e(tag + "->", message);
        }
        LogFileManager.appendLog$default(this, message, null, true, 2, null);
        this.waitForExecutor(2000L);
    }

    public final void logThrowable(@NotNull Throwable throwable) {
        // ThrowableFormatter turns the throwable into one string; that string is logged at error
        // level and written to current.log.
        String string2 = ThrowableFormatter.format(throwable);
        if (logcatEnabled) {
            Log.e(tag + "->", string2);
        }
        if (fileLogEnabled) {
            LogFileManager.appendLog$default(this, string2, null, false, 6, null);
        }
    }

    public final void logException(@NotNull Exception exception) {
        // Goes to logcat at debug level; the file copy goes to current.log.
        String string2 = ThrowableFormatter.format(exception);
        if (logcatEnabled) {
            Log.d(tag + "->", string2);
        }
        if (fileLogEnabled) {
            LogFileManager.appendLog$default(this, string2, null, false, 6, null);
        }
    }

    @NotNull
    public final String getLogSizeText(@Nullable String sessionLabel) {
        long l = 0L;
        // Queues a merge of the temp log behind pending writes and waits up to 1500 ms for it
        // before summing. A null label sums every .log file.
        EXECUTOR.execute(() -> appendTempLog(sessionLabel));
        // With the default 1500 ms timeout, a long queue can leave the sum taken before the merge
        // has run.
        LogFileManager.waitForExecutor$default(this, 0L, 1, null);
        if (sessionLabel == null) {
            for (File file : LogFileManager.listLogFiles$default(this, null, 1, null)) {
                l += file.length();
            }
        } else {
            for (File file : this.listLogFiles(sessionLabel)) {
                l += file.length();
            }
        }
        String string2 = Formatter.formatFileSize(BaseApp.Companion.getInstance(), l);
        return string2;
    }

    /**
     * Bit 1 of n replaces the label with null.
     */
    public static String getLogSizeText$default(LogFileManager logFileManager, String string2, int n, Object object) {
        if ((n & 1) != 0) {
            string2 = null;
        }
        return logFileManager.getLogSizeText(string2);
    }

    public final void showPreview(@NotNull Context context, @Nullable String sessionLabel) {
        // The file is read on the executor, after any pending writes; loadPreview then posts the
        // dialog to the main thread.
        EXECUTOR.execute(() -> loadPreview(sessionLabel, context));
    }

    public static void showPreview$default(LogFileManager logFileManager, Context context, String string2, int n, Object object) {
        if ((n & 2) != 0) {
            string2 = null;
        }
        logFileManager.showPreview(context, string2);
    }

    /**
     * Reads only the label's current file, not its archived or rotated files. A missing file or a
     * read error leaves the text empty, and the dialog is still shown.
     */
    public static void loadPreview(String sessionLabel, Context context) {
        final StringBuilder builder = new StringBuilder();
        try {
            File file = LogFileManager.INSTANCE.getCurrentLogFile(sessionLabel);
            if (file.exists()) {
                // Only small files are shown inline
                if (file.length() / 1024.0f / 1024.0f < 0.1f) {
                    try (BufferedReader reader = new BufferedReader(new InputStreamReader(new FileInputStream(file), StandardCharsets.UTF_8))) {
                        String line;
                        while ((line = reader.readLine()) != null) {
                            // The separator comes before each line, so the text begins with a line
                            // break.
                            builder.append(System.lineSeparator());
                            builder.append(line);
                        }
                    }
                } else {
                    builder.append("Log file is too large to preview. Share it or clear it.");
                }
            }
        }
        catch (Exception exception) {
            exception.printStackTrace();
        }
        // The dialog must be built on the main thread; the builder is final so the posted lambda
        // can capture it.
        new Handler(Looper.getMainLooper()).post(() -> showPreviewDialog(context, builder, sessionLabel));
    }

    /**
     * The text sits in a scroll view inside a frame so long logs scroll within the dialog. Share
     * and Clear both act on the same label.
     */
    public static void showPreviewDialog(Context context, StringBuilder builder, String sessionLabel) {
        FrameLayout view = new FrameLayout(context);
        view.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT));
        NestedScrollView scrollView = new NestedScrollView(context);
        scrollView.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT));
        TextView textView = new TextView(context);
        textView.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT));
        scrollView.addView(textView);
        view.addView(scrollView);
        textView.setText(builder.toString());
        new AlertDialog.Builder(context).setView(view)
                .setPositiveButton("Share", (dialogInterface, which) -> onShareClicked(context, sessionLabel, dialogInterface, which))
                .setNegativeButton("Clear", (dialogInterface, which) -> onClearClicked(sessionLabel, dialogInterface, which))
                .show();
    }

    public static void onShareClicked(Context context, String sessionLabel, DialogInterface dialogInterface, int which) {
        // getArchive blocks while it waits on the executor, so it runs on a new thread rather than
        // the main thread. The share intent is then started back on the main thread.
        new Thread(() -> {
            File archive = INSTANCE.getArchive(sessionLabel);
            new Handler(Looper.getMainLooper()).post(() -> INSTANCE.shareFile(context, archive));
        }).start();
    }

    public static void onClearClicked(String sessionLabel, DialogInterface dialogInterface, int which) {
        // Deletion is only queued; it may finish after the dialog closes.
        INSTANCE.clearLogsAsync(sessionLabel);
    }

    @NotNull
    public final File createFullArchive() {
        // Includes every .log file plus the two newest cartrack files, and blocks the caller like
        // createArchive.
        return LogFileManager.createArchive$default(this, null, true, 1, null);
    }

    public final void clearLogsAsync(@Nullable String sessionLabel) {
        // Queued behind pending writes, so lines logged before this call are deleted too.
        EXECUTOR.execute(() -> deleteLogs(sessionLabel));
    }

    public static void clearLogsAsync$default(LogFileManager logFileManager, String string2, int n, Object object) {
        if ((n & 1) != 0) {
            string2 = null;
        }
        logFileManager.clearLogsAsync(string2);
    }

    @NotNull
    public final File getArchiveForShare(@Nullable String sessionLabel) {
        // Blocks the caller while the executor drains, so it should run off the main thread.
        return this.getArchive(sessionLabel);
    }

    public static File getArchiveForShare$default(LogFileManager logFileManager, String string2, int n, Object object) {
        if ((n & 1) != 0) {
            string2 = null;
        }
        return logFileManager.getArchiveForShare(string2);
    }

    public static File getArchive$default(LogFileManager logFileManager, String string2, int n, Object object) {
        if ((n & 1) != 0) {
            string2 = null;
        }
        return logFileManager.getArchive(string2);
    }

    @NotNull
    public final File getArchive(@Nullable String sessionLabel) {
        // Leaves out cartrack files; see createArchive for the blocking and the empty case.
        return this.createArchive(sessionLabel, false);
    }

    /**
     * Queues a merge of the temp log behind pending writes and waits up to 1500 ms for it, so the
     * file holds its lines.
     */
    @NotNull
    public final File getFlushedLogFile(@Nullable String sessionLabel) {
        EXECUTOR.execute(() -> appendTempLog(sessionLabel));
        LogFileManager.waitForExecutor$default(this, 0L, 1, null);
        // If the wait timed out, the returned file may still lack lines that are waiting in the
        // queue.
        return this.getCurrentLogFile(sessionLabel);
    }

    public static File getFlushedLogFile$default(LogFileManager logFileManager, String string2, int n, Object object) {
        if ((n & 1) != 0) {
            string2 = null;
        }
        return logFileManager.getFlushedLogFile(string2);
    }

    public final void clearAllUploads() {
        this.clearUploads(true);
    }

    public final File getLogDirectory() {
        // Creates the directory on each call when it is missing, so every path built from it has
        // an existing parent.
        File file = new File(BaseApp.Companion.getInstance().getCacheDir(), LOG_DIR_NAME);
        INSTANCE.ensureDirectory(file);
        return file;
    }

    public final File getUploadDirectory() {
        File file = new File(this.getLogDirectory(), UPLOAD_DIR_NAME);
        INSTANCE.ensureDirectory(file);
        return file;
    }

    public final File getCurrentLogFile(String sessionLabel) {
        // A null label gives current.log; the label "cam 1" gives current_cam_1.log after
        // sanitizeName.
        String string2 = sessionLabel == null ? CURRENT_LOG_NAME : "current_" + this.sanitizeName(sessionLabel) + LOG_EXTENSION;
        return new File(this.getLogDirectory(), string2);
    }

    public static File getCurrentLogFile$default(LogFileManager logFileManager, String string2, int n, Object object) {
        if ((n & 1) != 0) {
            string2 = null;
        }
        return logFileManager.getCurrentLogFile(string2);
    }

    public final File getTempLogFile(String sessionLabel) {
        // The temp file lives in the cache root, not in logs, and uses the raw label:
        // <tag>_log.txt, or <tag>_log_<label>.txt. This class only merges and deletes it.
        String string2 = sessionLabel == null ? tag + "_log.txt" : tag + "_log_" + sessionLabel + TEXT_EXTENSION;
        return new File(BaseApp.Companion.getInstance().getCacheDir().getAbsolutePath(), string2);
    }

    public static File getTempLogFile$default(LogFileManager logFileManager, String string2, int n, Object object) {
        if ((n & 1) != 0) {
            string2 = null;
        }
        return logFileManager.getTempLogFile(string2);
    }

    public final List<File> getCartrackFiles() {
        File cacheDir = BaseApp.Companion.getInstance().getExternalCacheDir();
        // A missing external cache or a missing cartrack directory both give an empty list.
        if (cacheDir == null) {
            return Collections.emptyList();
        }
        // isTxtLogFile keeps only regular files named log-*.txt.
        File[] files = new File(cacheDir, CARTRACK_DIR_NAME).listFiles(LogFileManager::isTxtLogFile);
        if (files == null) {
            return Collections.emptyList();
        }
        List<File> sorted = new ArrayList<>(Arrays.asList(files));
        Collections.sort(sorted, new CartrackNewestFirstComparator<>());
        // Only the two newest files are included
        return new ArrayList<>(sorted.subList(0, Math.min(2, sorted.size())));
    }

    @NotNull
    public final ScheduledThreadPoolExecutor getExecutor() {
        return EXECUTOR;
    }

    /**
     * The timestamp is taken on the caller's thread, so a line keeps the time it was logged even
     * when the queue is behind. Each line is yyyy-MM-dd HH:mm:ss, a space and the entry, ending in
     * CRLF.
     */
    public final void appendLog(String entry, String sessionLabel, boolean forceWrite) {
        if (forceWrite || fileLogEnabled) {
            final String line = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(System.currentTimeMillis()) + " " + entry + "\r\n";
            EXECUTOR.execute(() -> overwriteLogFile(sessionLabel, line));
        }
    }

    /**
     * Bit 2 of n nulls the label and bit 4 clears forceWrite; mask 6 does both.
     */
    public static void appendLog$default(LogFileManager logFileManager, String string2, String string3, boolean bl, int n, Object object) {
        if ((n & 2) != 0) {
            string3 = null;
        }
        if ((n & 4) != 0) {
            bl = false;
        }
        logFileManager.appendLog(string2, string3, bl);
    }

    /**
     * Appends the whole temp file to the current file in 8 KB chunks, deletes the temp file, then
     * rotates the current file if it is now over 1 MiB. A missing or empty temp file does nothing.
     * I/O errors are rethrown unchecked.
     */
    public final void appendTempLog(String sessionLabel) {
        try {
            File file = this.getTempLogFile(sessionLabel);
            if (!file.exists() || file.length() <= 0L) {
                return;
            }
            File file2 = this.getCurrentLogFile(sessionLabel);
            // Creates the current file and its directory first, so the append stream opens on an
            // existing path.
            this.ensureFile(file2);
            try (FileInputStream input = new FileInputStream(file)) {
                try (FileOutputStream output = new FileOutputStream(file2, true)) {
                    byte[] buffer = new byte[8192];
                    int read;
                    while ((read = input.read(buffer)) >= 0) {
                        output.write(buffer, 0, read);
                    }
                }
            }
            // Deleted only after a full copy; if the copy throws, the temp file stays and the next
            // merge appends all of it again.
            file.delete();
            // Zero incoming bytes: the file rotates only if its own length is already over 1 MiB.
            LogFileManager.rotateIfNeeded$default(this, file2, 0L, 2, null);
        }
        catch (IOException exception) {
            throw sneakyThrow(exception);
        }
    }

    public static void appendTempLog$default(LogFileManager logFileManager, String string2, int n, Object object) {
        if ((n & 1) != 0) {
            string2 = null;
        }
        logFileManager.appendTempLog(string2);
    }

    /**
     * For example, a 1048000-byte file with 600 incoming bytes gives 1048600, which is over
     * 1048576. The file moves to a new app-<timestamp> name, and the next append creates a fresh
     * current file.
     */
    public final void rotateIfNeeded(File target, long incomingBytes) throws FileNotFoundException {
        try {
            // Missing or empty files never rotate, so a single line over 1 MiB still goes into a
            // fresh file.
            if (!target.exists() || target.length() <= 0L) {
                return;
            }
            if (target.length() + incomingBytes <= 0x100000L) {
                return;
            }
            File file = this.createRotatedFile(target);
            File file2 = file.getParentFile();
            if (file2 != null) {
                INSTANCE.ensureDirectory(file2);
            }
            // If rename fails, the file is copied to the new name and the source is deleted.
            if (!target.renameTo(file)) {
                try (FileInputStream input = new FileInputStream(target)) {
                    try (FileOutputStream output = new FileOutputStream(file)) {
                        byte[] buffer = new byte[8192];
                        int read;
                        while ((read = input.read(buffer)) >= 0) {
                            output.write(buffer, 0, read);
                        }
                    }
                }
                target.delete();
            }
        }
        catch (IOException exception) {
            throw sneakyThrow(exception);
        }
    }

    public static void rotateIfNeeded$default(LogFileManager logFileManager, File file, long l, int n, Object object) throws FileNotFoundException {
        if ((n & 2) != 0) {
            l = 0L;
        }
        logFileManager.rotateIfNeeded(file, l);
    }

    /**
     * Runs on the executor for every line written, and the order matters. First older temp lines
     * are merged so they come before the new line, then a file from an earlier day is archived so
     * today's line starts a fresh file. The file is rotated using the new line's size, then the
     * line is appended and the logs pruned. Any exception is printed and that line is lost.
     */
    public static void overwriteLogFile(String sessionLabel, String line) {
        try {
            LogFileManager manager = INSTANCE;
            manager.appendTempLog(sessionLabel);
            File file = manager.getCurrentLogFile(sessionLabel);
            manager.ensureFile(file);
            manager.archiveLogFile(file);
            // The same path is used again, but after archiving or rotation the file may be gone;
            // appendText then creates it.
            File file2 = manager.getCurrentLogFile(sessionLabel);
            Charset charset = StandardCharsets.UTF_8;
            // The limit counts UTF-8 bytes, not characters, so multibyte text counts fully toward
            // the 1 MiB.
            byte[] arrby = line.getBytes(charset);
            manager.rotateIfNeeded(file2, arrby.length);
            FilesKt.appendText(manager.getCurrentLogFile(sessionLabel), line, charset);
            manager.pruneLogs();
        }
        catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    /**
     * Takes the file's day from the first 10 characters of its first line and does nothing for
     * today or when no date is found. Otherwise current.log becomes app-<date>.log and
     * current_cam1.log becomes app-<date>-cam1.log, with -1, -2 and so on added by uniqueFile when
     * the name is taken.
     */
    public final void archiveLogFile(File source) throws FileNotFoundException {
        try {
            if (!source.exists() || source.length() <= 0L) {
                return;
            }
            String string2 = this.readFirstLineDate(source);
            if (string2 == null) {
                return;
            }
            // Files from today stay the current log
            if (Objects.equals(string2, DATE_FORMAT.format(System.currentTimeMillis()))) {
                return;
            }
            String string3 = FilesKt.getNameWithoutExtension(source);
            String string4 = APP_PREFIX + string2 + (Objects.equals(string3, "current") ? "" : "-" + this.sanitizeName(string3.startsWith(CURRENT_PREFIX) ? string3.substring(CURRENT_PREFIX.length()) : string3));
            File file = this.uniqueFile(this.getLogDirectory(), string4, LOG_EXTENSION);
            if (!source.renameTo(file)) {
                try (FileInputStream input = new FileInputStream(source)) {
                    try (FileOutputStream output = new FileOutputStream(file)) {
                        byte[] buffer = new byte[8192];
                        int read;
                        while ((read = input.read(buffer)) >= 0) {
                            output.write(buffer, 0, read);
                        }
                    }
                }
                source.delete();
            }
        }
        catch (IOException exception) {
            throw sneakyThrow(exception);
        }
    }

    /**
     * appendLog starts every line with yyyy-MM-dd, so the first 10 characters hold the date; the
     * text is not checked as a date. A missing line, a line shorter than 10 characters, or a read
     * error gives null.
     */
    public final String readFirstLineDate(File file) {
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(new FileInputStream(file), StandardCharsets.UTF_8))) {
            String string2 = reader.readLine();
            if (string2 == null || string2.length() < 10) {
                return null;
            }
            return string2.substring(0, 10);
        }
        catch (Exception exception) {
            exception.printStackTrace();
            return null;
        }
    }

    public static boolean isLogFile(File file) {
        // Matches every .log file, current and archived alike, including the session current
        // files.
        return file.isFile() && file.getName().endsWith(LOG_EXTENSION);
    }

    public static boolean isTxtLogFile(File file) {
        return file.isFile() && file.getName().startsWith(LOG_PREFIX) && file.getName().endsWith(TEXT_EXTENSION);
    }

    public static boolean isUploadZip(File file) {
        return file.isFile() && file.getName().startsWith(UPLOAD_ARCHIVE_PREFIX) && file.getName().endsWith(ARCHIVE_EXTENSION);
    }

    /**
     * With a null label, returns all .log files newest first. Otherwise it keeps names containing
     * _label (current_label.log), -label. (app-date-label.log) or -label- (a name with a collision
     * counter). The match is by substring, so the label cam also picks up current_cam1.log.
     */
    public final List<File> listLogFiles(String sessionLabel) {
        File[] files = this.getLogDirectory().listFiles(LogFileManager::isLogFile);
        // A null array from listFiles becomes an empty list.
        List<File> list = files != null ? new ArrayList<>(Arrays.asList(files)) : null;
        if (list == null) {
            list = Collections.emptyList();
        }
        if (sessionLabel == null) {
            List<File> sorted = new ArrayList<>(list);
            Collections.sort(sorted, new LogListNewestFirstComparator<>());
            return sorted;
        }
        String name = this.sanitizeName(sessionLabel);
        List<File> filtered = new ArrayList<>();
        for (File file : list) {
            if (!(file.getName().contains("_" + name) || file.getName().contains("-" + name + ".") || file.getName().contains("-" + name + "-"))) continue;
            filtered.add(file);
        }
        Collections.sort(filtered, new FilteredNewestFirstComparator<>());
        return filtered;
    }

    public static List<File> listLogFiles$default(LogFileManager logFileManager, String string2, int n, Object object) {
        if ((n & 1) != 0) {
            string2 = null;
        }
        return logFileManager.listLogFiles(string2);
    }

    /**
     * Runs three passes, each listing the directory again: by age, by count and by total size.
     * Only the age and size passes spare current.log; the count pass keeps the ten newest whatever
     * their names. No pass spares the session current files.
     */
    public final void pruneLogs() {
        long l = System.currentTimeMillis();
        List<File> collection = new ArrayList<>();
        for (File file : LogFileManager.listLogFiles$default(this, null, 1, null)) {
            // A file last modified eight days ago is collected for deletion; current.log is
            // skipped however old it is.
            if (!(!Objects.equals(file.getName(), CURRENT_LOG_NAME) && l - file.lastModified() > 604800000L)) continue;
            collection.add(file);
        }
        for (File file : collection) {
            file.delete();
        }
        // Keep only the ten newest files
        List<File> newestFirst = new ArrayList<>(LogFileManager.listLogFiles$default(this, null, 1, null));
        Collections.sort(newestFirst, new NewestFirstComparator<>());
        // For example, 14 files give subList(10, 14), the four oldest; with ten or fewer the range
        // is empty.
        for (File file : newestFirst.subList(Math.min(10, newestFirst.size()), newestFirst.size())) {
            file.delete();
        }
        List<File> list = new ArrayList<>(LogFileManager.listLogFiles$default(this, null, 1, null));
        // Oldest first, so the size pass deletes the oldest files first.
        Collections.sort(list, new AscendingAgeComparator<>());
        long l2 = 0L;
        for (File file : list) {
            l2 += file.length();
        }
        // Delete oldest files until the total size fits
        for (File file : list) {
            // 0xA00000 is 10485760, the 10 MiB cap. With an 11 MiB total and a 2 MiB oldest file,
            // deleting that file leaves 9 MiB and the loop stops.
            if (l2 <= 0xA00000L) break;
            if (Objects.equals(file.getName(), CURRENT_LOG_NAME)) continue;
            long l4 = file.length();
            // A failed delete leaves its bytes in the total, so the loop moves on to the next
            // file.
            if (!file.delete()) continue;
            l2 -= l4;
        }
    }

    /**
     * A null label removes every .log file, every upload zip and the unlabelled temp file. A label
     * removes the files listLogFiles matches for it and that label's temp file, and leaves the
     * uploads in place.
     */
    public static void deleteLogs(String sessionLabel) {
        if (sessionLabel == null) {
            for (File it : LogFileManager.listLogFiles$default(INSTANCE, null, 1, null)) {
                it.delete();
            }
            INSTANCE.clearUploads(true);
            File file = INSTANCE.getTempLogFile(null);
            file.delete();
            return;
        }
        for (File it : INSTANCE.listLogFiles(sessionLabel)) {
            it.delete();
        }
        File file = INSTANCE.getTempLogFile(sessionLabel);
        file.delete();
    }

    /**
     * Blocks the caller, and each wait gives up after 1500 ms. The first wait drains pending
     * writes, then archiveCurrentLog is queued and the second wait lets it finish. Empty files are
     * skipped, and cartrack files go under cartrack/ in the zip. With nothing to pack it returns
     * the current log path rather than a zip, and shareFile ignores that path when it is missing
     * or empty.
     */
    public final File createArchive(String sessionLabel, boolean appendCartrack) {
        try {
            LogFileManager.waitForExecutor$default(this, 0L, 1, null);
            EXECUTOR.execute(() -> archiveCurrentLog(sessionLabel));
            LogFileManager.waitForExecutor$default(this, 0L, 1, null);
            List<Pair<File, String>> entries = new ArrayList<>();
            for (File it : INSTANCE.listLogFiles(sessionLabel)) {
                if (!it.exists() || it.length() <= 0L) continue;
                entries.add(new Pair<>(it, it.getName()));
            }
            if (appendCartrack) {
                for (File it : INSTANCE.getCartrackFiles()) {
                    String string3 = "cartrack/" + it.getName();
                    entries.add(new Pair<>(it, string3));
                }
            }
            if (entries.isEmpty()) {
                return this.getCurrentLogFile(sessionLabel);
            }
            // Two archives made in the same second get -1, -2 and so on from uniqueFile.
            String archiveBaseName = UPLOAD_ARCHIVE_PREFIX + this.createTimestampFormat().format(System.currentTimeMillis());
            File output = this.uniqueFile(this.getUploadDirectory(), archiveBaseName, ARCHIVE_EXTENSION);
            try (ZipOutputStream zip = new ZipOutputStream(new BufferedOutputStream(new FileOutputStream(output)))) {
                for (Pair<File, String> pair : entries) {
                    File file = pair.component1();
                    String entryName = pair.component2();
                    // Each file gets its own entry, named by its file name or its cartrack/ path.
                    try (FileInputStream input = new FileInputStream(file)) {
                        zip.putNextEntry(new ZipEntry(entryName));
                        byte[] buffer = new byte[8192];
                        int read;
                        while ((read = input.read(buffer)) >= 0) {
                            zip.write(buffer, 0, read);
                        }
                        zip.closeEntry();
                    }
                }
            }
            // Trims upload to the three newest zips, with the one just written normally the
            // newest.
            LogFileManager.clearUploads$default(this, false, 1, null);
            return output;
        }
        catch (IOException exception) {
            throw sneakyThrow(exception);
        }
    }

    public static File createArchive$default(LogFileManager logFileManager, String string2, boolean bl, int n, Object object) {
        if ((n & 1) != 0) {
            string2 = null;
        }
        return logFileManager.createArchive(string2, bl);
    }

    /**
     * Archives a current file from an earlier day, rotates it if it is over 1 MiB, then prunes.
     * Errors are printed and swallowed, so createArchive carries on and zips whatever exists.
     */
    public static void archiveCurrentLog(String sessionLabel) {
        try {
            LogFileManager manager = INSTANCE;
            manager.archiveLogFile(manager.getCurrentLogFile(sessionLabel));
            LogFileManager.rotateIfNeeded$default(manager, manager.getCurrentLogFile(sessionLabel), 0L, 2, null);
            manager.pruneLogs();
        }
        catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    public final void waitForExecutor(long timeoutMillis) {
        try {
            // Waits until all tasks queued before it have run
            CountDownLatch latch = new CountDownLatch(1);
            EXECUTOR.execute(() -> releaseLatch(latch));
            // When the timeout expires this returns normally, so callers cannot tell whether the
            // queue drained. Interruption is rethrown unchecked.
            latch.await(timeoutMillis, TimeUnit.MILLISECONDS);
        }
        catch (InterruptedException interruptedException) {
            throw sneakyThrow(interruptedException);
        }
    }

    public static void releaseLatch(CountDownLatch latch) {
        latch.countDown();
    }

    /**
     * Bit 1 of n sets the timeout to 1500 ms.
     */
    public static void waitForExecutor$default(LogFileManager logFileManager, long l, int n, Object object) {
        if ((n & 1) != 0) {
            l = 1500L;
        }
        logFileManager.waitForExecutor(l);
    }

    public final void clearUploads(boolean removeAll) {
        // Only log-upload-*.zip files, sorted newest first by modification time.
        File[] files = this.getUploadDirectory().listFiles(LogFileManager::isUploadZip);
        List<File> list;
        if (files != null) {
            list = new ArrayList<>(Arrays.asList(files));
            Collections.sort(list, new UploadNewestFirstComparator<>());
        } else {
            list = null;
        }
        if (list == null) {
            list = Collections.emptyList();
        }
        if (removeAll) {
            for (File file : list) {
                file.delete();
            }
        } else {
            // Keep the three newest archives
            for (File it : list.subList(Math.min(3, list.size()), list.size())) {
                it.delete();
            }
        }
    }

    public static void clearUploads$default(LogFileManager logFileManager, boolean bl, int n, Object object) {
        if ((n & 1) != 0) {
            bl = false;
        }
        logFileManager.clearUploads(bl);
    }

    /**
     * Tries base.ext, then base-1.ext, base-2.ext and so on, and returns the first name that does
     * not exist; the file itself is not created.
     */
    public final File uniqueFile(File directory, String baseName, String extension) {
        this.ensureDirectory(directory);
        File candidate = new File(directory, baseName + extension);
        int counter = 1;
        while (candidate.exists()) {
            candidate = new File(directory, baseName + "-" + counter + extension);
            ++counter;
        }
        return candidate;
    }

    public final String sanitizeName(String name) {
        // Replaces every character other than letters, digits, dot, underscore and hyphen with an
        // underscore, so "cam 1/a" becomes "cam_1_a".
        return new Regex("[^A-Za-z0-9._-]").replace(name, "_");
    }

    /**
     * Parent directories are created first, since createNewFile needs an existing parent.
     */
    public final void ensureFile(File file) throws IOException {
        File file2 = file.getParentFile();
        if (file2 != null) {
            INSTANCE.ensureDirectory(file2);
        }
        if (!file.exists()) {
            file.createNewFile();
        }
    }

    public final void ensureDirectory(File directory) {
        if (!directory.exists()) {
            directory.mkdirs();
        }
    }

    @SuppressLint(value={"SimpleDateFormat"})
    public final SimpleDateFormat createTimestampFormat() {
        // A new instance on each call, so no formatter state is shared between threads.
        return new SimpleDateFormat("yyyyMMdd-HHmmss", Locale.US);
    }

    @SuppressLint(value={"SimpleDateFormat"})
    public final SimpleDateFormat createMillisTimestampFormat() {
        return new SimpleDateFormat("yyyyMMdd-HHmmss-SSS", Locale.US);
    }

    @NotNull
    public final SimpleDateFormat getDateTimeFormat() {
        return DATE_TIME_FORMAT;
    }

    /**
     * Uses a millisecond timestamp so rotations within the same second get different names;
     * current_cam1.log rotates to app-yyyyMMdd-HHmmss-SSS-cam1.log.
     */
    public final File createRotatedFile(File target) {
        String string2 = FilesKt.getNameWithoutExtension(target);
        String suffix = Objects.equals(string2, "current") ? "" : "-" + this.sanitizeName(string2.startsWith(CURRENT_PREFIX) ? string2.substring(CURRENT_PREFIX.length()) : string2);
        String baseName = APP_PREFIX + this.createMillisTimestampFormat().format(System.currentTimeMillis()) + suffix;
        return this.uniqueFile(this.getLogDirectory(), baseName, LOG_EXTENSION);
    }

    public final void shareFile(Context context, File file) {
        // Missing or empty files are ignored, including the current-log path that createArchive
        // returns when there is nothing to pack.
        if (!file.exists() || file.length() <= 0L) {
            return;
        }
        Intent shareIntent = new Intent("android.intent.action.SEND");
        if (Build.VERSION.SDK_INT >= 24) {
            // On API 24 and later, the file is shared as a content URI through FileProvider with
            // the authority <package>.logfile.fileprovider; older versions get a file URI.
            Uri uri = FileProvider.getUriForFile(context, context.getApplicationInfo().packageName + ".logfile.fileprovider", file);
            shareIntent.putExtra("android.intent.extra.STREAM", uri);
            shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            shareIntent.putExtra("android.intent.extra.STREAM", Uri.fromFile(file));
        }
        shareIntent.setType("application/zip");
        // setFlags replaces every flag set so far, including the read grant added on API 24+, so
        // the grant is added again below. FLAG_ACTIVITY_NEW_TASK lets a non-Activity
        // context start the chooser.
        shareIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        context.startActivity(Intent.createChooser(shareIntent, "Share File"));
    }

    /**
     * Merges only the unlabelled temp file; a session's temp file waits for a write or flush with
     * that label.
     */
    public static void flushAndPruneAfterConfigure() {
        LogFileManager manager = INSTANCE;
        LogFileManager.appendTempLog$default(manager, null, 1, null);
        manager.pruneLogs();
    }

    public static void flushAndPruneAfterEnable() {
        // Does the same as the configure task: merges the unlabelled temp file, then prunes.
        LogFileManager manager = INSTANCE;
        LogFileManager.appendTempLog$default(manager, null, 1, null);
        manager.pruneLogs();
    }

    // Rethrows a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The unchecked cast lets the original checked exception propagate as it is. The
        // RuntimeException return type lets callers write throw sneakyThrow(e) so the compiler
        // sees the path end.
        throw (T) thrown;
    }

    /** Compiled Kotlin callers' log(message, forceWrite = false): logDebug; bit 2 of mask takes forceWrite's default. */
    public static void logWithDefaults(LogFileManager logFileManager, String message, boolean forceWrite, int mask, Object marker) {
        // Forwards to logDebug$default, where bit 2 of mask resets forceWrite to false.
        logDebug$default(logFileManager, message, forceWrite, mask, marker);
    }

    /** writeLog(message, forceWrite = false) as compiled Java callers call it: logDebug with its defaults. */
    public static void writeLog(LogFileManager logFileManager, String message, boolean forceWrite, int mask, Object marker) {
        // The same forwarding: bit 2 of mask resets forceWrite, then logDebug runs.
        logDebug$default(logFileManager, message, forceWrite, mask, marker);
    }

    /** appendLogDefault under its compiled default-argument name. */
    public static void appendLogDefault$default(LogFileManager logFileManager, String message, boolean forceWrite, int mask, Object marker) {
        // Same as appendLogDefault: the label is null, and bit 2 of mask clears forceWrite.
        appendLogDefault(logFileManager, message, forceWrite, mask, marker);
    }

    /** The same, under its compiled default-argument name. */
    public static void writeLog$default(LogFileManager logFileManager, String message, boolean forceWrite, int mask, Object marker) {
        // Forwards to logDebug$default with the same bit 2 rule.
        logDebug$default(logFileManager, message, forceWrite, mask, marker);
    }

    /** Same entry under the name other compiled callers use. */
    public static void log$default(LogFileManager logFileManager, String message, boolean forceWrite, int mask, Object marker) {
        // Forwards to logDebug$default with the same bit 2 rule.
        logDebug$default(logFileManager, message, forceWrite, mask, marker);
    }

    /** A warning: logged as an error line. */
    public final void logWarning(@NotNull String message) {
        // Goes to logcat at error level and to current.log.
        logError(message);
    }

    /** logInfo as compiled callers pass it a flag in place of the session label (bit 2: default). */
    public static void logInfo$default(LogFileManager logFileManager, String message, boolean forceWrite, int mask, Object marker) {
        // Always logs without a session label, whatever the other arguments are.
        logFileManager.logInfo(message, null);
    }
}
