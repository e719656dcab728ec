/*
 * Glide model loader for Uris with the file, content or android.resource scheme. It delegates
 * opening the data to a DataFetcherFactory. Each nested factory supplies a fetcher for one data
 * type: an input stream, a parcel file descriptor or an asset file descriptor. Each one also
 * builds a loader that uses the factory itself as that fetcher factory. handles filters by scheme,
 * and buildLoadData pairs a key derived from the Uri with a fetcher for it.
 */
package unnamed;

import android.content.ContentResolver;
import android.content.res.AssetFileDescriptor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;

import java.io.InputStream;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;
import androidx.annotation.NonNull;
import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.data.DataFetcher;

public class UriModelLoader<Data> implements ModelLoader<Uri, Data> {
    /**
     * Fixed and read-only; any other scheme, or a Uri with no scheme, is rejected by handles.
     */
    public static final Set<String> SUPPORTED_SCHEMES =
            Collections.unmodifiableSet(
                    new HashSet<>(Arrays.asList(
                            ContentResolver.SCHEME_FILE,
                            ContentResolver.SCHEME_CONTENT,
                            ContentResolver.SCHEME_ANDROID_RESOURCE
                    )));
    public final DataFetcherFactory<Data> fetcherFactory;

    public UriModelLoader(DataFetcherFactory<Data> fetcherFactory) {
        this.fetcherFactory = fetcherFactory;
    }


    @Override
    public LoadData<Data> buildLoadData(@NonNull Uri uri, int width, int height,  @NonNull Options options) {

        // Width, height and options are ignored; the cache key depends only on the Uri.
        return new LoadData<>(new UriKey(uri), fetcherFactory.load(uri));
    }

    @Override
    public boolean handles(@NonNull Uri uri) {
        // getScheme returns null for a relative Uri, and contains(null) on this HashSet-backed set
        // returns false, so such Uris are not handled.
        return SUPPORTED_SCHEMES.contains(uri.getScheme());
    }

    public static class StreamFactory implements ModelLoaderFactory<Uri, InputStream>, DataFetcherFactory<InputStream> {
        public final ContentResolver contentResolver;

        public StreamFactory(ContentResolver contentResolver) {
            this.contentResolver = contentResolver;
        }

        /**
         * Creates a new fetcher per request, sharing the resolver held by this factory.
         */
        @Override
        public DataFetcher<InputStream> load(Uri model) {
            return new StreamFetcher(contentResolver, model);
        }

        @NonNull
        @Override
        public ModelLoader<Uri, InputStream> build(MultiModelLoaderFactory multiFactory) {
            // The factory is both the loader's fetcher source and its builder, so the loader it
            // returns reads data through this same resolver.
            return new UriModelLoader<>(this);
        }

        @Override
        public void teardown() {
            // Do nothing.
        }
    }

    public static class ParcelFileDescriptorFactory
            implements ModelLoaderFactory<Uri, ParcelFileDescriptor>, DataFetcherFactory<ParcelFileDescriptor> {
        public final ContentResolver contentResolver;

        public ParcelFileDescriptorFactory(ContentResolver contentResolver) {
            this.contentResolver = contentResolver;
        }

        @Override
        public DataFetcher<ParcelFileDescriptor> load(Uri model) {
            return new UriFileDescriptorFetcher(contentResolver, model);
        }

        @NonNull
        @Override
        public ModelLoader<Uri, ParcelFileDescriptor> build(MultiModelLoaderFactory multiFactory) {
            return new UriModelLoader<>(this);
        }

        /**
         * Left empty; the factory holds only the resolver reference.
         */
        @Override
        public void teardown() {

        }
    }

    public static final class AssetFileDescriptorFactory implements ModelLoaderFactory<Uri,
            AssetFileDescriptor>, DataFetcherFactory<AssetFileDescriptor> {
        public final ContentResolver contentResolver;

        public AssetFileDescriptorFactory(ContentResolver contentResolver) {
            this.contentResolver = contentResolver;
        }

        @Override
        public DataFetcher<AssetFileDescriptor> load(Uri model) {
            // Supplies asset file descriptors for the same three schemes, using the shared
            // resolver.
            return new AssetFileDescriptorLoader(contentResolver, model);
        }

        @Override
        public ModelLoader<Uri, AssetFileDescriptor> build(MultiModelLoaderFactory multiFactory) {
            return new UriModelLoader<>(this);
        }

        @Override
        public void teardown() {
            // Do nothing.
        }
    }

    /**
     * Single-method bridge that lets one loader class serve all three data types.
     */
    public interface DataFetcherFactory<Data> {
        DataFetcher<Data> load(Uri uri);
    }
}
