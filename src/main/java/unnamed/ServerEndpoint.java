package unnamed;

import java.io.File;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * A signed-in cloud drive account that files are uploaded to (BaiduCloudDriveClient is one).
 * getHost and getPort name the account for the upload history store: the provider and the user key.
 */
public interface ServerEndpoint {
    String getProviderName();

    String getDisplayName();

    String getUserKey();

    void cancel();

    /** Uploads the file under fileName and returns the drive's id for it; onProgress gets the bytes sent. */
    String uploadFile(File file, String fileName, String localSource, Function1<? super Long, Unit> onProgress) throws Exception;

    default String getHost() {
        return getProviderName();
    }

    default String getPort() {
        return getUserKey();
    }
}
