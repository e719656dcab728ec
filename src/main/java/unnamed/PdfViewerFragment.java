/*
 * Fragment that shows a PDF from the app's assets under a title bar with a back button. The
 * companion factory puts the asset name and title into the arguments Bundle, and initView reads
 * them back. initView then sets the title and loads the PDF with vertical swiping, double-tap
 * enabled and pages fitted to width. The back view calls popBackOrFinish.
 */
package unnamed;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.github.barteksc.pdfviewer.util.FitPolicy;
import com.renvofen.common.viewmodel.BaseViewModel;
import kotlin.jvm.internal.DefaultConstructorMarker;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class PdfViewerFragment extends BaseBindingFragment<BaseViewModel, PdfViewerBinding> {

    @NotNull
    public static final Companion INSTANCE = new Companion(null);

    public static final class Companion {
        public Companion() {
        }

        public Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }

        @NotNull
        public final PdfViewerFragment newInstance(@NotNull String pdfName, @NotNull String title) {
            // These keys must match the ones initView reads back.
            Bundle bundle = new Bundle();
            bundle.putString("pdfName", pdfName);
            bundle.putString("title", title);
            PdfViewerFragment fragment = new PdfViewerFragment();
            fragment.setArguments(bundle);
            return fragment;
        }
    }

    @Override
    @NotNull
    public PdfViewerBinding createBinding(@Nullable ViewGroup container) {
        PdfViewerBinding binding = PdfViewerBinding.inflate(getLayoutInflater(), container, false);
        return binding;
    }

    @Override
    public void onInitViews() {
        ((PdfViewerBinding) getBinding()).backView.setOnClickListener(view -> onBackClicked(this, view));
    }

    /**
     * Static target that the back-view lambda delegates to.
     */
    public static void onBackClicked(PdfViewerFragment fragment, View view) {
        fragment.popBackOrFinish();
    }

    @Override
    public void initView(@Nullable Bundle savedInstanceState) {
        Bundle arguments = getArguments();
        // The default "trouble_shooting.pdf" applies only when arguments exist but lack the key.
        // With no arguments at all, pdfName is null when it reaches fromAsset.
        String pdfName = arguments != null ? arguments.getString("pdfName", "trouble_shooting.pdf") : null;
        Bundle arguments2 = getArguments();
        // The title defaults to "" when the key is missing and is null when there are no
        // arguments.
        String title = arguments2 != null ? arguments2.getString("title", "") : null;
        ((PdfViewerBinding) getBinding()).titleView.setText(title);
        ((PdfViewerBinding) getBinding()).pdfView.fromAsset(pdfName).enableSwipe(true).swipeHorizontal(false).enableDoubletap(true).defaultPage(0).enableAnnotationRendering(false).password(null).scrollHandle(null).enableAntialiasing(true).spacing(0).autoSpacing(false).pageFitPolicy(FitPolicy.WIDTH).fitEachPage(false).pageSnap(false).pageFling(false).nightMode(false).load();
    }
}
