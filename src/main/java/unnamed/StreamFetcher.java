/*
 * Reads a Uri's content through a ContentResolver as an InputStream, supplying the base fetcher's
 * open, close and data-type steps.
 */
package unnamed;

import android.content.ContentResolver;
import android.net.Uri;
import androidx.annotation.NonNull;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

/** Fetches a Uri's content as a stream. */
public class StreamFetcher extends UriDataFetcher<InputStream> {
    public StreamFetcher(ContentResolver contentResolver, Uri uri) {
        super(contentResolver, uri);
    }

    @Override
    public InputStream openData(Uri uri, ContentResolver contentResolver) throws FileNotFoundException {
        InputStream stream = contentResolver.openInputStream(uri);
        // openInputStream can return null; that becomes a FileNotFoundException naming the Uri, so
        // callers handle a single failure type.
        if (stream == null) {
            throw new FileNotFoundException("InputStream is null for: " + uri);
        }
        return stream;
    }

    @Override
    public void close(InputStream data) throws IOException {
        data.close();
    }

    @Override
    @NonNull
    public Class<InputStream> getDataClass() {
        return InputStream.class;
    }
}
