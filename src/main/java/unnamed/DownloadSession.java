/*
 * Runs one download queue. The constructor snapshots the rows, builds a DownloadTask per row,
 * hands the tasks to OrdinaryDownloadBackend with itself as listener, and starts it. Backend
 * callbacks rewrite rows by URL through update, which ends the session as FINISHED once no row is
 * waiting or downloading. cancel moves open rows to CANCELLED and ends as CANCELLED. Each change
 * posts a fresh DownloadQueueState with a copy of the rows, so observers never hold the list that
 * is being rewritten.
 */
package unnamed;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.renvofen.dashcamplayer.download.DownloadItemState;
import com.renvofen.dashcamplayer.download.DownloadSessionState;

import java.util.ArrayList;
import java.util.List;

/** One run of the download queue: its rows go through OrdinaryDownloadBackend and each change is posted as a DownloadQueueState. */
public final class DownloadSession implements DownloadBackend.Listener {
    private final DownloadRequest request;
    private final List<DownloadQueueItem> items;
    private final MutableLiveData<DownloadQueueState> state = new MutableLiveData<>();
    private final DownloadBackend backend;
    private DownloadSessionState sessionState = DownloadSessionState.RUNNING;
    private boolean inBackground;
    private boolean closedDelivered;
    private boolean finishedDelivered;

    public DownloadSession(Context context, DownloadRequest request, List<DownloadQueueItem> items) {
        this.request = request;
        // A copy, so updates never touch the caller's list. Rows are replaced with new objects
        // from with rather than mutated.
        this.items = new ArrayList<>(items);
        List<DownloadTask> tasks = new ArrayList<>();
        for (DownloadQueueItem item : items) {
            tasks.add(new DownloadTask(item.url, item.fileName, item.mediaType, item.lensType));
        }
        backend = new OrdinaryDownloadBackend(tasks, this);
        // Posted before the backend starts, so a RUNNING snapshot with every row exists even if no
        // callback ever arrives.
        publish();
        backend.addTasks(tasks);
        backend.start();
    }

    public static void cancel(DownloadSession session, boolean force, int mask, Object marker) {
        // Default-argument bridge: mask bit 1 makes force take its default, false.
        session.cancel((mask & 1) == 0 && force);
    }

    /** Stops the queue: rows not yet done are cancelled. */
    public synchronized void cancel(boolean force) {
        if (sessionState.getTerminal()) {
            return;
        }
        // STOPPING is posted before the backend is cancelled and released, so observers can show
        // the stop while it winds down.
        sessionState = DownloadSessionState.STOPPING;
        publish();
        backend.cancel();
        for (int i = 0; i < items.size(); i++) {
            DownloadQueueItem item = items.get(i);
            // Rows already SUCCESS or FAILED keep their state. Only open rows become CANCELLED,
            // each keeping its last progress.
            if (item.state == DownloadItemState.WAITING || item.state == DownloadItemState.DOWNLOADING) {
                items.set(i, with(item, DownloadItemState.CANCELLED, item.progress, "", ""));
            }
        }
        sessionState = DownloadSessionState.CANCELLED;
        backend.release();
        publish();
    }

    @Override
    public synchronized void onStart(String url) {
        update(url, DownloadItemState.DOWNLOADING, 0, "", "");
    }

    @Override
    public synchronized void onProgress(String url, int percent) {
        update(url, DownloadItemState.DOWNLOADING, percent, "", "");
    }

    @Override
    public synchronized void onComplete(String url, String savePath, boolean removed, Exception error) {
        // A save needs no error, a file that was not removed and a non-empty path. Anything else
        // makes the row FAILED with null progress and an empty path.
        boolean saved = error == null && !removed && !TextUtils.isEmpty(savePath);
        if (saved) {
            // Indexed like CustomDownloadDialog's downloads, so the local album lists the file.
            com.app.common.MediaStorage.INSTANCE.scanFilesIfReady(new String[]{savePath});
        }
        update(url, saved ? DownloadItemState.SUCCESS : DownloadItemState.FAILED, saved ? 100 : null, saved ? savePath : "",
                error == null ? "" : String.valueOf(error.getMessage()));
    }

    private void update(String url, DownloadItemState itemState, Integer progress, String localPath, String error) {
        // Once the session is terminal, late backend callbacks are dropped, so a cancelled row
        // cannot turn back into DOWNLOADING or FAILED.
        if (sessionState.getTerminal()) {
            return;
        }
        boolean open = false;
        // Every row with the URL is rewritten, and open is taken from the rewritten rows. For
        // example, with rows SUCCESS and DOWNLOADING, completing the second leaves open false and
        // finishes the session.
        for (int i = 0; i < items.size(); i++) {
            DownloadQueueItem item = items.get(i);
            if (item.url.equals(url)) {
                items.set(i, item = with(item, itemState, progress, localPath, error));
            }
            open |= item.state == DownloadItemState.WAITING || item.state == DownloadItemState.DOWNLOADING;
        }
        if (!open) {
            sessionState = DownloadSessionState.FINISHED;
            // Not while the downloader is telling its listeners.
            new Handler(Looper.getMainLooper()).post(backend::release);
        }
        publish();
    }

    private static DownloadQueueItem with(DownloadQueueItem item, DownloadItemState itemState, Integer progress, String localPath, String error) {
        return new DownloadQueueItem(item.id, item.url, item.fileName, item.mediaType, item.lensType, item.dateText, item.sizeText,
                itemState, progress, localPath, error);
    }

    private void publish() {
        state.postValue(new DownloadQueueState(sessionState, new ArrayList<>(items), false, false));
    }

    /**
     * Synchronized so it reads sessionState under the same lock as the callbacks and cancel that
     * change it.
     */
    public synchronized boolean isTerminal() {
        return sessionState.getTerminal();
    }

    public LiveData<DownloadQueueState> getState() {
        return state;
    }

    public DownloadRequest getRequest() {
        return request;
    }

    public void setInBackground(boolean inBackground) {
        this.inBackground = inBackground;
    }

    public boolean isInBackground() {
        return inBackground;
    }

    public boolean isClosedDelivered() {
        return closedDelivered;
    }

    public void setClosedDelivered(boolean closedDelivered) {
        this.closedDelivered = closedDelivered;
    }

    public boolean isFinishedDelivered() {
        return finishedDelivered;
    }

    public void setFinishedDelivered(boolean finishedDelivered) {
        this.finishedDelivered = finishedDelivered;
    }
}
