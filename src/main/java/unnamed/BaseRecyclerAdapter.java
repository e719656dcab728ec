package unnamed;

import android.view.ViewGroup;

import com.drameria.acase.bean.MediaItem;
import com.renvofen.dashcamplayer.adapter.GroupItemView;
import com.renvofen.dashcamplayer.bean.GroupItem;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/** The album's media list: selectable rows with a date header (a GroupItem, a whole grid row) before each day. */
public abstract class BaseRecyclerAdapter<VH extends ItemViewHolder> extends SelectionAdapter<MediaItem, VH> {
    private final SimpleDateFormat dayFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.US);

    public BaseRecyclerAdapter(SelectionCallback<MediaItem> callback) {
        super(callback);
    }

    public boolean isHeader(int position) {
        return isHeaderAt(position);
    }

    @Override
    public boolean isSameGroup(MediaItem item1, MediaItem item2) {
        // insertItems adds a header where this answers true: the day changes.
        return !getHeaderText(item1).equals(getHeaderText(item2));
    }

    @Override
    public String getHeaderText(MediaItem item) {
        return dayFormat.format(new Date(item.getMediaItemCreateTime()));
    }

    @Override
    public MediaItem createHeader(MediaItem item) {
        return new GroupItem(getHeaderText(item));
    }

    @Override
    public boolean matchesHeader(MediaItem item) {
        return item instanceof GroupItem;
    }

    @Override
    public ItemViewHolder createHeaderViewHolder(ViewGroup parent, int viewType) {
        return new ItemViewHolder(new GroupItemView(parent.getContext()));
    }
}
