/*
 * Binds the views of a media file row in the album list. inflate merges the layout's children into
 * the parent row, and the constructor looks each view up by id from that parent, which becomes the
 * root. The thumbnail, video mark, date, size, error icon and check mark are then set on the
 * fields directly.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.makeramen.roundedimageview.RoundedImageView;
import com.renvofen.dashcamplayer.R;

/** Views of view_list_media_file_item, a <merge> layout inflated into the album row that is its parent. */
public final class ListMediaFileItemBinding implements ViewBinding {
    @NonNull
    public final View rootView;
    /**
     * These fields are not marked non-null, because the constructor does not check the lookups.
     */
    public final RoundedImageView ivThumb;
    public final View imgVideo;
    public final TextView tvDate;
    public final TextView tvSize;
    public final View errorIcon;
    public final ImageView viewCheck;

    private ListMediaFileItemBinding(View rootView) {
        this.rootView = rootView;
        // A view absent from the layout leaves its field null, with no error thrown.
        ivThumb = rootView.findViewById(R.id.ivThumb);
        imgVideo = rootView.findViewById(R.id.imgVideo);
        tvDate = rootView.findViewById(R.id.tvDate);
        tvSize = rootView.findViewById(R.id.tvSize);
        errorIcon = rootView.findViewById(R.id.errorIcon);
        viewCheck = rootView.findViewById(R.id.viewCheck);
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }

    @NonNull
    public static ListMediaFileItemBinding inflate(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        // Passing parent attaches the merged children, so the row exists before the constructor
        // looks up views in it.
        inflater.inflate(R.layout.view_list_media_file_item, parent);
        return new ListMediaFileItemBinding(parent);
    }
}
