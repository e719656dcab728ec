package unnamed;

import java.util.Objects;

public final class NullSafe {
    private NullSafe() {}

    /** True when both are null or a equals b. */
    public static boolean equals(Object a, Object b) {
        return Objects.equals(a, b);
    }
}
