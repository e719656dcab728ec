/*
 * Declares an empty interface: it carries no methods, constants or type parameters.
 */
package unnamed;

public interface ConnectionRoute {}
