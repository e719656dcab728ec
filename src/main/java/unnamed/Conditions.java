/*
 * Combines Conditions into new lambdas. and and or short-circuit, so b is not tested once a
 * already decides the result.
 */
package unnamed;

public final class Conditions {
    public static Condition and(Condition a, Condition b) {
        return obj -> a.test(obj) && b.test(obj);
    }

    public static Condition or(Condition a, Condition b) {
        return obj -> a.test(obj) || b.test(obj);
    }

    public static Condition negate(Condition a) {
        return obj -> !a.test(obj);
    }
}
