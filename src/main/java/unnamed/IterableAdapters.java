/*
 * Static forwarders that turn a source object into an Iterable by calling one of two methods on
 * the given IterableProvider.
 */
package unnamed;

public final class IterableAdapters {

    public static Iterable iterableOf(final IterableProvider iterableProvider, final Object source) {
        return iterableProvider.toIterable(source);
    }

    public static Iterable iterableFor(final IterableProvider iterableProvider, final Object source) {
        return iterableProvider.toIterableFor(source);
    }
}
