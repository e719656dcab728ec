/*
 * Fetcher that opens a content Uri as a ParcelFileDescriptor through the ContentResolver and
 * closes that descriptor when done.
 */
package unnamed;

import android.content.ContentResolver;
import android.content.res.AssetFileDescriptor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;

import java.io.FileNotFoundException;
import java.io.IOException;
import androidx.annotation.NonNull;

public class UriFileDescriptorFetcher extends UriDataFetcher<ParcelFileDescriptor> {
    public UriFileDescriptorFetcher(ContentResolver contentResolver, Uri uri) {
        super(contentResolver, uri);
    }

    @Override
    public void close(ParcelFileDescriptor data) throws IOException {
        data.close();
    }

    @Override
    @NonNull
    public Class<ParcelFileDescriptor> getDataClass() {
        return ParcelFileDescriptor.class;
    }

    @Override
    public ParcelFileDescriptor openData(Uri uri, ContentResolver contentResolver) throws FileNotFoundException {
        // Mode "r" opens the Uri read-only; the asset descriptor is used only to unwrap its
        // ParcelFileDescriptor.
        AssetFileDescriptor assetFileDescriptor = contentResolver.openAssetFileDescriptor(uri, "r");
        if(assetFileDescriptor != null) {
            return assetFileDescriptor.getParcelFileDescriptor();
        }

        // A null result is passed to FetchFailures.fail with the Uri added to the message.
        FetchFailures.fail("FileDescriptor is null for: ", uri);

        return null;
    }
}
