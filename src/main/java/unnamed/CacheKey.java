package unnamed;

/** A key that addresses a cached entry (Glide's Key). */
public interface CacheKey extends com.bumptech.glide.load.Key {
}
