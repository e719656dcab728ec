package unnamed;

/** Guava ListenableFuture under another name. */
public interface ResultFuture<T> extends com.google.common.util.concurrent.ListenableFuture<T> {}
