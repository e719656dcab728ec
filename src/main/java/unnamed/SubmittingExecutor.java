package unnamed;

/** An ExecutorService whose submit returns a listenable future. */
public interface SubmittingExecutor extends java.util.concurrent.ExecutorService {
    @Override
    <T> com.google.common.util.concurrent.ListenableFuture<T> submit(java.util.concurrent.Callable<T> task);
}
