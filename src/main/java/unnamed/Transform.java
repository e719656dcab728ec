package unnamed;

import kotlin.jvm.functions.Function1;

/** A one-argument transform, as joinToString takes it. */
public interface Transform<T, R> extends Function1<T, R> {
}
