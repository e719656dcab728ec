/*
 * Combines androidx Predicates: and skips b when a is false, or skips b when a is true, negate
 * inverts a.
 */
package unnamed;

import androidx.core.util.Predicate;

public final class Predicates {
    public static <T> Predicate<T> and(Predicate<T> a, Predicate<? super T> b) {
        return t -> a.test(t) && b.test(t);
    }

    public static <T> Predicate<T> or(Predicate<T> a, Predicate<? super T> b) {
        return t -> a.test(t) || b.test(t);
    }

    public static <T> Predicate<T> negate(Predicate<T> a) {
        return t -> !a.test(t);
    }
}
