/*
 * Turns a source object into an Iterable, in two ways.
 */
package unnamed;

public interface IterableProvider { Iterable toIterable(Object source); Iterable toIterableFor(Object source); }
