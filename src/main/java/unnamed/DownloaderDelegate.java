/*
 * Keeps an ordered set of download work ids and tells registered callbacks when a work starts,
 * makes progress and finishes. Subclasses run the transfers through the abstract hooks, which
 * addWork, removeWork and clearWorks call after updating the sets. The subclass then reports back
 * through startWork, updateProgress and finishWork, which post each notification to the handler
 * instead of calling listeners directly. works holds every known id in insertion order, and
 * pendingWorks holds only those not yet passed to finishWork.
 */
package unnamed;

import android.os.Handler;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import kotlin.jvm.internal.SourceDebugExtension;

import kotlin.collections.CollectionsKt;

@SourceDebugExtension("SMAP\nDownloaderDelegate.kt\nKotlin\n*S Kotlin\n*F\n+ 1 DownloaderDelegate.kt\ncom/rxt/common/download/DownloaderDelegate\n+ 2 _Collections.kt\nkotlin/collections/CollectionsKt___CollectionsKt\n*L\n1#1,171:1\n1869#2,2:172\n1869#2,2:174\n1869#2,2:176\n1869#2,2:178\n*S KotlinDebug\n*F\n+ 1 DownloaderDelegate.kt\ncom/rxt/common/download/DownloaderDelegate\n*L\n93#1:172,2\n107#1:174,2\n122#1:176,2\n142#1:178,2\n*E\n")
public abstract class DownloaderDelegate {

    /**
     * Callbacks in registration order; duplicates are kept, and each copy gets every notification.
     */
    @NotNull
    public final List<DownloadCallback> listeners = new ArrayList<>();

    /**
     * Every work id added and not removed, in insertion order, so its position serves as the
     * work's index for callbacks.
     */
    @NotNull
    public final Set<String> works = new LinkedHashSet<>();

    /**
     * Ids added but not yet finished; its size is sent to callbacks as the remaining count.
     */
    @NotNull
    public final Set<String> pendingWorks = new LinkedHashSet<>();

    /**
     * Starts at 0 because works is still empty when this initializer runs; only setMaxWorks
     * changes it.
     */
    public int maxWorks = works.size();

    public int workIndex;
    /**
     * Position in works of the work last started, or -1 before any start or when the started id is
     * not in works.
     */
    public int currentIndex = -1;
    /**
     * Last percent posted; -1 makes the first percent after startWork differ from it.
     */
    public int lastProgress = -1;

    /**
     * Built with no looper argument, so on Android it posts to the looper of the thread that
     * constructs this object, and all listener calls happen there.
     */
    @NotNull
    public final Handler handler = new Handler();

    /**
     * Fills omitted arguments from mask bits: bit 4 forces removeWork to false and bit 8 forces
     * exc to null, whatever was passed. clearWorks and removeWork pass mask 8, so their removeWork
     * of true is kept. A non-null marker goes to ErrorReporter2 instead of finishing the work.
     */
    public static void finishWork$default(DownloaderDelegate delegate, String workId, String result, boolean removeWork, Exception exc, int mask, Object marker) {
        if (marker == null) {
            if ((mask & 4) != 0) {
                removeWork = false;
            }
            if ((mask & 8) != 0) {
                exc = null;
            }
            delegate.finishWork(workId, result, removeWork, exc);
            return;
        }
        ErrorReporter2.throwUnsupported("Super calls with default arguments not supported in this target, function: workComplete");
    }

    public static void notifyWorkStarted(DownloaderDelegate delegate, String workId) {
        // indexOf on the ordered set gives the insertion position, for example 2 for the third id
        // added.
        delegate.currentIndex = CollectionsKt.indexOf(delegate.works, workId);
        for (DownloadCallback callback : delegate.listeners) {
            callback.onDownloadStateChanged(workId, delegate.currentIndex);
        }
    }

    public static void notifyProgress(DownloaderDelegate delegate, String workId, int index, long speed, long progress, int percent) {
        for (DownloadCallback callback : delegate.listeners) {
            callback.onDownloadProgress(workId, index, speed, progress, percent);
        }
    }

    public static void notifyWorkFinished(DownloaderDelegate delegate, String workId, String result, boolean removeWork, Exception exc) {
        for (DownloadCallback callback : delegate.listeners) {
            // currentIndex and pendingWorks.size() are read when this runs on the handler thread,
            // so a work started or finished in between changes what is reported.
            callback.onDownloadComplete(workId, result, delegate.currentIndex, removeWork, exc, delegate.pendingWorks.size());
        }
    }

