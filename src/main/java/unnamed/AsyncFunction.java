package unnamed;

import com.google.common.util.concurrent.ListenableFuture;
import com.google.common.annotations.GwtCompatible;

@CompatibleMarker
@GwtCompatible
public interface AsyncFunction<I, O> {

    /**
     * Maps an input to a future. It may throw instead of returning one.
     */
    ListenableFuture<O> apply(@ParameterMarker I input) throws Exception;
}
