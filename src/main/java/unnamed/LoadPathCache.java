package unnamed;

import java.util.Collections;
import java.util.concurrent.atomic.AtomicReference;

public class LoadPathCache
{
    public static final com.bumptech.glide.load.engine.LoadPath<?, ?, ?> DEFAULT_LOAD_PATH = new com.bumptech.glide.load.engine.LoadPath<>(Object.class, Object.class, Object.class, Collections.singletonList(new com.bumptech.glide.load.engine.DecodePath(Object.class, Object.class, Object.class, Collections.emptyList(), new PassThroughTranscoder(), null)), null);
    public final CacheMap<ClassTripleKey, com.bumptech.glide.load.engine.LoadPath<?, ?, ?>> cache = new CacheMap<>();
    public final AtomicReference<ClassTripleKey> reusableKey = new AtomicReference<>();

    // Reuses a previously released key when available to avoid allocating one per lookup.
    public final ClassTripleKey buildKey(Class<?> cls, Class<?> cls2, Class<?> cls3) {
        // getAndSet empties the slot, so two threads never mutate the same key at once.
        ClassTripleKey dataClass = this.reusableKey.getAndSet(null);
        if (dataClass == null) {
            dataClass = new ClassTripleKey();
        }
        dataClass.set(cls, cls2, cls3);
        return dataClass;
    }

    @Nullable4
    public <Data, TResource, Transcode> com.bumptech.glide.load.engine.LoadPath<Data, TResource, Transcode> getLoadPath(Class<Data> cls, Class<TResource> cls2, Class<Transcode> cls3) {
        com.bumptech.glide.load.engine.LoadPath<Data, TResource, Transcode> iVar;
        ClassTripleKey resourceClass = buildKey(cls, cls2, cls3);
        synchronized (this.cache) {
            iVar = (com.bumptech.glide.load.engine.LoadPath<Data, TResource, Transcode>) this.cache.get(resourceClass);
        }
        // The key goes back to the slot only after the lookup is done, since the next buildKey
        // overwrites its classes.
        this.reusableKey.set(resourceClass);
        return iVar;
    }

    public boolean isDefaultPath(@Nullable4 com.bumptech.glide.load.engine.LoadPath<?, ?, ?> load) {
        return DEFAULT_LOAD_PATH.equals(load);
    }

    public void putLoadPath(Class<?> cls, Class<?> cls2, Class<?> cls3, @Nullable4 com.bumptech.glide.load.engine.LoadPath<?, ?, ?> iVar) {
        synchronized (this.cache) {
            CacheMap<ClassTripleKey, com.bumptech.glide.load.engine.LoadPath<?, ?, ?>> wfVar = this.cache;
            // A new key rather than the pooled one, because a key stored in the map must never be
            // mutated afterwards.
            ClassTripleKey requestKey = new ClassTripleKey(cls, cls2, cls3);
            // Null is stored as the shared placeholder so the miss stays cached; isDefaultPath
            // detects it.
            if (iVar == null) {
                iVar = DEFAULT_LOAD_PATH;
            }
            wfVar.put(requestKey, iVar);
        }
    }
}
