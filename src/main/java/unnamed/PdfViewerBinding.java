/*
 * Binds the PDF viewer screen's back button, title and PDF view. inflate builds the layout and
 * hands it to bind, which looks up each required view under the root and either returns a binding
 * or reports the first missing id.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.drameria.widget.PressImageView;
import com.github.barteksc.pdfviewer.PDFView;
import com.renvofen.dashcamplayer.R;

/** View binding for R.layout.fragment_pdf_viewer. */
public final class PdfViewerBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final PressImageView backView;

  @NonNull
  public final TextView titleView;

  @NonNull
  public final PDFView pdfView;

  public PdfViewerBinding(@NonNull LinearLayout rootView, @NonNull PressImageView backView,
      @NonNull TextView titleView, @NonNull PDFView pdfView) {
    this.rootView = rootView;
    this.backView = backView;
    this.titleView = titleView;
    this.pdfView = pdfView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PdfViewerBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Inflated with parent for layout params but not attached, so attachment happens only through
    // the addView below when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_pdf_viewer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PdfViewerBinding bind(@NonNull View rootView) {
    // id always holds the last id looked up, so after a break it names the view that was missing.
    int id;
    missingId: {
      id = R.id.backView;
      PressImageView backView = ViewBindings.findChildViewById(rootView, id);
      if (backView == null) {
        break missingId;
      }
      id = R.id.titleView;
      TextView titleView = ViewBindings.findChildViewById(rootView, id);
      if (titleView == null) {
        break missingId;
      }
      id = R.id.pdfView;
      PDFView pdfView = ViewBindings.findChildViewById(rootView, id);
      if (pdfView == null) {
        break missingId;
      }
      // The root is cast to LinearLayout, so a layout whose root is another type fails here with
      // ClassCastException.
      return new PdfViewerBinding((LinearLayout) rootView, backView, titleView, pdfView);
    }
    Errors.fail("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    // Reached only if Errors.fail returns instead of throwing.
    return null;
  }
}
