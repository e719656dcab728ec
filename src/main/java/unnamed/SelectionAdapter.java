/*
 * Adds a select mode to ItemListAdapter. Every item view except view type 100 shares one click
 * listener that routes to handleItemClick. In select mode a click toggles the item's selection;
 * otherwise it reports the click through SelectionCallback and records the clicked position.
 * Selection changes are pushed with the payload "optSelect", so onBindViewHolder refreshes only
 * the selected and loading flags instead of rebinding the item. Clicks are ignored until
 * onAttachedToRecyclerView has stored the RecyclerView.
 */
package unnamed;

import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.ArrayList;
import java.util.List;
import java.util.ListIterator;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.SourceDebugExtension;

@SourceDebugExtension({"SMAP\nSelectionAdapter.kt\nKotlin\n*S Kotlin\n*F\n+ 1 SelectionAdapter.kt\ncom/rxt/common/adapter/SelectionAdapter\n+ 2 _Collections.kt\nkotlin/collections/CollectionsKt___CollectionsKt\n*L\n1#1,167:1\n1869#2,2:168\n774#2:170\n865#2,2:171\n774#2:173\n865#2,2:174\n*S KotlinDebug\n*F\n+ 1 SelectionAdapter.kt\ncom/rxt/common/adapter/SelectionAdapter\n*L\n49#1:168,2\n105#1:170\n105#1:171,2\n111#1:173\n111#1:174,2\n*E\n"})
public abstract class SelectionAdapter<D, VH extends ItemViewHolder> extends ItemListAdapter<D, ItemViewHolder> {
    @NotNull
    public final SelectionCallback<D> callback;
    // Built from getItems() at construction and queried by adapter position, with headers
    // included.
    @NotNull
    public final SelectionState<D> selectionState;

    public boolean isSelectMode;
    @Nullable
    public RecyclerView recyclerView;
    // Starts at -1 and changes only through a handled normal-mode click or the two setters.
    public int clickedPosition;
    @NotNull
    public final String selectPayload;
    @NotNull
    public final View.OnClickListener itemClickListener;

    public SelectionAdapter(@NotNull SelectionCallback<D> callback) {
        super();
        this.callback = callback;
        this.selectionState = new SelectionState<>(getItems());
        this.clickedPosition = -1;
        this.selectPayload = "optSelect";
        this.itemClickListener = view -> {
            handleItemClick(this, view);
        };
    }

    // Converts an adapter position into a data position by skipping the header items before it
    public final int toDataPosition(int optPosition) {
        // Counts the header items among the first optPosition items and subtracts them. For items
        // [H, a, b, H, c] and position 4, the headers at 0 and 3 give data position 2. A position
        // past the end subtracts every header.
        int index = 0;
        int adjustedPosition = optPosition;
        int headerOffset = 0;
        for (D element : getItems()) {
            if (index >= adjustedPosition) break;
            if (isHeader(element)) headerOffset++;
            index++;
        }
        return adjustedPosition - headerOffset;
    }

    @NotNull
    public final List<D> getSelectedItems() {
        // Only header items are filtered out of the selection, and each call returns a new list.
        System.out.println((Object) ("getSelectedItems  items=" + getItems().size() + ' ' + getItems()));
        ArrayList<D> selectedItems = new ArrayList<>();
        for (D item : this.selectionState.getSelected()) {
            if (!this.isHeader(item)) {
                selectedItems.add(item);
            }
        }
        return selectedItems;
    }

    public int getSelectedCount() {
        return this.selectionState.size();
    }

    public void clearAllItems() {
        this.getItems().clear();
        this.selectionState.clearSelected();
        this.notifyDataSetChanged();
    }

    @NotNull
    public final List<D> getUnselectedItems() {
        ArrayList<D> items = new ArrayList<>();
        for (D item : this.getItems()) {
            if (!this.isHeader(item)) {
                items.add(item);
            }
        }
        return items;
    }

    public abstract void bindItem(@NotNull VH holder, int position, @NotNull D item, @NotNull String optionValue);

    public final void setClickedPosition(int position) {
        this.clickedPosition = position;
    }

    public final int getClickedPosition() {
        return this.clickedPosition;
    }

    // Unlike setClickedPosition, this also rebinds every item.
    public final void updateClickedPosition(int v1) {
        this.clickedPosition = v1;
        this.notifyDataSetChanged();
    }

    public final void clearSelection() {
        this.selectionState.clear();
        this.callback.onSelectionCountChanged(0);
        // Reports zero without recounting, then refreshes every row with the selection payload
        // only.
        this.notifyItemRangeChanged(0, this.getItemCount(), this.selectPayload);
    }

