/*
 * Binds a merge layout whose title, summary and seek bar become direct children of the given row.
 * The binding's root is that row, not a view of its own. inflate attaches the layout, then bind
 * looks up the three views by id and fails at once if any is absent.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.renvofen.dashcamplayer.R;

/** Views of view_preference_progress_item, a <merge> layout inflated into the row view that is its parent. */
public final class ProgressItemBinding implements ViewBinding {
    @NonNull
    public final View rootView;
    @NonNull
    public final TextView titleView;
    @NonNull
    public final TextView summaryView;
    @NonNull
    public final SeekBar progressBar;

    private ProgressItemBinding(View rootView, TextView titleView, TextView summaryView, SeekBar progressBar) {
        this.rootView = rootView;
        this.titleView = titleView;
        this.summaryView = summaryView;
        this.progressBar = progressBar;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }

    @NonNull
    public static ProgressItemBinding inflate(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        // A merge layout can only be inflated into a parent it attaches to; this overload attaches
        // because parent is non-null.
        inflater.inflate(R.layout.view_preference_progress_item, parent);
        // The parent itself is bound, so getRoot returns the row that was passed in.
        return bind(parent);
    }

    @NonNull
    public static ProgressItemBinding bind(@NonNull View rootView) {
        TextView titleView = ViewBindings.findChildViewById(rootView, R.id.viewTitle);
        TextView summaryView = ViewBindings.findChildViewById(rootView, R.id.viewSummary);
        SeekBar progressBar = ViewBindings.findChildViewById(rootView, R.id.viewProgressBar);
        // A missing id throws here, so the @NonNull fields never hold null.
        if (titleView == null || summaryView == null || progressBar == null) {
            throw new NullPointerException("Missing required view in view_preference_progress_item");
        }
        return new ProgressItemBinding(rootView, titleView, summaryView, progressBar);
    }
}
