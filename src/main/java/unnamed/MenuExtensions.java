/*
 * Kotlin-style helpers that treat an Android Menu as an indexed collection: size checks,
 * membership, visiting each item with or without its position, iteration and removal. All of them
 * go through Menu.size, getItem and removeItem, so positions follow the menu's current order. The
 * iterator, and the Sequence built on it, read the menu live instead of copying it. Removing
 * through the iterator keeps its position in step, while other changes during a loop can skip or
 * repeat items.
 */
package unnamed;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.markers.KMappedMarker;
import android.view.Menu;
import android.view.MenuItem;

import java.util.Iterator;
import kotlin.Unit;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.SourceDebugExtension;
import kotlin.sequences.Sequence;
import org.jetbrains.annotations.NotNull;

@SourceDebugExtension("SMAP\nMenu.kt\nKotlin\n*S Kotlin\n*F\n+ 1 Menu.kt\nandroidx/core/view/MenuKt\n+ 2 fake.kt\nkotlin/jvm/internal/FakeKt\n*L\n1#1,90:1\n1#2:91\n*E\n")
public final class MenuExtensions {
    @NotNull
    public static final Sequence<MenuItem> asSequence(@NotNull final Menu $this$asSequence) {
        // Each iterator() call makes a fresh iterator, so the sequence can be walked more than
        // once.
        return new Sequence<MenuItem>() {
            @Override
            @NotNull
            public Iterator<MenuItem> iterator() {
                return MenuExtensions.iterator($this$asSequence);
            }
        };
    }

    public static final boolean contains(@NotNull Menu $this$contains, @NotNull MenuItem item) {
        int size = $this$contains.size();
        for (int i = 0; i < size; i++) {
            // Matches by equals, not by item id.
            if (Intrinsics.areEqual($this$contains.getItem(i), item)) {
                return true;
            }
        }
        return false;
    }

    public static final void forEach(@NotNull Menu $this$forEach, @NotNull Function1<? super MenuItem, Unit> action) {
        // The size is read once, so the action must not add or remove items.
        int size = $this$forEach.size();
        for (int i = 0; i < size; i++) {
            action.invoke($this$forEach.getItem(i));
        }
    }

    public static final void forEachIndexed(@NotNull Menu $this$forEachIndexed, @NotNull BinaryFunction<? super Integer, ? super MenuItem, Unit> action) {
        int size = $this$forEachIndexed.size();
        for (int i = 0; i < size; i++) {
            // Positions start at 0 and are boxed to Integer for the two-argument function.
            action.invoke(Integer.valueOf(i), $this$forEachIndexed.getItem(i));
        }
    }

    @NotNull
    public static final MenuItem get(@NotNull Menu $this$get, int index) {
        MenuItem item = $this$get.getItem(index);
        return item;
    }

    public static final int getSize(@NotNull Menu $this$size) {
        return $this$size.size();
    }

    public static final boolean isEmpty(@NotNull Menu $this$isEmpty) {
        return $this$isEmpty.size() == 0;
    }

    public static final boolean isNotEmpty(@NotNull Menu $this$isNotEmpty) {
        return $this$isNotEmpty.size() != 0;
    }

    @NotNull
    public static final Iterator<MenuItem> iterator(@NotNull final Menu $this$iterator) {
        @SourceDebugExtension("SMAP\nMenu.kt\nKotlin\n*S Kotlin\n*F\n+ 1 Menu.kt\nandroidx/core/view/MenuKt$iterator$1\n+ 2 Menu.kt\nandroidx/core/view/MenuKt\n+ 3 fake.kt\nkotlin/jvm/internal/FakeKt\n*L\n1#1,90:1\n83#2:91\n1#3:92\n*S KotlinDebug\n*F\n+ 1 Menu.kt\nandroidx/core/view/MenuKt$iterator$1\n*L\n74#1:91\n74#1:92\n*E\n")
        final class MenuItemIterator implements Iterator<MenuItem>, KMappedMarker {
            /**
             * Position of the next item to return; next reads it and then adds one.
             */
            public int index;

            @Override
            @NotNull
            public MenuItem next() {
                Menu menu = $this$iterator;
                int i = this.index;
                this.index = i + 1;
                MenuItem item = menu.getItem(i);
                // A null item is reported as IndexOutOfBoundsException rather than returned.
                if (item != null) {
                    return item;
                }
                throw new IndexOutOfBoundsException();
            }

            @Override
            public boolean hasNext() {
                return this.index < $this$iterator.size();
            }

            @Override
            public void remove() {
                Unit unit;
                // Steps back to the item next just returned and removes it by id, so the following
                // next reads the item that slid into that slot: with A, B, C, next gives A, remove
                // drops A, and next gives B.
                MenuItem item = $this$iterator.getItem(--this.index);
                if (item != null) {
                    $this$iterator.removeItem(item.getItemId());
                    unit = Unit.INSTANCE;
                } else {
                    unit = null;
                }
                // Unit only marks whether an item was found; null means none.
                if (unit == null) {
                    throw new IndexOutOfBoundsException();
                }
            }
        }
        return new MenuItemIterator();
    }

    public static final void minusAssign(@NotNull Menu $this$minusAssign, @NotNull MenuItem item) {
        // Removes by the item's id, not by identity.
        $this$minusAssign.removeItem(item.getItemId());
    }

    public static final void removeAt(@NotNull Menu $this$removeAt, int index) {
        Unit unit;
        MenuItem item = $this$removeAt.getItem(index);
        if (item != null) {
            $this$removeAt.removeItem(item.getItemId());
            unit = Unit.INSTANCE;
        } else {
            unit = null;
        }
        if (unit == null) {
            throw new IndexOutOfBoundsException();
        }
    }
}
