/*
 * Decides whether a directory holds at least 30 entries, as one filter in a ChainedFilter chain.
 * The constructor's type argument is not stored.
 */
package unnamed;

import java.io.File;

public class CacheFullChecker extends ChainedFilter {
    private static final int CACHE_FULL = 30;
    public String path;

    public CacheFullChecker(int type, String path, ChainedFilter next) {
        super(next);
        this.path = path;
    }

    @Override
    public boolean isAllowedSelf() {
        int fileCount = 0;
        String path = this.path;
        try {
            File file = new File(path);
            // A path that does not exist counts as 0 entries. Any Throwable while listing is
            // reported and also leaves the count at 0, so the check returns false.
            if (file.exists()) {
                fileCount = file.list().length;
            }
        } catch (Throwable th) {
            ErrorReporter.report(th, "fus", "gfn");
        }
        return fileCount >= CACHE_FULL;
    }
}
