/*
 * Gives an int value and has a release call for whoever holds it.
 */
package unnamed;

public interface IntValue { int getValue(); void release(); }
