package unnamed;

import kotlin.Pair;

/**
 * Builds kotlin Pairs (Kotlin's `a to b`).
 */
public final class PairFactory {
    /** CmdStatusParser's name for to(first, second). */
    public static <A, B> Pair<A, B> pairOf(A first, B second) {
        return new Pair<>(first, second);
    }

    /** MediaCaseKt's name for to(first, second). */
    public static <A, B> Pair<A, B> pair(A first, B second) {
        return new Pair<>(first, second);
    }

    private PairFactory() {}

    public static <A, B> Pair<A, B> to(A first, B second) {
        return new Pair<>(first, second);
    }

    public static <A, B> Pair<A, B> of(A first, B second) {
        return new Pair<>(first, second);
    }

    public static <A, B> Pair<A, B> create(A first, B second) {
        return new Pair<>(first, second);
    }
}
