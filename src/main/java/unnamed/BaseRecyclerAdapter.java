/*
 * Groups media items by the calendar day of their creation time. Two items share a group when
 * their yyyy-MM-dd header texts match, and a GroupItem holding that text becomes the group's
 * header. A header is recognized by its type and drawn with a GroupItemView.
 */
package unnamed;

import android.view.ViewGroup;

import com.drameria.acase.bean.MediaItem;
import com.renvofen.dashcamplayer.adapter.GroupItemView;
import com.renvofen.dashcamplayer.bean.GroupItem;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.jetbrains.annotations.NotNull;

/** A selectable list of media items grouped by day, each day under a GroupItem header row (a grid lets it span the row). */
public abstract class BaseRecyclerAdapter<VH extends ItemViewHolder> extends SelectionAdapter<MediaItem, VH> {
    public BaseRecyclerAdapter(@NotNull SelectionCallback<MediaItem> callback) {
        super(callback);
    }

    @Override
    public boolean isSameGroup(@NotNull MediaItem item1, @NotNull MediaItem item2) {
        return getHeaderText(item1).equals(getHeaderText(item2));
    }

    @NotNull
    @Override
    public String getHeaderText(@NotNull MediaItem item) {
        // A new SimpleDateFormat is made on each call. The day uses the default locale and time
        // zone, so the same creation time can fall on different days in different zones.
        return new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new Date(item.getMediaItemCreateTime()));
    }

    @NotNull
    @Override
    public MediaItem createHeader(@NotNull MediaItem item) {
        return new GroupItem(getHeaderText(item));
    }

    @Override
    public boolean matchesHeader(MediaItem item) {
        return item instanceof GroupItem;
    }

    @NotNull
    @Override
    public ItemViewHolder createHeaderViewHolder(@NotNull ViewGroup parent, int viewType) {
        return new ItemViewHolder(new GroupItemView(parent.getContext()));
    }
}
