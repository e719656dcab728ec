/*
 * Opens a content Uri as a read-only AssetFileDescriptor for the UriDataFetcher base class, which
 * receives the resolver and Uri in the constructor. openData turns a null descriptor from the
 * resolver into a FetchErrors.fail call, and close releases a descriptor that openData returned.
 */
package unnamed;

import android.content.ContentResolver;
import android.content.res.AssetFileDescriptor;
import android.net.Uri;

import java.io.FileNotFoundException;
import java.io.IOException;
import androidx.annotation.NonNull;

public final class AssetFileDescriptorLoader extends UriDataFetcher<AssetFileDescriptor> {
    public AssetFileDescriptorLoader(ContentResolver contentResolver, Uri uri) {
        super(contentResolver, uri);
    }

    @Override
    public void close(AssetFileDescriptor assetFileDescriptor) throws IOException {
        assetFileDescriptor.close();
    }

    @Override
    @NonNull
    public Class<AssetFileDescriptor> getDataClass() {
        return AssetFileDescriptor.class;
    }

    @Override
    public AssetFileDescriptor openData(Uri uri, ContentResolver contentResolver) throws FileNotFoundException {
        AssetFileDescriptor openAssetFileDescriptor = contentResolver.openAssetFileDescriptor(uri, "r");
        if (openAssetFileDescriptor != null) {
            return openAssetFileDescriptor;
        }
        // The null return after this call is reached only if FetchErrors.fail returns normally.
        FetchErrors.fail("FileDescriptor is null for: ", uri);
        return null;
    }
}
