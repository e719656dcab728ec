/*
 * Compares two nullable values with null ordered first, e.g. compareValues(null, 1) is negative.
 */
package unnamed;

/** Kotlin's compareValues (nulls first). */
public final class ComparisonUtils {
    private ComparisonUtils() {
    }

    public static <T extends Comparable<?>> int compareValues(T a, T b) {
        return kotlin.comparisons.ComparisonsKt.compareValues(a, b);
    }
}
