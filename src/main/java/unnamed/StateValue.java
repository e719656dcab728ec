package unnamed;

/** A value observers can read; a read-only view of a kotlinx StateFlow (see StateValues). */
public interface StateValue<T> {
    T getValue();
}
