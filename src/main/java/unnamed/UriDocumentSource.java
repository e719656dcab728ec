/*
 * Supplies a PDF to the Pdfium viewer from a content Uri, opening it read-only through the
 * ContentResolver on every createDocument call.
 */
package unnamed;

import android.content.Context;
import android.net.Uri;
import android.os.ParcelFileDescriptor;

import com.shockwave.pdfium.PdfDocument;
import com.shockwave.pdfium.PdfiumCore;
import com.github.barteksc.pdfviewer.source.DocumentSource;

import java.io.IOException;

public class UriDocumentSource implements DocumentSource {
    public Uri uri;

    public UriDocumentSource(Uri uri) {
        this.uri = uri;
    }

    @Override
    public PdfDocument createDocument(Context context, PdfiumCore core, String password) throws IOException {
        // Throws FileNotFoundException, an IOException, when the Uri cannot be opened, and
        // createDocument passes it up.
        ParcelFileDescriptor pfd = context.getContentResolver().openFileDescriptor(uri, "r");
        return core.newDocument(pfd, password);
    }
}
