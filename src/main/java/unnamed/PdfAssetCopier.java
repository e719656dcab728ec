/*
 * Copies an app asset into the cache directory so that it exists as a real file, and returns that
 * file.
 */
package unnamed;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class PdfAssetCopier {
    public static File copyAssetToCache(Context context, String assetName) throws IOException {
        // "docs/a.pdf" becomes <cache>/docs/a.pdf-pdfview.pdf. An existing file at that path is
        // overwritten.
        File file = new File(context.getCacheDir(), assetName + "-pdfview.pdf");
        // Only names with a slash need their subdirectories created first.
        if (assetName.contains("/")) {
            file.getParentFile().mkdirs();
        }
        copyStream(context.getAssets().open(assetName), file);
        return file;
    }

    /**
     * Copies the stream to the file in 1024-byte chunks and closes both streams on every path.
     */
    public static void copyStream(InputStream inputStream, File file) throws IOException {
        OutputStream outputStream = null;
        try {
            outputStream = new FileOutputStream(file);
            byte[] buffer = new byte[1024];
            while (true) {
                int read = inputStream.read(buffer);
                if (read == -1) {
                    break;
                }
                outputStream.write(buffer, 0, read);
            }
        } catch (Throwable th) {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (Throwable th2) {
                    if (outputStream != null) {
                        outputStream.close();
                    }
                    throw th2;
                }
            }
            if (outputStream != null) {
                outputStream.close();
            }
            throw th;
        }
        // On success, the finally block closes the output even when closing the input throws.
        try {
            inputStream.close();
        } finally {
            outputStream.close();
        }
    }
}
