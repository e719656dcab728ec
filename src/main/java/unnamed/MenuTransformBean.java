/*
 * Value holder pairing a name with a string-to-string menu map. equals and hashCode both use the
 * two fields, so equal beans hash alike. getMenuEntries and getTransformName return the same
 * fields as getMenuMap and getName.
 */
package unnamed;

import java.util.Map;
import kotlin.jvm.internal.Intrinsics;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class MenuTransformBean {

    @NotNull
    public final String name;
    @NotNull
    public final Map<String,String> menuMap;

    public MenuTransformBean(@NotNull String name2, @NotNull Map<String,String> menuMap2) {
        name = name2;
        // The map reference is stored as given, so later changes to the caller's map show through
        // this bean and change its hashCode.
        menuMap = menuMap2;
    }

    @NotNull
    public final String getName() {
        return this.name;
    }

    @NotNull
    public final Map<String,String> getMenuMap() {
        return this.menuMap;
    }

    @NotNull
    public final MenuTransformBean copy(@NotNull String name, @NotNull Map<String,String> menuMap) {
        return new MenuTransformBean(name, menuMap);
    }

    @Override
    public boolean equals(@Nullable Object other) {
        if(this == other) {
            return true;
        } else if(!(other instanceof MenuTransformBean)) {
            return false;
        } else if(!Intrinsics.areEqual(this.name, ((MenuTransformBean)other).name)) {
            return false;
        } else {
            return Intrinsics.areEqual(this.menuMap, ((MenuTransformBean)other).menuMap);
        }
    }

    @NotNull
    public final Map<String,String> getMenuEntries() {
        return this.menuMap;
    }

    @NotNull
    public final String getTransformName() {
        return this.name;
    }

    @Override
    public int hashCode() {
        // The name's hash times 31 plus the map's hash, covering the same fields that equals
        // compares.
        return this.name.hashCode() * 31 + this.menuMap.hashCode();
    }

    @Override
    @NotNull
    public String toString() {
        return "MenuTransformBean(name=" + this.name + ", menuMap=" + this.menuMap + ")";
    }

    public static MenuTransformBean copyWithDefaults(MenuTransformBean bean, String name, Map menuMap, int mask, Object marker) {
        // Bit 1 of mask keeps the bean's name and bit 2 keeps its map, ignoring the passed values;
        // mask 3 yields a copy equal to bean, and mask 0 uses both arguments.
        if((mask & 1) != 0) {
            name = bean.name;
        }
        if((mask & 2) != 0) {
            menuMap = bean.menuMap;
        }

        return bean.copy(name, menuMap);
    }
}
