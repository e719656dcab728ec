/*
 * RecyclerView adapter base whose single items list interleaves data rows with header rows built
 * by createHeader. insertItems walks new data in order and adds a header wherever isSameGroup
 * reports a change from the previous row. appendItems and setItems wrap it with change
 * notifications. matchesHeader decides which rows are headers, and that choice drives view type
 * 100, the null from getItem and the cleanup in removeItemAt.
 */
package unnamed;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.DefaultConstructorMarker;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

abstract public class ItemListAdapter<D,VH extends RecyclerView.ViewHolder>  extends RecyclerView.Adapter<VH> {

    /**
     * Same value as the literal 100 returned by getItemViewType and checked in onCreateViewHolder.
     */
    public static final int ITEM_VIEW_TYPE = 100;
    @NotNull
    public static final Companion Companion = new Companion((DefaultConstructorMarker)null);
    @NotNull
    public final List<D> items = (List)(new ArrayList());

    public final void appendItems(@NotNull List<? extends D> items) {


        int oldSize = this.items.size();
        int insertedCount = this.insertItems(items);
        // The count covers headers too: appending A1, A2, B1 to an empty list reports 5 rows
        // inserted at position 0.
        this.notifyItemRangeInserted(oldSize, items.size() + insertedCount);
    }

    @Override
    public int getItemCount() {
        return this.items.size();
    }

    /**
     * Returns only the number of headers added. Into an empty list with headers on, A1, A2, B1
     * become H(A1), A1, A2, H(B1), B1, and the result is 2.
     */
    public final int insertItems(List<? extends D> items) {
        D last;
        D first;
        if (items.isEmpty()) {

            return 0;
        } else {
            int insertedCount = 0;
            first = items.get(0);
            if (this.items.isEmpty()) {
                this.getHeaderText(first);
                if (this.showHeaders()) {
                    ((Collection)this.items).add(this.createHeader(first));
                    insertedCount = 1;
                }

                last = first;
            } else {
                // The first new item is compared with the current last row. When they share a
                // group no header is added, and last stays the old row.
                last = CollectionsKt.last(this.items);
                if (!isSameGroup(first,  last) && this.showHeaders()) {
                    this.getHeaderText(first);
                    ((Collection)this.items).add(this.createHeader(first));
                    last = first;
                    insertedCount = 1;
                }
            }

            ((Collection)this.items).add(first);
            if (items.size() >= 2) {
                int i = 1;

                for(int count = items.size(); i < count; ++i) {
                    D item = items.get(i);
                    if (!isSameGroup(item,  last) && this.showHeaders()) {
                        ++insertedCount;
                        ((Collection)this.items).add(this.createHeader(item));
                    }

                    ((Collection)this.items).add(item);
                    last = item;
                }
            }

            return insertedCount;
        }
    }

    public boolean showHeaders() {
        return true;
    }


    public abstract boolean isSameGroup(@NotNull D item1, @NotNull D item2);

    @NotNull
    public abstract String getHeaderText(@NotNull D item);

    @NotNull
    public abstract D createHeader(@NotNull D item);


    @Nullable
    public final D getItem(int position) {
        D item = this.items.get(position);
        if (this.isHeader(item)) {
            // Header rows carry no data item for callers, so they read as null.
            return null;
        }
        return item;
    }

    @NotNull
    public final List<D> getItems() {
        return this.items;
    }

    @Override
    public int getItemViewType(int position) {
        return this.isHeader(this.items.get(position)) ? 100 : 0;
    }

    public final boolean isHeaderAt(int position) {
        return this.getItemViewType(position) == 100;
    }

    public final boolean isHeader(@Nullable D item) {
        return matchesHeader(item);
    }

    public abstract boolean matchesHeader(@Nullable D item);

    @Override
    @NotNull
    public VH onCreateViewHolder(@NotNull ViewGroup parent, int viewType) {
        parent.getClass();
        LogFileManager.logDebug$default(LogFileManager.INSTANCE, " onCreateViewHolder  viewType=" + viewType, false, 2, null);
        return viewType == 100 ? this.createHeaderViewHolder(parent, viewType) : this.createItemViewHolder(parent, viewType);
    }

    @NotNull
    public abstract VH createItemViewHolder(@NotNull ViewGroup parent, int viewType);


    @NotNull
    public abstract VH createHeaderViewHolder(@NotNull ViewGroup parent, int viewType);

    public final void removeItemAt(int position) {
        String message = "=========removeItem:" + position + " , " + this.items.size();
        System.out.println(message);
        // Out-of-range positions and header rows are ignored. No notify call is made here, so this
        // method does not tell RecyclerView about removed rows.
        if (position >= 0 && position < this.items.size() && !this.isHeader(this.items.get(position))) {
            this.items.remove(position);

            // A group emptied at the end leaves a trailing header, which is dropped: removing 3
            // from H(A), A1, H(B), B1 leaves H(A), A1.
            if (!this.items.isEmpty() && position == this.items.size() && this.isHeader(CollectionsKt.getOrNull(this.items, position - 1))) {
                this.items.remove(position - 1);
            }

            if (position < this.items.size()) {
                // A group emptied in the middle leaves two adjacent headers, and the first one
                // goes: removing 1 from H(A), A1, H(B), B1 leaves H(B), B1.
                if (position < this.items.size() && this.isHeader(this.items.get(position)) && this.isHeader(this.items.get(position - 1))) {
                    this.items.remove(position - 1);
                    return;
                }
                if (position == this.items.size()) {
                    this.items.clear();
                }
            }
        }

    }

    public final void setItems(@NotNull List<? extends D> items) {

        // An empty list keeps the current rows and sends no notification.
        if (items.isEmpty()) {
            return;
        }
        int oldSize = this.items.size();
        this.items.clear();
        this.insertItems(items);
        // Removal of every old row is reported before the insertion of the rebuilt rows.
        this.notifyItemRangeRemoved(0, oldSize);
        this.notifyItemRangeInserted(0, this.items.size());
        String message = "=========setItems:" + this.items.size();
        System.out.println(message);
    }

    public static final class Companion {
        public Companion() {
        }

        public Companion(DefaultConstructorMarker constructorMarker) {
            this();
        }
    }

}
