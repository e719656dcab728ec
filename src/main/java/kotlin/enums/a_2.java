package kotlin.enums;

import java.util.AbstractList;
import java.util.RandomAccess;
import unnamed.p81;

/** EnumEntriesKt.enumEntries under its shrunk name. */
public final class a_2 {
    public static <E extends Enum<E>> p81<E> c(E[] entries) {
        return new Entries<>(entries);
    }

    private static final class Entries<E extends Enum<E>> extends AbstractList<E> implements p81<E>, RandomAccess {
        private final E[] entries;

        Entries(E[] entries) { this.entries = entries; }

        @Override
        public E get(int index) { return entries[index]; }

        @Override
        public int size() { return entries.length; }
    }
}
