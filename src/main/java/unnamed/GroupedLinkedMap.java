/*
 * Pools values grouped by key, with a circular doubly linked list of per-key entries ordering the
 * groups. get moves a key's entry to the front of the list and pops that group's most recently
 * added value. put adds a value to a key's group and links a brand-new group at the back.
 * removeLast walks from the back, takes a value from the first group that still has one, and drops
 * the empty groups it passes, so groups least recently touched by get go first. keyToEntry and the
 * list are updated together, and a passed key is released whenever an equal key is already stored.
 */
package unnamed;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import androidx.annotation.Nullable;

public class GroupedLinkedMap<K extends PoolableKey, V> {
    /**
     * Sentinel with a null key; in an empty list its prev and next both point at itself.
     */
    public final LinkedEntry<K, V> head = new LinkedEntry<>();
    public final Map<K, LinkedEntry<K, V>> keyToEntry = new HashMap<>();

    @Nullable
    public V get(K key) {
        // A missing key still gets an empty group that is kept and moved to the front, so the call
        // returns null but later puts for that key reuse the group.
        LinkedEntry<K, V> entry = keyToEntry.get(key);
        if (entry == null) {
            entry = new LinkedEntry<>(key);
            keyToEntry.put(key, entry);
        } else {
            // An equal key is already stored, so the caller's key is released and the stored one
            // kept.
            key.release();
        }
        moveToFront(entry);
        return entry.removeLastValue();
    }

    public void put(K key, V value) {
        LinkedEntry<K, V> entry = keyToEntry.get(key);
        if (entry == null) {
            entry = new LinkedEntry<>(key);
            insertAtFront(entry);
            keyToEntry.put(key, entry);
        } else {
            key.release();
        }
        entry.add(value);
    }

    @Nullable
    public V removeLast() {
        LinkedEntry<K, V> last = head.prev;

        // Stops at the sentinel, so if every group is empty all of them are dropped and null is
        // returned.
        while (!last.equals(head)) {
            V removed = last.removeLastValue();
            if (removed != null) {
                return removed;
            }
            unlinkNode(last);
            // Uses the entry's own stored key, which is then released because the map no longer
            // holds it.
            keyToEntry.remove(last.key);
            ((PoolableKey) last.key).release();
            last = last.prev;
        }
        return null;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder("GroupedLinkedMap( ");
        boolean hadAtLeastOneItem = false;
        LinkedEntry<K, V> current = head.next;
        while (!current.equals(head)) {
            hadAtLeastOneItem = true;
            sb.append('{').append(current.key).append(':').append(current.size()).append("}, ");
            current = current.next;
        }
        if (hadAtLeastOneItem) {
            // Drops the trailing ", " after the last group; for example, one key holding two
            // values prints as "GroupedLinkedMap( {k:2} )".
            sb.delete(sb.length() - 2, sb.length());
        }
        return sb.append(" )").toString();
    }

    public final void moveToFront(LinkedEntry<K, V> entry) {
        // Unlinking first does no harm for a fresh entry, whose prev and next still point at
        // itself.
        unlinkNode(entry);
        entry.prev = head;
        entry.next = head.next;
        linkNode(entry);
    }

    // Links the entry just before the head, i.e. at the end of the list.
    public final void insertAtFront(LinkedEntry<K, V> entry) {
        unlinkNode(entry);

        entry.prev = head.prev;
        entry.next = head;
        linkNode(entry);
    }

    /**
     * Needs node.prev and node.next set beforehand; it makes both neighbours point back at node.
     */
    public static <K, V> void linkNode(LinkedEntry<K, V> node) {
        node.next.prev = node;
        node.prev.next = node;
    }

    public static <K, V> void unlinkNode(LinkedEntry<K, V> node) {
        // Leaves the node's own pointers as they are; callers overwrite them before linking again.
        node.prev.next = node.next;
        node.next.prev = node.prev;
    }

    public static class LinkedEntry<K, V> {
        /**
         * Key this entry is stored under, kept so the entry can be removed from the map.
         */
        public final K key;
        /**
         * Created on the first add, so a group made only by get has null values and size 0.
         */
        public List<V> values;
        public LinkedEntry<K, V> prev = this;
        public LinkedEntry<K, V> next = this;

        public LinkedEntry() {
            this(null);
        }

        public LinkedEntry(K key) {
            this.key = key;
        }

        public void add(V value) {
            if (this.values == null) {
                this.values = new ArrayList<>();
            }
            this.values.add(value);
        }

        @Nullable
        public V removeLastValue() {
            final int valueSize = size();
            // Takes from the end of the list, so values leave a group last in, first out.
            return valueSize > 0 ? this.values.remove(valueSize - 1) : null;
        }

        public int size() {
            return this.values != null ? this.values.size() : 0;
        }
    }
}
