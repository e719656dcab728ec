package unnamed;

/** A test on an object, combinable with and, or and negate. */
public interface Condition {
    boolean test(Object obj);

    default Condition and(Condition other) {
        return Conditions.and(this, other);
    }

    default Condition negate() {
        return Conditions.negate(this);
    }

    default Condition or(Condition other) {
        return Conditions.or(this, other);
    }
}
