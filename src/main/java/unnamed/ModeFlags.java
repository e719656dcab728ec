package unnamed;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Integer constants for a mode value.
 */
@Deprecated
@Retention(RetentionPolicy.SOURCE)
public @interface ModeFlags {

    /**
     * Source-only constants. -1 means no mode, and the modes run 0 to 2.
     */
    int NONE = -1;

    int FIRST = 0;

    int SECOND = 1;

    int THIRD = 2;
}
