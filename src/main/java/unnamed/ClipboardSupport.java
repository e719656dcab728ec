package unnamed;

import android.content.ClipData;

public final class ClipboardSupport {
    /** Tells whether a clip can be taken. */
    public interface ClipChecker {
        boolean isAcceptable(ClipData clipData);
    }
}
