/*
 * Callback that turns one input into a ListenableFuture of the output; apply may throw any checked
 * exception.
 */
package unnamed;

import com.google.common.util.concurrent.ListenableFuture;
import com.google.common.annotations.GwtCompatible;

@ElementTypesAreNonnullByDefault
@GwtCompatible
public interface AsyncFunction<I, O> {

    ListenableFuture<O> apply(@ParametricNullness I input) throws Exception;
}
