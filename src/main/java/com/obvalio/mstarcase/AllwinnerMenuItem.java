/*
 * Models one device menu entry: a command key, a display name and its selectable options, each
 * option pairing an index value with a name. Entries are mutable through setters, while options
 * are immutable. Both compare and hash by value over all their fields. Several getters return the
 * same field under different names, so callers using either naming read the same data. The
 * default-filling constructor and the copy helpers use a bit mask to decide which arguments fall
 * back to defaults or to the receiver's current values.
 */
package com.obvalio.mstarcase;

import java.util.List;

import kotlin.jvm.internal.DefaultConstructorMarker;
import unnamed.EmptyLists;
import kotlin.jvm.internal.Intrinsics;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class AllwinnerMenuItem {
    /**
     * MenuParser keys its map by this value, so changing cmd later does not move an entry already
     * stored under its old key.
     */
    @NotNull
    public String cmd;
    @NotNull
    public String name;
    @NotNull
    public List<Option> list;

    /**
     * Bit 1 of the mask replaces cmd with an empty string, bit 2 replaces name with an empty
     * string and bit 4 replaces list with an empty list. With mask 7 all three take defaults,
     * which is what the no-argument constructor and MenuParser pass.
     */
    public AllwinnerMenuItem(String cmd, String name, List list, int i, DefaultConstructorMarker defaultConstructorMarker) {
        this((i & 1) != 0 ? "" : cmd, (i & 2) != 0 ? "" : name, (i & 4) != 0 ? EmptyLists.emptyList() : list);
    }

    /**
     * Each set bit keeps the receiver's current value for that argument instead of the one passed.
     * For example, mask 4 copies with the given cmd and name but hands the receiver's own list
     * object to the new entry rather than a copy of it.
     */
    public static AllwinnerMenuItem copy$default(AllwinnerMenuItem allwinnerMenuItem, String str, String str2, List list, int i, Object obj) {
        if ((i & 1) != 0) {
            str = allwinnerMenuItem.cmd;
        }
        if ((i & 2) != 0) {
            str2 = allwinnerMenuItem.name;
        }
        if ((i & 4) != 0) {
            list = allwinnerMenuItem.list;
        }
        return allwinnerMenuItem.copy(str, str2, list);
    }

    @NotNull
    public final String getCmd() {
        return this.cmd;
    }

    @NotNull
    public final String getName() {
        return this.name;
    }

    @NotNull
    public final List<Option> getList() {
        return this.list;
    }

    @NotNull
    public final AllwinnerMenuItem copy(@NotNull String str, @NotNull String str2, @NotNull List<Option> list) {
        // The getClass calls serve only as null checks: a null argument throws
        // NullPointerException before any object is built.
        str.getClass();
        str2.getClass();
        list.getClass();
        return new AllwinnerMenuItem(str, str2, list);
    }

    /**
     * Two entries are equal only when cmd, name and list are all equal. List equality uses the
     * list's own equals, which for standard lists compares elements in order through
     * Option.equals.
     */
    @Override
    public boolean equals(@Nullable Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof AllwinnerMenuItem)) {
            return false;
        }
        AllwinnerMenuItem allwinnerMenuItem = (AllwinnerMenuItem) obj;
        if (!Intrinsics.areEqual(this.cmd, allwinnerMenuItem.cmd)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.name, allwinnerMenuItem.name)) {
            return false;
        }
        return Intrinsics.areEqual(this.list, allwinnerMenuItem.list);
    }

    @NotNull
    public final String getCommand() {
        return this.cmd;
    }

    @NotNull
    public final List<Option> getItems() {
        return this.list;
    }

    @NotNull
    public final String getTitle() {
        return this.name;
    }

    /** The options, as SettingsMapping and QzCase name them (the same list as getList). */
    @NotNull
    public final List<Option> getOptions() {
        return this.list;
    }

    @Override
    public int hashCode() {
        // Combines the three field hashes with multiplier 31, consistent with equals. Because the
        // fields are mutable, changing one after the entry is used as a key in a hash-based
        // collection changes its hash.
        return (((this.cmd.hashCode() * 31) + this.name.hashCode()) * 31) + this.list.hashCode();
    }

    public final void setCmd(@NotNull String str) {
        str.getClass();
        this.cmd = str;
    }

    public final void setList(@NotNull List<Option> list) {
        list.getClass();
        this.list = list;
    }

    public final void setName(@NotNull String str) {
        str.getClass();
        this.name = str;
    }

    @Override
    @NotNull
    public String toString() {
        return "AllwinnerMenuItem(cmd=" + this.cmd + ", name=" + this.name + ", list=" + this.list + ")";
    }

    public AllwinnerMenuItem(@NotNull String str, @NotNull String str2, @NotNull List<Option> list) {
        str.getClass();
        str2.getClass();
        list.getClass();
        this.cmd = str;
        this.name = str2;
        this.list = list;
    }

    public AllwinnerMenuItem() {
        this(null, null, null, 7, null);
    }

    public static final class Option {
        @NotNull
        public final String name;
        @NotNull
        public final String index;

        /**
         * The first argument becomes index and the second becomes name, the reverse of the field
         * declaration order. MenuParser passes the device's Index and then Id in this order.
         */
        public Option(@NotNull String str, @NotNull String str2) {
            str.getClass();
            str2.getClass();
            this.index = str;
            this.name = str2;
        }

        /**
         * Bit 1 keeps the current index and bit 2 keeps the current name, so mask 3 yields a copy
         * equal to the original.
         */
        public static Option copy$default(Option option, String str, String str2, int i, Object obj) {
            if ((i & 1) != 0) {
                str = option.index;
            }
            if ((i & 2) != 0) {
                str2 = option.name;
            }
            return option.copy(str, str2);
        }

        @NotNull
        public final String getIndex() {
            return this.index;
        }

        @NotNull
        public final String getName() {
            return this.name;
        }

        @NotNull
        public final Option copy(@NotNull String str, @NotNull String str2) {
            str.getClass();
            str2.getClass();
            return new Option(str, str2);
        }

        /**
         * getIndexValue, getValue, getKey and getIndex all return index, while getNameValue and
         * getName return name.
         */
        @NotNull
        public final String getIndexValue() {
            return this.index;
        }

        @Override
        public boolean equals(@Nullable Object obj) {
            if (this == obj) {
                return true;
            }
            if (!(obj instanceof Option)) {
                return false;
            }
            Option option = (Option) obj;
            if (!Intrinsics.areEqual(this.index, option.index)) {
                return false;
            }
            return Intrinsics.areEqual(this.name, option.name);
        }

        @NotNull
        public final String getNameValue() {
            return this.name;
        }

        /** The value the camera takes for this option (its index), as SettingsMapping and QzCase name it. */
        @NotNull
        public final String getValue() {
            return this.index;
        }

        @NotNull
        public final String getKey() {
            return this.index;
        }

        @Override
        public int hashCode() {
            // Example: index "1" and name "a" hash to 49 * 31 + 97 = 1616, since their string
            // hashes are 49 and 97. Any option equal under equals gets the same value.
            return (this.index.hashCode() * 31) + this.name.hashCode();
        }

        @Override
        @NotNull
        public String toString() {
            return "Option(index=" + this.index + ", name=" + this.name + ")";
        }
    }
}
