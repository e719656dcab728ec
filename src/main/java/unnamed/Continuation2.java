package unnamed;

/** kotlin.coroutines.Continuation under another name. */
public interface Continuation2<T> extends kotlin.coroutines.Continuation<T> {}
