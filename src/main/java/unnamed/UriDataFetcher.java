package unnamed;

import android.content.ContentResolver;
import android.net.Uri;
import android.util.Log;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DataSource;

import java.io.FileNotFoundException;
import java.io.IOException;
import androidx.annotation.NonNull;
import com.bumptech.glide.load.data.DataFetcher;

/**
 * Loads data for a local {@link Uri} through a {@link ContentResolver}.
 *
 * @param <T> The type of data that will be loaded.
 */
public abstract class UriDataFetcher<T> implements DataFetcher<T> {
    public static final String TAG = "LocalUriFetcher";
    public final Uri uri;
    public final ContentResolver contentResolver;
    /**
     * The opened resource is kept here so cleanup can close it; it stays null until openData
     * succeeds.
     */
    public T data;

    public UriDataFetcher(ContentResolver contentResolver, Uri uri) {
        this.contentResolver = contentResolver;
        this.uri = uri;
    }

    @Override
    public final void loadData(@NonNull Priority priority, @NonNull DataFetcher.DataCallback<? super T> callback) {
        try {
            // Only FileNotFoundException reaches the callback; any other exception from openData
            // propagates out of loadData.
            data = openData(uri, contentResolver);
            callback.onDataReady(data);
        } catch (FileNotFoundException e) {
            if (Log.isLoggable(TAG, Log.DEBUG)) {
                // Logged only when the tag is loggable at DEBUG.
                Log.d(TAG, "Failed to open Uri", e);
            }
            callback.onLoadFailed(e);
        }
    }

    @Override
    @NonNull
    public DataSource getDataSource() {
        return DataSource.LOCAL;
    }

    @Override
    public void cleanup() {
        if (data != null) {
            try {
                // Close failures are swallowed, so cleanup never throws IOException.
                close(data);
            } catch (IOException e) {
                // Ignored.
            }
        }
    }

    @Override
    public void cancel() {
        // Do nothing.
    }

    /**
     * Opens the data for the given {@link android.net.Uri}.
     *
     * @param uri             representing the resource to open.
     * @param contentResolver the ContentResolver that should be used to open the resource.
     */
    public abstract T openData(Uri uri, ContentResolver contentResolver)
            throws FileNotFoundException;

    /**
     * Closes or releases the resource represented by the given data.
     *
     * @param data The data opened by {@link #openData(android.net.Uri,
     *             android.content.ContentResolver)}.
     */
    public abstract void close(T data) throws IOException;
}
