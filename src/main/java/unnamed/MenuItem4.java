/*
 * Mutable pair of an id and a title in the style of a Kotlin data class. It offers positional
 * components (id first), copy, getters and setters, value equality and hashing over both fields,
 * and a string form. getIdentifier and getLabel return id and title.
 */
package unnamed;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class MenuItem4 {
    @NotNull
    public String title;

    @NotNull
    public String id;

    public MenuItem4(String str, String str2, int i, DefaultConstructorMarker defaultConstructorMarker) {
        // Mask bit 1 replaces the first argument with "" and bit 2 the second. With mask 2, for
        // example, id keeps str and title becomes "".
        this((i & 1) != 0 ? "" : str, (i & 2) != 0 ? "" : str2);
    }

    // Copies the item, taking the current value for each field flagged in the mask.
    public static MenuItem4 copyWithDefaults(MenuItem4 item, String str, String str2, int i, Object marker) {
        return item.copy((i & 1) != 0 ? item.id : str, (i & 2) != 0 ? item.title : str2);
    }

    @NotNull
    public final String component1() {
        return this.id;
    }

    @NotNull
    public final String component2() {
        return this.title;
    }

    @NotNull
    public final MenuItem4 copy(@NotNull String str, @NotNull String str2) {
        return new MenuItem4(str, str2);
    }

    @NotNull
    public final String getIdentifier() {
        return this.id;
    }

    @NotNull
    public final String getLabel() {
        return this.title;
    }

    public final void setId(@NotNull String str) {
        this.id = str;
    }

    public final void setTitle(@NotNull String str) {
        this.title = str;
    }

    @Override
    public boolean equals(@Nullable Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof MenuItem4)) {
            return false;
        }
        MenuItem4 myMenuItem = (MenuItem4) obj;
        if (!Intrinsics.areEqual(this.id, myMenuItem.id)) {
            return false;
        }
        return Intrinsics.areEqual(this.title, myMenuItem.title);
    }

    @Override
    public int hashCode() {
        // Combines the same two fields that equals compares, so equal items always hash equally.
        return (this.id.hashCode() * 31) + this.title.hashCode();
    }

    @Override
    @NotNull
    public String toString() {
        return "LyMenuItem(id=" + this.id + ", title=" + this.title + ')';
    }

    public MenuItem4(@NotNull String str, @NotNull String str2) {
        this.id = str;
        this.title = str2;
    }

    public MenuItem4() {
        // Mask 3 sets both bits, so both fields start as empty strings and the passed nulls are
        // never stored.
        this(null, null, 3, null);
    }
}