    public abstract void enqueueWorks(@NotNull List<DownloadTask> list);

    public final int getMaxWorks() {
        return this.maxWorks;
    }

    public final int getWorkCount() {
        return this.works.size();
    }

    /**
     * getClass() forces a NullPointerException on a null callback before it is stored.
     */
    public final void addListener(@NotNull DownloadCallback callback) {
        callback.getClass();
        this.listeners.add(callback);
    }

    /**
     * List.remove drops only the first matching entry, so a callback added twice stays registered
     * once.
     */
    public final void removeListener(@NotNull DownloadCallback callback) {
        callback.getClass();
        this.listeners.remove(callback);
    }

    public final void setMaxWorks(int maxWorks) {
        this.maxWorks = maxWorks;
    }

    /**
     * Ignores an id already in works; otherwise records it as known and pending before the
     * subclass hook starts it.
     */
    public final void addWork(@NotNull String workId, @NotNull String url, int category, int type) {
        workId.getClass();
        url.getClass();
        // Logs the current ids and whether this id is a duplicate to standard output.
        System.out.println((Object) ("====================add Work:" + CollectionsKt.joinToString(this.works, ", ", "", "", -1, "...", null) + " ," + this.works.contains(workId)));
        if (this.works.contains(workId)) {
            return;
        }
        this.works.add(workId);
        this.pendingWorks.add(workId);
        // Runs after both sets are updated, so the hook already sees the new work in
        // getWorkCount().
        onWorkAdded(workId, url, category, type);
    }

    public abstract void onWorkAdded(@NotNull String workId, @NotNull String url, int category, int type);

    public final void clearWorks() {
        Iterator<String> it = this.works.iterator();
        while (it.hasNext()) {
            // finishWork only touches pendingWorks, so iterating works is not disturbed; each id
            // gets a finished notification with an empty result and removeWork true.
            finishWork$default(this, it.next(), "", true, null, 8, null);
        }
        // When called on the handler's thread, the notifications posted above run after this clear
        // and report a pending count of 0.
        this.works.clear();
        this.pendingWorks.clear();
        System.out.println((Object) "====================add Work:clear");
        onClear();
    }

    public abstract void onClear();

    public final void removeWork(@NotNull String workId) {
        workId.getClass();
        this.works.remove(workId);
        this.pendingWorks.remove(workId);
        onWorkRemoved(workId);
        // The hook runs before the finished notification is posted, and an id that was not in
        // works still gets one.
        finishWork$default(this, workId, "", true, null, 8, null);
    }

    public abstract void onWorkRemoved(@NotNull String workId);

    /**
     * Clears listeners as well as works, so callers must call addListener again afterwards.
     */
    public void onResume() {
        this.works.clear();
        this.pendingWorks.clear();
        this.listeners.clear();
    }

    public abstract void onPause();

    /**
     * Resetting lastProgress lets the new work's first percent through even if it equals the last
     * one posted for the previous work.
     */
    public final void startWork(@NotNull String workId) {
        workId.getClass();
        this.lastProgress = -1;
        this.handler.post(() -> notifyWorkStarted(this, workId));
    }

    public final void updateProgress(@NotNull String netTask, long speed, long progress) {
        netTask.getClass();
        // A null percent means nothing is posted and workIndex keeps its old value.
        Integer percent = ProgressCalculator.percentOf(speed, progress);
        if (percent != null) {
            int progressFinal = percent.intValue();
            // workIndex takes the percent on every call, even when no notification follows.
            this.workIndex = progressFinal;
            // Only a change of percent is posted, so values 5, 5, 6 give two notifications.
            if (progressFinal != this.lastProgress) {
                this.lastProgress = progressFinal;
                // the index is captured now, before the handler runs
                int index = this.currentIndex;
                this.handler.post(() -> notifyProgress(this, netTask, index, speed, progress, progressFinal));
            }
        }
    }

    public final void finishWork(@NotNull String workId, @NotNull String result, boolean removeWork, @Nullable Exception exc) {
        workId.getClass();
        result.getClass();
        // Removed at once while the notification runs later; removeWork is only passed to
        // callbacks and does not take the id out of works.
        this.pendingWorks.remove(workId);
        this.handler.post(() -> notifyWorkFinished(this, workId, result, removeWork, exc));
    }

    /** Drops every work; subclasses also drop their calls (they call this first). */
    public void reset() {
        // Unlike onResume, this keeps listeners, currentIndex and lastProgress.
        this.works.clear();
        this.pendingWorks.clear();
    }
}
