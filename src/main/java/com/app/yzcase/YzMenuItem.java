/*
 * Holds a menu entry's command, name and list of Option records, where each Option carries an
 * index, a name and an oldName. Both types are mutable value classes whose equality and hash cover
 * all three fields. The five-argument constructor and the copy$default helpers use an int mask to
 * pick which arguments are replaced. The parsers build items with mask 7 and then fill them
 * through the setters.
 */
package com.app.yzcase;

import java.util.List;

import kotlin.jvm.internal.DefaultConstructorMarker;
import unnamed.EmptyLists;
import kotlin.jvm.internal.Intrinsics;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class YzMenuItem {

    @NotNull
    public String command;

    @NotNull
    public String name;

    @NotNull
    public List<Option> options;

    /**
     * Mask 7 sets all three bits, so command and name become "" and options comes from
     * EmptyLists.emptyList().
     */
    public YzMenuItem() {
        this(null, null, null, 7, null);
    }

    public YzMenuItem(@NotNull String command, @NotNull String name, @NotNull List<Option> options) {
        // Each getClass call throws NullPointerException on a null argument, which enforces the
        // @NotNull contract before any field is set.
        command.getClass();
        name.getClass();
        options.getClass();
        this.command = command;
        this.name = name;
        this.options = options;
    }

    // Bits in mask select which arguments fall back to their defaults.
    public YzMenuItem(String command, String name, List options, int mask, DefaultConstructorMarker marker) {
        // Bit 1 replaces command with "", bit 2 replaces name with "", and bit 4 replaces options
        // with EmptyLists.emptyList(); the marker is not read. For example, mask 2 keeps the given
        // command and options and uses "" for name.
        this((mask & 1) != 0 ? "" : command, (mask & 2) != 0 ? "" : name, (mask & 4) != 0 ? EmptyLists.emptyList() : options);
    }

    /**
     * Here a set bit keeps the source item's field instead of the argument. For example, mask 5
     * keeps command and options and takes only the new name. The result is a new item, and the
     * source item is left unchanged.
     */
    public static YzMenuItem copy$default(YzMenuItem yzMenuItem, String command, String name, List options, int mask, Object marker) {
        if ((mask & 1) != 0) {
            command = yzMenuItem.command;
        }
        if ((mask & 2) != 0) {
            name = yzMenuItem.name;
        }
        if ((mask & 4) != 0) {
            options = yzMenuItem.options;
        }
        return yzMenuItem.copy(command, name, options);
    }

    @NotNull
    public final String getCommand() {
        return this.command;
    }

    @NotNull
    public final String getName() {
        return this.name;
    }

    /**
     * Returns the same list reference as getOptionList.
     */
    @NotNull
    public final List<Option> component3() {
        return this.options;
    }

    @NotNull
    public final YzMenuItem copy(@NotNull String command, @NotNull String name, @NotNull List<Option> options) {
        command.getClass();
        name.getClass();
        options.getClass();
        return new YzMenuItem(command, name, options);
    }

    @Override
    public boolean equals(@Nullable Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof YzMenuItem)) {
            return false;
        }
        YzMenuItem yzMenuItem = (YzMenuItem) other;
        if (!Intrinsics.areEqual(this.command, yzMenuItem.command)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.name, yzMenuItem.name)) {
            return false;
        }
        return Intrinsics.areEqual(this.options, yzMenuItem.options);
    }

    /**
     * Reads the same field as getCommand, and the map parser keys its map by this value.
     */
    @NotNull
    public final String getCommandValue() {
        return this.command;
    }

    @NotNull
    public final List<Option> getOptionList() {
        return this.options;
    }

    @NotNull
    public final String getNameValue() {
        return this.name;
    }

    @Override
    public int hashCode() {
        // The result equals (command.hashCode()*31 + name.hashCode())*31 + options.hashCode().
        // Because the fields and setters are public, an item must not be changed while it is a
        // hash key or set element, or lookups will miss it.
        return this.options.hashCode() + ((this.name.hashCode() + (this.command.hashCode() * 31)) * 31);
    }

    public final void setCommand(@NotNull String command) {
        command.getClass();
        this.command = command;
    }

    /**
     * The list is stored by reference, so later changes to the caller's list show in this item.
     */
    public final void setOptions(@NotNull List<Option> options) {
        options.getClass();
        this.options = options;
    }

    public final void setName(@NotNull String name) {
        name.getClass();
        this.name = name;
    }

    @Override
    @NotNull
    public String toString() {
        // The labels differ from the field names: cmd stands for command and list for options.
        return "YZMenuItem(cmd=" + this.command + ", name=" + this.name + ", list=" + this.options + ")";
    }

    /**
     * Holds one selectable choice. The parsers set index to the decimal text of the JSON index and
     * set both name and oldName to the item string.
     */
    public static final class Option {

        @NotNull
        public String index;

        @NotNull
        public String name;

        @NotNull
        public String oldName;

        public Option(@NotNull String index, @NotNull String name, @NotNull String oldName) {
            index.getClass();
            name.getClass();
            oldName.getClass();
            this.index = index;
            this.name = name;
            this.oldName = oldName;
        }

        /**
         * Follows the same mask rule as YzMenuItem.copy$default: bit 1 keeps index, bit 2 keeps
         * name, and bit 4 keeps oldName from the source option.
         */
        public static Option copy$default(Option option, String index, String name, String oldName, int mask, Object marker) {
            if ((mask & 1) != 0) {
                index = option.index;
            }
            if ((mask & 2) != 0) {
                name = option.name;
            }
            if ((mask & 4) != 0) {
                oldName = option.oldName;
            }
            return option.copy(index, name, oldName);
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
        public final String getOldName() {
            return this.oldName;
        }

        @NotNull
        public final Option copy(@NotNull String index, @NotNull String name, @NotNull String oldName) {
            index.getClass();
            name.getClass();
            oldName.getClass();
            return new Option(index, name, oldName);
        }

        @Override
        public boolean equals(@Nullable Object other) {
            if (this == other) {
                return true;
            }
            if (!(other instanceof Option)) {
                return false;
            }
            Option option = (Option) other;
            if (!Intrinsics.areEqual(this.index, option.index)) {
                return false;
            }
            if (!Intrinsics.areEqual(this.name, option.name)) {
                return false;
            }
            return Intrinsics.areEqual(this.oldName, option.oldName);
        }

        @NotNull
        public final String getIndexValue() {
            return this.index;
        }

        @NotNull
        public final String getNameValue() {
            return this.name;
        }

        @NotNull
        public final String getOldNameValue() {
            return this.oldName;
        }

        @Override
        public int hashCode() {
            // Uses the same base-31 combination as YzMenuItem, over index, name and oldName.
            return this.oldName.hashCode() + ((this.name.hashCode() + (this.index.hashCode() * 31)) * 31);
        }

        public final void setIndex(@NotNull String index) {
            index.getClass();
            this.index = index;
        }

        public final void setName(@NotNull String name) {
            name.getClass();
            this.name = name;
        }

        public final void setOldName(@NotNull String oldName) {
            oldName.getClass();
            this.oldName = oldName;
        }

        @Override
        @NotNull
        public String toString() {
            return "Option(index=" + this.index + ", name=" + this.name + ", oldName=" + this.oldName + ")";
        }
    }
}
