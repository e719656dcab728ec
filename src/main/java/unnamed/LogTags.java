package unnamed;

public final class LogTags {
    private LogTags() {}

    /** WorkManager's log tag for the given name. */
    public static String tagWithPrefix(String tag) {
        return androidx.work.Logger.tagWithPrefix(tag);
    }
}
