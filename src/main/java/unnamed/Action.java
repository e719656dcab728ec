/*
 * A Kotlin no-argument function type under a shorter Java name.
 */
package unnamed;

public interface Action<R> extends kotlin.jvm.functions.Function0<R> {}
