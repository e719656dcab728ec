/*
 * Future completed from outside. create builds an empty one, and set, setException and setFuture
 * are overridden as public and hand straight to AbstractFuture. Each returns AbstractFuture's
 * result, which is false when the future was already completed.
 */
package unnamed;

import androidx.annotation.RestrictTo;
import androidx.annotation.Nullable;
import androidx.work.impl.utils.futures.AbstractFuture;
import com.google.common.util.concurrent.ListenableFuture;

/**
 * A future whose result can be set manually.
 */
@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
public final class ManualFuture<V> extends AbstractFuture<V> {

    public static <V> ManualFuture<V> create() {
        return new ManualFuture<>();
    }

    @Override
    public boolean set(@Nullable V value) {
        return super.set(value);
    }

    @Override
    public boolean setException(Throwable throwable) {
        return super.setException(throwable);
    }

    @Override
    public boolean setFuture(ListenableFuture<? extends V> future) {
        return super.setFuture(future);
    }
}
