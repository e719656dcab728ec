/*
 * inflate adds the layout's views into the given parent and builds the binding over that parent.
 * getRoot therefore returns the parent itself, and each view field is found by id under it.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.renvofen.dashcamplayer.R;

/** Views of view_media_file_item, a <merge> layout inflated into the album card that is its parent. */
public final class MediaFileItemBinding implements ViewBinding {
    @NonNull
    public final View rootView;
    public final ImageView ivThumb;
    public final View ivSelection;
    public final ImageView ivCheck;
    public final ImageView ivDownload;
    public final TextView btnMovie;
    public final TextView tvTime;
    public final TextView tvDuration;

    private MediaFileItemBinding(View rootView) {
        this.rootView = rootView;
        // findViewById searches the whole parent, including any views it held before. An id that
        // is not found leaves its field null, though only rootView is marked NonNull.
        ivThumb = rootView.findViewById(R.id.ivThumb);
        ivSelection = rootView.findViewById(R.id.ivSelection);
        ivCheck = rootView.findViewById(R.id.ivCheck);
        ivDownload = rootView.findViewById(R.id.ivDownload);
        btnMovie = rootView.findViewById(R.id.btnMovie);
        tvTime = rootView.findViewById(R.id.tvTime);
        tvDuration = rootView.findViewById(R.id.tvDuration);
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }

    @NonNull
    public static MediaFileItemBinding inflate(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        // Passing a parent without an attachToRoot argument attaches the inflated views to that
        // parent, which a merge root requires. The returned view is the parent, so it is not kept.
        inflater.inflate(R.layout.view_media_file_item, parent);
        return new MediaFileItemBinding(parent);
    }
}
