package unnamed;

import androidx.annotation.NonNull;

/** Told when an adapter's items change (as RecyclerView's AdapterDataObserver). */
public interface AdapterDataObserver {
    void onChanged();

    void onItemRangeChanged(int positionStart, int itemCount);

    void onItemRangeInserted(int positionStart, int itemCount);

    void onItemRangeRemoved(int positionStart, int itemCount);

    void onItemRangeMoved(int fromPosition, int toPosition, int itemCount);

    /** Keeps the observers to tell. */
    interface ObserverRegistry {
        void registerObserver(@NonNull AdapterDataObserver observer);

        void unregisterObserver(@NonNull AdapterDataObserver observer);
    }
}
