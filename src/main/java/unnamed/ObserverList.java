/*
 * Fans out adapter change events: it holds registered observers and, being an observer itself,
 * forwards each callback with the same arguments to every one of them. Observers live in a
 * HashSet, so a duplicate registration is kept once and the notification order is not defined.
 */
package unnamed;

import java.util.HashSet;
import java.util.Iterator;
import androidx.annotation.NonNull;

public final class ObserverList implements AdapterDataObserver, AdapterDataObserver.ObserverRegistry {
    /**
     * Registering or unregistering from inside a callback changes this set during iteration, which
     * the HashSet iterator can report by throwing ConcurrentModificationException.
     */
    public HashSet<AdapterDataObserver> observers = new HashSet<>();

    @Override
    public void registerObserver(@NonNull AdapterDataObserver observer) {
        this.observers.add(observer);
    }

    @Override
    public void unregisterObserver(@NonNull AdapterDataObserver observer) {
        // Removing an observer that was never registered does nothing.
        this.observers.remove(observer);
    }

    @Override
    public void onChanged() {
        Iterator<AdapterDataObserver> it = this.observers.iterator();
        while (it.hasNext()) {
            it.next().onChanged();
        }
    }

    @Override
    public void onItemRangeChanged(int positionStart, int itemCount) {
        Iterator<AdapterDataObserver> it = this.observers.iterator();
        while (it.hasNext()) {
            it.next().onItemRangeChanged(positionStart, itemCount);
        }
    }

    @Override
    public void onItemRangeInserted(int positionStart, int itemCount) {
        Iterator<AdapterDataObserver> it = this.observers.iterator();
        while (it.hasNext()) {
            it.next().onItemRangeInserted(positionStart, itemCount);
        }
    }

    @Override
    public void onItemRangeRemoved(int positionStart, int itemCount) {
        Iterator<AdapterDataObserver> it = this.observers.iterator();
        while (it.hasNext()) {
            it.next().onItemRangeRemoved(positionStart, itemCount);
        }
    }

    @Override
    public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
        Iterator<AdapterDataObserver> it = this.observers.iterator();
        while (it.hasNext()) {
            it.next().onItemRangeMoved(fromPosition, toPosition, itemCount);
        }
    }

    /**
     * Drops every observer at once; later events reach no one until new observers register.
     */
    public void clearObservers() {
        this.observers.clear();
    }

    public boolean hasObservers() {
        return !this.observers.isEmpty();
    }
}
