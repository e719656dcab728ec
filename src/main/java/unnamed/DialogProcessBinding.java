/*
 * Binds a progress dialog layout. inflate builds the layout from R.layout.dialog_process and hands
 * its root to bind, which looks up the cancel button, progress bar, progress text and title by ID
 * and wraps them with the root in one object. Every field is final and non-null, so a binding is
 * only constructed once all four children are found.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import m.mifan.mp4.clip.R;

public final class DialogProcessBinding implements ViewBinding {

    @NonNull
    public final LinearLayout rootView;
    @NonNull
    public final Button viewButtonCancel;
    @NonNull
    public final ProgressBar viewProgressbar;
    @NonNull
    public final TextView viewTextProgressValue;
    @NonNull
    public final TextView viewTextTitle;

    public DialogProcessBinding(@NonNull LinearLayout rootView, @NonNull Button button, @NonNull ProgressBar progressBar, @NonNull TextView textView, @NonNull TextView textView2) {
        this.rootView = rootView;
        this.viewButtonCancel = button;
        this.viewProgressbar = progressBar;
        this.viewTextProgressValue = textView;
        this.viewTextTitle = textView2;
    }

    @Override // androidx.viewbinding.ViewBinding
    @NonNull
    public LinearLayout getRoot() {
        return this.rootView;
    }

    @NonNull
    public static DialogProcessBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates without a parent, so the returned root is not attached anywhere.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DialogProcessBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflation never attaches the view itself. When attachToParent is true the root is added
        // afterwards, which requires parent to be non-null in that case.
        View root = inflater.inflate(R.layout.dialog_process, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DialogProcessBinding bind(@NonNull View rootView) {
        // id always holds the ID currently being looked up, so when a lookup returns null the
        // error message names that first missing view.
        int id = R.id.viewButtonCancel;
        Button button = (Button) ViewBindings.findChildViewById(rootView, id);
        if (button != null) {
            id = R.id.viewProgressbar;
            ProgressBar progressBar = (ProgressBar) ViewBindings.findChildViewById(rootView, id);
            if (progressBar != null) {
                id = R.id.viewTextProgressValue;
                TextView textView = (TextView) ViewBindings.findChildViewById(rootView, id);
                if (textView != null) {
                    id = R.id.viewTextTitle;
                    TextView textView2 = (TextView) ViewBindings.findChildViewById(rootView, id);
                    if (textView2 != null) {
                        // The root view is cast to LinearLayout, so the layout's root element must
                        // be one.
                        return new DialogProcessBinding((LinearLayout) rootView, button, progressBar, textView, textView2);
                    }
                }
            }
        }
        String missingId = "Missing required view with ID: ";
        ErrorUtils.fail(missingId.concat(rootView.getResources().getResourceName(id)));
        // null is returned only if ErrorUtils.fail returns normally.
        return null;
    }
}
