package unnamed;

import com.bumptech.glide.load.Key;

public interface MediaPlayerControl {

    void addListener(@NonNullValue ResponseListener responseListener);

    @NullableValue
    CachedResource<?> createRequest(@NonNullValue Key cacheKey);

    long getDuration();

    long getPosition();

    /**
     * alternativeResource may be null, and both request methods may return null. Listeners are
     * given a non-null response.
     */
    @NullableValue
    CachedResource<?> processRequest(@NonNullValue Key cacheKey, @NullableValue CachedResource<?> alternativeResource);

    void setRepeatMode(int repeatMode);

    void setSpeed(float speed);

    void stop();

    public interface ResponseListener {
        void onResponse(@NonNullValue CachedResource<?> response);
    }
}
