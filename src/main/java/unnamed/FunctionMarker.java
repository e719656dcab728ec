/*
 * A Java interface that is also a Kotlin function type returning R.
 */
package unnamed;

public interface FunctionMarker<R> extends kotlin.Function<R> {}
