package unnamed;

/** A resource held in a cache. */
public interface CachedResource<T> {
}
