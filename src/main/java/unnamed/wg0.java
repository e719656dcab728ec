package unnamed;

/** kotlin.coroutines.Continuation under its shrunk name. */
public interface wg0<T> extends kotlin.coroutines.Continuation<T> {}
