/*
 * Supplies a PDF to the Pdfium viewer from bytes already held in memory: createDocument passes the
 * stored array and the given password to PdfiumCore.newDocument.
 */
package unnamed;

import android.content.Context;

import com.shockwave.pdfium.PdfDocument;
import com.shockwave.pdfium.PdfiumCore;
import com.github.barteksc.pdfviewer.source.DocumentSource;

import java.io.IOException;

public class ByteArrayDocumentSource implements DocumentSource {
    /**
     * The constructor keeps the caller's array itself, so later writes to it change what
     * createDocument reads.
     */
    public byte[] data;

    public ByteArrayDocumentSource(byte[] data) {
        this.data = data;
    }

    @Override
    public PdfDocument createDocument(Context context, PdfiumCore core, String password) throws IOException {
        return core.newDocument(data, password);
    }
}
