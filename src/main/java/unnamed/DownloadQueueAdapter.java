/*
 * Shows queue rows in the platform's two-line list item. submitItems replaces the whole list and
 * redraws it. Each bind puts the file name on the first line; the second line shows the state's
 * name, plus its percent when progress is known.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/** The queue screen's rows: a file's name, and its state with its progress. */
public final class DownloadQueueAdapter extends RecyclerView.Adapter<DownloadQueueAdapter.Holder> {
    private final List<DownloadQueueItem> items = new ArrayList<>();

    public void submitItems(List<DownloadQueueItem> newItems) {
        items.clear();
        items.addAll(newItems);
        // A full refresh with no diffing, so every visible row rebinds.
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(parent.getContext()).inflate(android.R.layout.simple_list_item_2, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        DownloadQueueItem item = items.get(position);
        holder.name.setText(item.getFileNameValue());
        Integer progress = item.getProgressValue();
        // For example, a row with progress 40 shows its state name followed by " 40%"; with null
        // progress it shows only the name.
        holder.state.setText(progress == null ? item.getStateValue().name() : item.getStateValue().name() + " " + progress + "%");
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Holds the two text views found once, so binding needs no further lookups.
     */
    static final class Holder extends RecyclerView.ViewHolder {
        final TextView name;
        final TextView state;

        Holder(View view) {
            super(view);
            name = view.findViewById(android.R.id.text1);
            state = view.findViewById(android.R.id.text2);
        }
    }
}
