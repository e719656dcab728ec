// Stand-in for android-pdf-viewer's PDFView (no registry serves it; its renderer is pdfium's native code): it reads the
// document from the assets and counts its pages; it draws no page.
package com.github.barteksc.pdfviewer;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import com.github.barteksc.pdfviewer.util.FitPolicy;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PDFView extends View {
    private static final Pattern PAGE = Pattern.compile("/Type\\s*/Page(?![s\\w])");
    private int pageCount;

    public PDFView(Context context, AttributeSet set) {
        super(context, set);
    }

    public Configurator fromAsset(String assetName) {
        return new Configurator(assetName);
    }

    public int getPageCount() {
        return pageCount;
    }

    /**
     * Runs at once on the calling thread; the library decodes in the background, so its
     * getPageCount stays 0 until loading ends.
     */
    private void load(String assetName) {
        pageCount = 0;
        try (InputStream in = getContext().getAssets().open(assetName)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            // Counts page objects in the raw bytes, so pages kept in compressed object streams are
            // missed; the library asks pdfium for the count.
            Matcher m = PAGE.matcher(new String(out.toByteArray(), StandardCharsets.ISO_8859_1));
            while (m.find()) {
                pageCount++;
            }
        } catch (IOException e) {
            Log.e("PDFView", "load pdf error", e);
        }
        invalidate();
    }

    public class Configurator {
        private final String assetName;

        Configurator(String assetName) {
            this.assetName = assetName;
        }

        /**
         * Every option is ignored here; the library applies them.
         */
        public Configurator enableSwipe(boolean enable) { return this; }
        public Configurator swipeHorizontal(boolean horizontal) { return this; }
        public Configurator enableDoubletap(boolean enable) { return this; }
        public Configurator defaultPage(int page) { return this; }
        public Configurator enableAnnotationRendering(boolean enable) { return this; }
        public Configurator password(String password) { return this; }
        public Configurator scrollHandle(Object scrollHandle) { return this; }
        public Configurator enableAntialiasing(boolean enable) { return this; }
        public Configurator spacing(int spacing) { return this; }
        public Configurator autoSpacing(boolean autoSpacing) { return this; }
        public Configurator pageFitPolicy(FitPolicy pageFitPolicy) { return this; }
        public Configurator fitEachPage(boolean fitEachPage) { return this; }
        public Configurator pageSnap(boolean pageSnap) { return this; }
        public Configurator pageFling(boolean pageFling) { return this; }
        public Configurator nightMode(boolean nightMode) { return this; }

        public void load() {
            PDFView.this.load(assetName);
        }
    }
}
