/*
 * Holds three string constants: two four-digit codes kept as text and the tag unique.
 */
package unnamed;

import org.jetbrains.annotations.NotNull;

public final class TagConstants {
    @NotNull
    public static final String FIRST_CODE = "1555";

    @NotNull
    public static final String SECOND_CODE = "2067";

    @NotNull
    public static final String UNIQUE_TAG = "unique";

}
