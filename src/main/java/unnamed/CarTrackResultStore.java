/*
 * Maps each source video to one stored result file under the app's private "cartrack-results"
 * directory, using SharedPreferences entries. The key is the SHA-256 of the video's canonical
 * path, size and modification time, so a changed or moved video no longer finds its old entry.
 * getResultPath checks the stored file again on each lookup and drops stale entries. storeResult
 * and deleteResult canonicalize paths and confine them to the root through checkInsideRoot and
 * getRootDir. The public entry points are synchronized on the instance, so lookups, stores and
 * deletes never interleave.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

import com.tordevex.cartrack.CarTrackOfflineResultValidator;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Locale;

public final class CarTrackResultStore {
    public final File resultRoot;
    public final SharedPreferences prefs;

    public CarTrackResultStore(Context context) {
        Context applicationContext = context.getApplicationContext();
        resultRoot = new File(applicationContext.getFilesDir(), "cartrack-results");
        prefs = applicationContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Returns the canonical stored path only while the file exists and still passes the validator.
     * Otherwise the key is removed, so a stale mapping is not checked again. Any IO or runtime
     * failure yields null.
     */
    public synchronized String getResultPath(String videoPath) {
        try {
            String key = resultKey(videoPath);
            String resultPath = prefs.getString(key, null);
            if (resultPath != null && isValidResult(resultPath, videoPath)) {
                return new File(resultPath).getCanonicalPath();
            }

            // apply() writes in the background; this path is also reached when no entry existed,
            // where the removal has no effect.
            prefs.edit().remove(key).apply();
            return null;
        } catch (IOException | RuntimeException error) {
            return null;
        }
    }

    /**
     * The path is canonicalized before the root check, so ".." segments or symlinks are resolved
     * first. The check sees the real location, and that same canonical form is what gets stored.
     * Failures return false instead of throwing.
     */
    public synchronized boolean storeResult(String videoPath, String resultPath) {
        try {
            File result = new File(resultPath).getCanonicalFile();
            checkInsideRoot(result);
            if (!isValidResult(result.getPath(), videoPath)) return false;

            prefs.edit()
                    .putString(resultKey(videoPath), result.getPath())
                    .commit();
            return true;
        } catch (IOException | RuntimeException error) {
            return false;
        }
    }

    /**
     * Deletes the whole directory that holds the result file, not only the file. The key is
     * removed only once that directory is gone, so a partial delete keeps the mapping for a later
     * attempt. With no mapping at all it returns true.
     */
    public synchronized boolean deleteResult(String videoPath) {
        try {
            String key = resultKey(videoPath);
            String resultPath = prefs.getString(key, null);
            if (resultPath != null) {
                File result = new File(resultPath).getCanonicalFile();
                checkInsideRoot(result);
                File resultDir = result.getParentFile();
                if (resultDir == null) return false;
                deleteRecursively(resultDir.getCanonicalFile());
                boolean deleted = !resultDir.exists();
                if (deleted) prefs.edit().remove(key).commit();
                return deleted;
            }
        } catch (IOException | RuntimeException error) {
            return false;
        }
        return true;
    }

    public synchronized File getRootDir() throws IOException {
        // Creates the root lazily. It fails when mkdirs fails or when the path exists but is not a
        // directory.
        if (!resultRoot.exists() && !resultRoot.mkdirs() || !resultRoot.isDirectory()) {
            throw new IOException("Cannot create CarTrack result root: " + resultRoot);
        }
        return resultRoot.getCanonicalFile();
    }

    // The key changes whenever the source video's path, size or modification time changes
    public final String resultKey(String videoPath) throws IOException {
        File videoFile = new File(videoPath).getCanonicalFile();
        // A missing video yields a null key rather than an exception.
        if (!videoFile.isFile()) {
            Logs.warn("Source video does not exist: ", videoPath);
            return null;
        }
        // The newlines keep the fields apart, so path "a1" with size 23 cannot hash the same as
        // path "a" with size 123.
        return KEY_PREFIX + sha256Hex(
                videoFile.getPath() + '\n' + videoFile.length() + '\n' + videoFile.lastModified()
        );
    }

    public final boolean isValidResult(String resultPath, String videoPath) {
        File result = new File(resultPath);
        // A cheap existence check so the validator is not run for a missing file.
        if (!result.isFile()) return false;
        try {
            // LinkageError is caught as well, so a validator class that fails to load or link
            // counts as an invalid result instead of crashing the caller.
            return CarTrackOfflineResultValidator.validate(result.getPath(), videoPath, false).valid;
        } catch (RuntimeException | LinkageError error) {
            return false;
        }
    }

    public final void checkInsideRoot(File result) throws IOException {
        String rootPath = getRootDir().getPath();
        String resultPath = result.getCanonicalPath();
        // Appending the separator rejects a sibling such as "cartrack-results-old/x", which shares
        // the prefix. It also rejects the root path itself.
        if (!resultPath.startsWith(rootPath + File.separator)) {
            Checks.fail("Result is outside the managed root: " + resultPath);
        }
    }

    public final void deleteRecursively(File path) throws IOException {
        // Each child is canonicalized and checked again before deletion, so a symlink whose target
        // lies outside the root goes through checkInsideRoot before anything is removed.
        checkInsideRoot(path);
        if (path.isDirectory()) {
            File[] children = path.listFiles();
            // listFiles returns null on an IO error. The directory is then left in place, and
            // deleteResult reports false because it still exists.
            if (children == null) {
                Logs.warn("Cannot list result directory: ", path);
                return;
            }
            for (File child : children) {
                deleteRecursively(child.getCanonicalFile());
            }
        }
        if (path.exists() && !path.delete()) {
            Logs.warn("Cannot delete result path: ", path);
        }
    }

    public static String sha256Hex(String value) {
        try {
            byte[] hash = MessageDigest.getInstance("SHA-256")
                    .digest(value.getBytes(StandardCharsets.UTF_8));
            StringBuilder result = new StringBuilder(hash.length * 2);
            for (byte b : hash) {
                // "& 0xFF" gives the unsigned value, so the byte -1 prints as "ff" rather than a
                // negative number. The result is always 64 hex characters.
                result.append(String.format(Locale.US, "%02x", b & 0xFF));
            }
            return result.toString();
        } catch (NoSuchAlgorithmException error) {
            throw new IllegalStateException("SHA-256 is unavailable", error);
        }
    }

    public static final String PREFS_NAME = "cartrack_result_store";
    public static final String KEY_PREFIX = "result_";
}
