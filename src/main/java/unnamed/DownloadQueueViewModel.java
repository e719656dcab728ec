/*
 * Keeps at most one DownloadSession across configuration changes. start refuses with false while
 * the current session is not terminal and otherwise replaces it. After clearSession the next start
 * always succeeds.
 */
package unnamed;

import android.content.Context;

import androidx.lifecycle.ViewModel;

import java.util.List;

/** Holds the activity's one download session. */
public final class DownloadQueueViewModel extends ViewModel {
    private DownloadSession session;

    public DownloadSession getSession() {
        return session;
    }

    public void clearSession() {
        session = null;
    }

    /** Refuses while a session is still running. */
    public boolean start(Context context, DownloadRequest request, List<DownloadQueueItem> items) {
        if (session != null && !session.isTerminal()) {
            return false;
        }
        session = new DownloadSession(context, request, items);
        return true;
    }
}
