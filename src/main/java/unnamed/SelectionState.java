package unnamed;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeSet;

/**
 * The selected positions of a SelectionAdapter's item list (the list is shared, not copied).
 */
public final class SelectionState<D> {
    private final List<D> items;
    private final TreeSet<Integer> positions = new TreeSet<>();

    public SelectionState(List<D> items) {
        this.items = items;
    }

    /** The selected items, in list order; positions past the end of the list are skipped. */
    public List<D> getSelected() {
        ArrayList<D> selected = new ArrayList<>();
        for (int position : positions) {
            if (position >= 0 && position < items.size()) {
                selected.add(items.get(position));
            }
        }
        return selected;
    }

    public int size() {
        return positions.size();
    }

    public boolean isSelected(int position) {
        return positions.contains(position);
    }

    public void set(int position, boolean selected) {
        if (selected) {
            positions.add(position);
        } else {
            positions.remove(position);
        }
    }

    public void selectAll() {
        for (int i = 0; i < items.size(); i++) {
            positions.add(i);
        }
    }

    public void invert() {
        for (int i = 0; i < items.size(); i++) {
            set(i, !positions.contains(i));
        }
    }

    public void clear() {
        positions.clear();
    }

    public void clearSelected() {
        positions.clear();
    }
}
