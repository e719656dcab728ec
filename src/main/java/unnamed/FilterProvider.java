/*
 * A type that hands out its Filter entries as a Set.
 */
package unnamed;

public interface FilterProvider { java.util.Set<Filter> getEntries(); }
