/*
 * An ExecutorService subtype that adds no methods of its own.
 */
package unnamed;

public interface TaskExecutor extends java.util.concurrent.ExecutorService {}
