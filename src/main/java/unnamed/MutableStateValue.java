package unnamed;

/** A StateValue that can be set (see StateValues.create). */
public interface MutableStateValue<T> extends StateValue<T> {
    void setValue(T value);
}
