/*
 * Holds the ConstraintTracker log tag, built once with LogTags.tagWithPrefix when the class loads.
 */
package unnamed;

import org.jetbrains.annotations.NotNull;

public final class ConstraintTrackerTag
{
    @NotNull
    public static final String TAG;
    
    static {
        final String tag = LogTags.tagWithPrefix("ConstraintTracker");
        TAG = tag;
    }
    
    public static final String getTag() {
        return ConstraintTrackerTag.TAG;
    }
}
