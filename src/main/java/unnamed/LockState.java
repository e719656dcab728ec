/*
 * An interface of two calls: a boolean shouldRun query and finish.
 */
package unnamed;

public interface LockState { boolean shouldRun(); void finish(); }
