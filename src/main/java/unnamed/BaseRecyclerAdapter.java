package unnamed;

import androidx.recyclerview.widget.RecyclerView;

/** A RecyclerView adapter whose rows may be group headers (a grid lets them span the whole row). */
public abstract class BaseRecyclerAdapter<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {
    public abstract boolean isHeader(int position);
}
