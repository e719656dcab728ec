/*
 * A marker interface that declares no methods; any class may implement it.
 */
package unnamed;

public interface Filter {}
