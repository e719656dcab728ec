/*
 * Size-bounded cache that evicts the least recently used entries first. The LinkedHashMap is built
 * in access order, so each get or put moves its key to the end and iteration starts at the least
 * recently used key. currentSize sums sizeOf over the non-null entries, and put and
 * setSizeMultiplier call trimToSize to bring it back under currentMaxSize. Subclasses override
 * sizeOf to weigh entries and entryRemoved to react when an entry is replaced or evicted.
 */
package unnamed;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

public class LruCache<T, Y> {
   public final Map<T, LruCache.Entry<Y>> cache = new LinkedHashMap(100, 0.75F, true);
   public final long maxSize;
   public long currentMaxSize;
   public long currentSize;

   public LruCache(long size) {
      this.maxSize = size;
      this.currentMaxSize = size;
   }

   public synchronized void setSizeMultiplier(float multiplier) {
      if (multiplier < 0.0F) {
         throw new IllegalArgumentException("Multiplier must be >= 0");
      } else {
         // For example, maxSize 100 with multiplier 0.5 gives a limit of 50, and trimming then
         // evicts down to it. maxSize stays unchanged, so a later multiplier of 1 restores the
         // limit of 100.
         this.currentMaxSize = Math.round((float)this.maxSize * multiplier);

         this.trimToCurrentSize();
      }
   }

   public int sizeOf(@Nullable Y item) {
      return 1;
   }

   public synchronized long getCurrentSize() {
      return this.currentSize;
   }

   public synchronized long getMaxSize() {
      return this.currentMaxSize;
   }

   public synchronized boolean contains(@NonNull T key) {
      // In an access-ordered LinkedHashMap, containsKey does not count as an access, so checking a
      // key leaves its eviction order unchanged.
      return this.cache.containsKey(key);
   }

   public final void trimToCurrentSize() {
      this.trimToSize(this.currentMaxSize);
   }

   @Nullable
   public synchronized Y get(@NonNull T key) {
      LruCache.Entry<Y> entry = (LruCache.Entry)this.cache.get(key);
      return entry != null ? entry.value : null;
   }

   public synchronized int getCount() {
      return this.cache.size();
   }

   @Nullable
   public synchronized Y put(@NonNull T key, @Nullable Y value) {
      int itemSize = this.sizeOf(value);
      long temp = (long)itemSize;
      // An item at least as large as the whole limit is not stored. With the default sizeOf of 1
      // and a limit of 1, every put goes to entryRemoved and returns null, and any existing entry
      // for the key stays.
      if (temp >= this.currentMaxSize) {
         this.entryRemoved(key, value);
         return null;
      } else {
         if (value != null) {
            this.currentSize += temp;
         }

         LruCache.Entry<Y> entry = this.cache.put(key, value == null ? null : new LruCache.Entry(value, itemSize));
         if (entry != null) {
            this.currentSize -= (long)entry.size;
            if (!entry.value.equals(value)) {
               this.entryRemoved(key, entry.value);
            }
         }

         this.trimToCurrentSize();
         return entry != null ? entry.value : null;
      }
   }

   public void evictAll() {
      this.trimToSize(0L);
   }

   @Nullable
   public Y remove(@NonNull T key) {
      synchronized(this) {
         // Explicit removal lowers currentSize but does not call entryRemoved, which runs only for
         // replaced or evicted entries.
         LruCache.Entry<Y> entry = (LruCache.Entry)this.cache.remove(key);
         if (entry != null) {
            this.currentSize -= (long)entry.size;
            return entry.value;
         }
      }

      return null;
   }

   // Evicts the least recently used entries until the total size fits.
   public synchronized void trimToSize(long size) {
      while (this.currentSize > size) {
         Iterator<Map.Entry<T, LruCache.Entry<Y>>> iterator = this.cache.entrySet().iterator();
         Map.Entry<T, LruCache.Entry<Y>> eldest = iterator.next();
         LruCache.Entry<Y> toRemove = eldest.getValue();
         this.currentSize -= toRemove == null ? 0L : (long)toRemove.size;
         T key = eldest.getKey();
         iterator.remove();
         this.entryRemoved(key, toRemove == null ? null : toRemove.value);
      }
   }

   public void entryRemoved(@NonNull T key, @Nullable Y oldValue) {
   }

   public static final class Entry<Y> {
      public final Y value;
      public final int size;

      public Entry(Y value, int size) {
         this.value = value;
         this.size = size;
      }
   }
}
