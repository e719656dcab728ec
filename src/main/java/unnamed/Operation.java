package unnamed;

/** An operation that can describe itself. */
public interface Operation<T> {
    String describe();
}
