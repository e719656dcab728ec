/*
 * Glide cache key for a Uri: the disk key digests the uri's string in Key.CHARSET, and equals and
 * hashCode delegate to the Uri, so equal uris map to one key.
 */
package unnamed;

import android.net.Uri;

import com.bumptech.glide.load.Key;

import java.security.MessageDigest;

/** The cache key of a Uri: its string form. */
public final class UriKey implements Key {
    private final Uri uri;

    public UriKey(Uri uri) {
        this.uri = uri;
    }

    @Override
    public void updateDiskCacheKey(MessageDigest messageDigest) {
        messageDigest.update(uri.toString().getBytes(CHARSET));
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof UriKey && uri.equals(((UriKey) o).uri);
    }

    @Override
    public int hashCode() {
        return uri.hashCode();
    }
}
