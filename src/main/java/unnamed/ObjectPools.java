package unnamed;

import androidx.core.util.Pools;

/** Pools of reusable objects (androidx.core's Pools). */
public final class ObjectPools {
    private ObjectPools() {}

    /** Hands out pooled objects and takes them back. */
    public interface ObjectPool<T> extends Pools.Pool<T> {
    }

    /** A pool holding at most maxPoolSize objects. */
    public static class SimpleObjectPool<T> extends Pools.SimplePool<T> implements ObjectPool<T> {
        public SimpleObjectPool(int maxPoolSize) {
            super(maxPoolSize);
        }
    }
}
