package unnamed;

/** Guava AsyncCallable under another name: call starts the work and returns its future. */
public interface AsyncTaskCallable<T> {
    ResultFuture<T> call() throws Exception;
}
