/*
 * Static no-op hooks taking an ExoPlayer ExoTrackSelection: shouldCancelChunk returns false, so no
 * chunk is cancelled, and the three handlers ignore their arguments.
 */
package unnamed;

import com.google.android.exoplayer2.source.chunk.Chunk;
import com.google.android.exoplayer2.trackselection.ExoTrackSelection;

import java.util.List;

public final class TrackSelectionStubs {
    public static boolean shouldCancelChunk(ExoTrackSelection self, long playbackPositionUs, Chunk queue, List tracks) {
        return false;
    }

    public static void handleSelectionReset(ExoTrackSelection self) {
    }

    public static void handleSelectionFlag(ExoTrackSelection self, boolean onSeek) {
    }

    public static void handleSelectionEvent(ExoTrackSelection self) {
    }

}
