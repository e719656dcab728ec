/*
 * Holds one snapshot of a download session: its state, its rows and two flags, each returned
 * unchanged by a getter. The list is stored as passed, so later changes the caller makes to it
 * show through.
 */
package unnamed;

import com.renvofen.dashcamplayer.download.DownloadSessionState;

import java.util.List;

/** One snapshot of a download session: its state and its rows. */
public final class DownloadQueueState {
    private final DownloadSessionState sessionState;
    private final List<DownloadQueueItem> items;
    private final boolean stopPending;
    private final boolean finalizing;

    public DownloadQueueState(DownloadSessionState sessionState, List<DownloadQueueItem> items, boolean stopPending, boolean finalizing) {
        this.sessionState = sessionState;
        this.items = items;
        this.stopPending = stopPending;
        this.finalizing = finalizing;
    }

    public DownloadSessionState getSessionState() {
        return sessionState;
    }

    public List<DownloadQueueItem> getItems() {
        return items;
    }

    public boolean isStopPending() {
        return stopPending;
    }

    public boolean isFinalizing() {
        return finalizing;
    }
}
