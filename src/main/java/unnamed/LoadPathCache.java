/*
 * Caches Glide LoadPath objects keyed by a data, resource and transcode class triple, guarding the
 * ArrayMap with its own monitor. putLoadPath stores null as the DEFAULT_LOAD_PATH sentinel, so a
 * null from getLoadPath means the triple is uncached, while isDefaultPath picks out a triple
 * cached as having no path. Lookups borrow one pooled key from buildKey and hand it back
 * afterwards.
 */
package unnamed;

import androidx.collection.ArrayMap;

import com.bumptech.glide.load.resource.transcode.UnitTranscoder;
import com.bumptech.glide.util.MultiClassKey;

import java.util.Collections;
import java.util.concurrent.atomic.AtomicReference;
import androidx.annotation.Nullable;

public class LoadPathCache
{
    public static final com.bumptech.glide.load.engine.LoadPath<?, ?, ?> DEFAULT_LOAD_PATH = new com.bumptech.glide.load.engine.LoadPath<>(Object.class, Object.class, Object.class, Collections.singletonList(new com.bumptech.glide.load.engine.DecodePath(Object.class, Object.class, Object.class, Collections.emptyList(), new UnitTranscoder(), null)), null);
    public final ArrayMap<MultiClassKey, com.bumptech.glide.load.engine.LoadPath<?, ?, ?>> cache = new ArrayMap<>();
    public final AtomicReference<MultiClassKey> reusableKey = new AtomicReference<>();

    // Reuses a previously released key when available to avoid allocating one per lookup.
    public final MultiClassKey buildKey(Class<?> cls, Class<?> cls2, Class<?> cls3) {
        // getAndSet(null) lets only one thread take the pooled key; other threads that call at the
        // same time allocate their own.
        MultiClassKey dataClass = this.reusableKey.getAndSet(null);
        if (dataClass == null) {
            dataClass = new MultiClassKey();
        }
        dataClass.set(cls, cls2, cls3);
        return dataClass;
    }

    @Nullable
    public <Data, TResource, Transcode> com.bumptech.glide.load.engine.LoadPath<Data, TResource, Transcode> getLoadPath(Class<Data> cls, Class<TResource> cls2, Class<Transcode> cls3) {
        com.bumptech.glide.load.engine.LoadPath<Data, TResource, Transcode> iVar;
        MultiClassKey resourceClass = buildKey(cls, cls2, cls3);
        synchronized (this.cache) {
            iVar = (com.bumptech.glide.load.engine.LoadPath<Data, TResource, Transcode>) this.cache.get(resourceClass);
        }
        // The key goes back to the pool only after the lookup has finished, because the next
        // buildKey call may change it.
        this.reusableKey.set(resourceClass);
        return iVar;
    }

    public boolean isDefaultPath(@Nullable com.bumptech.glide.load.engine.LoadPath<?, ?, ?> load) {
        return DEFAULT_LOAD_PATH.equals(load);
    }

    public void putLoadPath(Class<?> cls, Class<?> cls2, Class<?> cls3, @Nullable com.bumptech.glide.load.engine.LoadPath<?, ?, ?> iVar) {
        synchronized (this.cache) {
            ArrayMap<MultiClassKey, com.bumptech.glide.load.engine.LoadPath<?, ?, ?>> wfVar = this.cache;
            // A fresh key is stored because the map keeps it; storing the pooled key would let a
            // later set call change the key of an entry already in the map.
            MultiClassKey requestKey = new MultiClassKey(cls, cls2, cls3);
            if (iVar == null) {
                iVar = DEFAULT_LOAD_PATH;
            }
            wfVar.put(requestKey, iVar);
        }
    }
}
