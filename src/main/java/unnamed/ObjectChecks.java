package unnamed;

/** kotlin.jvm.internal.Intrinsics' areEqual under the name the Ly settings builder uses. */
public final class ObjectChecks {
    private ObjectChecks() {
    }

    public static boolean equal(Object first, Object second) {
        return java.util.Objects.equals(first, second);
    }

    public static boolean areEqual(Object first, Object second) {
        return equal(first, second);
    }
}
