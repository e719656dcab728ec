/*
 * Declares playback controls (duration, position, repeat mode, speed, stop) together with methods
 * that create or process CachedResource requests keyed by a Glide Key. Responses reach callers
 * through registered ResponseListener callbacks.
 */
package unnamed;

import com.bumptech.glide.load.Key;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
public interface MediaPlayerControl {

    void addListener(@NonNull ResponseListener responseListener);

    @Nullable
    CachedResource<?> createRequest(@NonNull Key cacheKey);

    long getDuration();

    long getPosition();

    @Nullable
    CachedResource<?> processRequest(@NonNull Key cacheKey, @Nullable CachedResource<?> alternativeResource);

    void setRepeatMode(int repeatMode);

    void setSpeed(float speed);

    void stop();

    public interface ResponseListener {
        void onResponse(@NonNull CachedResource<?> response);
    }
}
