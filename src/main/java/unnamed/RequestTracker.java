/*
 * Tracks playbacks and pauses, resumes, retries or clears them as a group. requests holds every
 * tracked playback through weak keys, so one with no other reference can drop out, while
 * pendingRequests keeps strong references to those held back by a pause. isPaused decides whether
 * runRequest and retryFailedRequests start a playback now or queue it.
 */
package unnamed;

import android.util.Log;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;
import java.util.WeakHashMap;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.VisibleForTesting;

public class RequestTracker {
    public static final String TAG = "RequestTracker";
    public boolean isPaused;
    public final Set<Playback> requests = Collections.newSetFromMap(new WeakHashMap<>());

    public final Set<Playback> pendingRequests = new HashSet<>();

    /**
     * Both sets are always updated, and clear is called only when the playback was in at least one
     * of them; null counts as removed.
     */
    public boolean removeRequest(@Nullable Playback playback) {
        boolean removed = true;
        if (playback == null) {
            return true;
        }
        boolean remove = this.requests.remove(playback);
        if (!this.pendingRequests.remove(playback) && !remove) {
            removed = false;
        }
        if (removed) {
            playback.clear();
        }
        return removed;
    }

    @VisibleForTesting
    public void addRequest(Playback playback) {
        this.requests.add(playback);
    }

    public void clearRequests() {
        for (Playback playback : SnapshotUtil.getSnapshot(this.requests)) {
            removeRequest(playback);
        }
        this.pendingRequests.clear();
    }

    public boolean isPausedState() {
        return this.isPaused;
    }

    /**
     * Clears running and finished playbacks and queues them; pauseAllRequests instead pauses only
     * running ones and leaves finished ones alone.
     */
    public void pauseRequests() {
        this.isPaused = true;
        for (Playback playback : SnapshotUtil.getSnapshot(this.requests)) {
            if (playback.isRunning() || playback.isFinished()) {
                playback.clear();
                this.pendingRequests.add(playback);
            }
        }
    }

    public void pauseAllRequests() {
        this.isPaused = true;
        for (Playback playback : SnapshotUtil.getSnapshot(this.requests)) {
            if (playback.isRunning()) {
                playback.pause();
                this.pendingRequests.add(playback);
            }
        }
    }

    /**
     * Restarts every playback that is neither finished nor stopped by clearing it, then resumes it
     * or, while paused, queues it.
     */
    public void retryFailedRequests() {
        for (Playback playback : SnapshotUtil.getSnapshot(this.requests)) {
            if (!playback.isFinished() && !playback.isStopped()) {
                playback.clear();
                if (!this.isPaused) {
                    playback.resume();
                } else {
                    this.pendingRequests.add(playback);
                }
            }
        }
    }

    public void resumeRequests() {
        this.isPaused = false;
        // Resumes only playbacks that are neither finished nor running, then empties the queue,
        // since every queued playback is also in requests.
        for (Playback playback : SnapshotUtil.getSnapshot(this.requests)) {
            if (!playback.isFinished() && !playback.isRunning()) {
                playback.resume();
            }
        }
        this.pendingRequests.clear();
    }

    public void runRequest(@NonNull Playback playback) {
        this.requests.add(playback);
        if (!this.isPaused) {
            playback.resume();
            return;
        }
        playback.clear();
        if (Log.isLoggable(TAG, Log.VERBOSE)) {
            Log.v(TAG, "Paused, delaying request");
        }
        this.pendingRequests.add(playback);
    }

    @Override
    public String toString() {
        return super.toString() + "{numRequests=" + this.requests.size() + ", isPaused=" + this.isPaused + "}";
    }
}