    public final void selectAll() {
        this.selectionState.selectAll();
        // The count reported is the number of non-header items, not selectionState.size().
        this.callback.onSelectionCountChanged(this.getUnselectedItems().size());
        this.notifyItemRangeChanged(0, this.getItemCount(), this.selectPayload);
    }

    public final void setSelectMode(boolean enabled) {
        this.isSelectMode = enabled;
        // Leaving select mode drops the selection but does not tell the callback the new count.
        if (!enabled) {
            this.selectionState.clearSelected();
        }
        this.notifyItemRangeChanged(0, this.getItemCount(), this.selectPayload);
    }

    public final void invertSelection() {
        this.selectionState.invert();
        this.callback.onSelectionCountChanged(this.getSelectedCount());
        this.notifyItemRangeChanged(0, this.getItemCount(), this.selectPayload);
    }

    @NotNull
    @Override
    public ItemViewHolder onCreateViewHolder(@NotNull ViewGroup parent, int viewType) {
        ItemViewHolder itemViewBinding = super.onCreateViewHolder(parent, viewType);
        // View type 100 gets no click listener, and neither bind path calls bindItem for it.
        if (viewType != 100) itemViewBinding.itemView.setOnClickListener(this.itemClickListener);
        return itemViewBinding;
    }

    @Override
    public void onBindViewHolder(@NotNull ItemViewHolder holder, int position, @NotNull List<Object> payloads) {
        // An empty payload list means a full bind. Otherwise each payload is handled by its string
        // form: "optSelect" updates only the selected and loading flags, and any other string is
        // passed to bindItem as optionValue.
        if (payloads.isEmpty()) {
            super.onBindViewHolder(holder, position, payloads);
        } else {
            ListIterator<Object> selectedPositionIndex = payloads.listIterator();
            while (selectedPositionIndex.hasNext()) {
                String payloadValue = selectedPositionIndex.next().toString();
                if (!Intrinsics.areEqual(payloadValue, this.selectPayload)) {
                    if (getItemViewType(position) != 100) {
                        this.bindItem((VH) holder, position, this.getItems().get(position), payloadValue);
                    }
                } else {
                    holder.setSelected(this.selectionState.isSelected(position));
                    holder.setLoading(this.isSelectMode);
                }
            }
        }
    }

    @Override
    public void onBindViewHolder(@NotNull ItemViewHolder holder, int position) {
        D item = this.getItems().get(position);
        // A full bind applies the base bind, then the select-mode and selection flags, then
        // bindItem with an empty optionValue.
        holder.bind(item);
        holder.setLoading(this.isSelectMode);
        holder.setSelected(this.selectionState.isSelected(position));
        if (getItemViewType(position) != 100) {
            this.bindItem((VH) holder, position, item, "");
        }
    }

    @Override
    public int getItemCount() {
        return this.getItems().size();
    }

    @Override
    public void onAttachedToRecyclerView(@NotNull RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        this.recyclerView = recyclerView;
    }

    public static void handleItemClick(SelectionAdapter adapter, View view) {
        System.out.println((Object) ("onItemClick  pos=" + (adapter.recyclerView != null ? adapter.recyclerView.getChildAdapterPosition(view) : -1)));
        var recyclerView = adapter.recyclerView;
        // The position comes from the stored RecyclerView, so a click arriving before
        // onAttachedToRecyclerView is dropped.
        if (recyclerView == null) return;
        var pos = recyclerView.getChildAdapterPosition(view);
        if (adapter.isSelectMode) {
            // In select mode the click toggles that item's selection and reports the new total.
            adapter.setItemSelected(pos, !adapter.selectionState.isSelected(pos));
            adapter.callback.onSelectionCountChanged(adapter.getSelectedCount());
        } else {
            try {
                // The callback receives the header-free data position but the item fetched at the
                // adapter position. An exception from that lookup or from the callback is printed
                // and logged, and clickedPosition then stays unchanged.
                adapter.callback.onItemClicked(adapter.toDataPosition(pos), adapter.getItems().get(pos));
                adapter.updateClickedPosition(pos);
            } catch (Exception e) {
                e.printStackTrace();
                Log.e("123->  onItemClick===", e.toString());
            }
        }
        System.out.println((Object) ("selectView=" + adapter.isSelectMode + " onItemClick  pos=" + adapter.selectionState.isSelected(pos)));
    }

    public final void setItemSelected(int position, boolean selected) {
        // Notifies only this position, with the selection payload, and does not call the callback.
        this.selectionState.set(position, selected);
        this.notifyItemChanged(position, this.selectPayload);
    }

    public interface SelectionCallback<D> {
        /**
         * Called with the new count after clearSelection, selectAll, invertSelection and each
         * select-mode click.
         */
        void onSelectionCountChanged(int count);

        void onItemClicked(int position, D item);
    }
}
