package unnamed;

/** A key that goes back to its pool when released. */
public interface PoolableKey {
    void release();
}
