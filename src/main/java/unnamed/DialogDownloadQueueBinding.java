/*
 * Binds the download queue dialog's layout: inflate() builds the view tree, and the private
 * constructor looks up five child views by id.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.renvofen.dashcamplayer.R;

/** Views of dialog_download_queue. */
public final class DialogDownloadQueueBinding implements ViewBinding {
    @NonNull
    public final View rootView;
    /**
     * These lookups are not checked, so a missing id leaves its field null.
     */
    public final TextView textTips;
    public final TextView textCount;
    public final RecyclerView recyclerView;
    public final TextView textSummary;
    public final TextView buttonAction;

    private DialogDownloadQueueBinding(View rootView) {
        this.rootView = rootView;
        textTips = rootView.findViewById(R.id.textTips);
        textCount = rootView.findViewById(R.id.textCount);
        recyclerView = rootView.findViewById(R.id.recyclerView);
        textSummary = rootView.findViewById(R.id.textSummary);
        buttonAction = rootView.findViewById(R.id.buttonAction);
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }

    @NonNull
    public static DialogDownloadQueueBinding inflate(@NonNull LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // The view is inflated unattached. When attachToParent is true, parent must be non-null
        // for the explicit addView.
        View root = inflater.inflate(R.layout.dialog_download_queue, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return new DialogDownloadQueueBinding(root);
    }
}
