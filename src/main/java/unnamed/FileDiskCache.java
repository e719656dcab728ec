/*
 * A disk cache for Glide keys. fileFor hashes a key and turns it into a file name, and every other
 * method finds its entry through that name. getFile, delete, getFileFiltered and clear are
 * synchronized on the cache. getFileFiltered writes an entry through a .tmp file, renames it into
 * place, and then runs trimToSize while still holding the lock.
 */
package unnamed;

import com.bumptech.glide.load.Key;

import java.io.File;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;
import java.util.Comparator;

/**
 * A disk cache in one directory: each key's entry is a file named by the SHA-256 of the key. When
 * the files grow past maxSize the least recently written are deleted.
 */
public final class FileDiskCache implements DiskCache {
    public final File directory;
    public final long maxSize;

    public FileDiskCache(File directory, long maxSize) {
        this.directory = directory;
        this.maxSize = maxSize;
    }

    public static DiskCache create(File directory, long maxSize) {
        return new FileDiskCache(directory, maxSize);
    }

    public File fileFor(Key key) {
        try {
            // A new digest on each call keeps fileFor free of shared state, since it is public and
            // not synchronized.
            MessageDigest digest = MessageDigest.getInstance("SHA-256");
            key.updateDiskCacheKey(digest);
            StringBuilder name = new StringBuilder();
            for (byte b : digest.digest()) {
                // Two lowercase hex digits per byte, so byte 0x0A gives "0a" and the 32-byte
                // digest always gives a 64-character name.
                name.append(String.format("%02x", b));
            }
            return new File(directory, name.toString());
        } catch (NoSuchAlgorithmException e) {
            // Every Java platform must provide SHA-256, so this branch is not expected; it is
            // rethrown unchecked.
            throw new IllegalStateException(e);
        }
    }

    @Override
    public synchronized File getFile(Key key) {
        File file = fileFor(key);
        // Null, rather than a File that does not exist, tells the caller there is no entry.
        return file.exists() ? file : null;
    }

    @Override
    public synchronized void delete(Key key) {
        fileFor(key).delete();
    }

    /** Lets the filter write the entry into a temporary file; the entry is kept only if it accepts. */
    @Override
    public synchronized void getFileFiltered(Key key, DiskFileFilter filter) {
        File target = fileFor(key);
        if (target.exists()) {
            // An entry that is already present is kept, and the filter is not called.
            return;
        }
        directory.mkdirs();
        // Writing to a side file keeps a failed or rejected write from ever appearing under the
        // real entry name.
        File tmp = new File(directory, target.getName() + ".tmp");
        try {
            // The temporary file must also exist, so a filter that accepts without writing stores
            // nothing.
            if (filter.accept(tmp) && tmp.exists()) {
                tmp.renameTo(target);
            }
        } finally {
            // After a successful rename the .tmp file is gone, so this only removes a rejected or
            // failed write.
            tmp.delete();
        }
        trimToSize();
    }

    @Override
    public synchronized void clear() {
        File[] files = directory.listFiles();
        if (files != null) {
            for (File file : files) {
                file.delete();
            }
        }
    }

    public void trimToSize() {
        File[] files = directory.listFiles();
        if (files == null) {
            return;
        }
        long size = 0;
        for (File file : files) {
            size += file.length();
        }
        // Oldest lastModified first, and deletion stops once the total is at or below maxSize. For
        // example, files of 40, 30 and 50 bytes total 120 with maxSize 60: deleting 40 leaves 80,
        // deleting 30 leaves 50, and the 50-byte file stays.
        Arrays.sort(files, Comparator.comparingLong(File::lastModified));
        for (int i = 0; size > maxSize && i < files.length; i++) {
            size -= files[i].length();
            files[i].delete();
        }
    }
}
