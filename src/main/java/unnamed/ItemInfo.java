/*
 * Mutable holder for one scraped item: a name, value, link and type string, plus an array of jsoup
 * Attribute objects. Every field starts non-null, with empty strings and a zero-length array, so a
 * new item can be read before anything is set.
 */
package unnamed;

import org.jetbrains.annotations.NotNull;
import org.jsoup.nodes.Attribute;

public final class ItemInfo {
    @NotNull
    public String value = "";
    @NotNull
    public Attribute[] attributes = new Attribute[0];
    @NotNull
    public String name = "";
    @NotNull
    public String link = "";
    @NotNull
    public String type = "";

    @NotNull
    public final String getName() {
        return this.name;
    }

    @NotNull
    public final String getValue() {
        return this.value;
    }

    @NotNull
    public final Attribute[] getAttributes() {
        return this.attributes;
    }

    @NotNull
    public final String getLink() {
        return this.link;
    }

    public final void setType(@NotNull String str) {
        this.type = str;
    }

    public final void setName(@NotNull String str) {
        this.name = str;
    }

    @NotNull
    public final String getType() {
        return this.type;
    }

    /**
     * Stores the caller's array reference as is, without copying it.
     */
    public final void setAttributes(@NotNull Attribute[] attributeArr) {
        this.attributes = attributeArr;
    }

    public final void setValue(@NotNull String str) {
        this.value = str;
    }

    public final void setLink(@NotNull String str) {
        this.link = str;
    }
}
