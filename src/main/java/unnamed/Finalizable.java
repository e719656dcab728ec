/*
 * Makes a type a Guava FinalizableReference without adding any members.
 */
package unnamed;

public interface Finalizable extends com.google.common.base.FinalizableReference {}
