package unnamed;

import com.google.common.util.concurrent.ListenableFuture;

@CompatibleMarker
@ElementMarker
public interface AsyncFunction<I, O> {

    /**
     * Maps an input to a future. It may throw instead of returning one.
     */
    ListenableFuture<O> apply(@ParameterMarker I input) throws Exception;
}
