/*
 * Chains Glide transformations so that each one receives the previous one's output, recycling
 * intermediate resources once a later step replaces them. The disk-cache key, equals and hashCode
 * all come from the stored collection of transformations, so member order affects each of them.
 */
package unnamed;

import android.content.Context;

import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Collection;
import androidx.annotation.NonNull;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.Resource;

public class MultiTransformation<T> implements Transformation<T> {

    public final Collection<? extends Transformation<T>> transformations;

    @SafeVarargs
    public MultiTransformation(@NonNull Transformation<T>... transformations) {
        if (transformations.length == 0) {
            throw new IllegalArgumentException(
                    "MultiTransformation must contain at least one Transformation");
        }
        // Arrays.asList keeps the caller's array as a fixed-size backing, while the collection
        // constructor below stores the given collection itself.
        this.transformations = Arrays.asList(transformations);
    }

    public MultiTransformation(
            @NonNull Collection<? extends Transformation<T>> transformations) {
        if (transformations.isEmpty()) {
            throw new IllegalArgumentException(
                    "MultiTransformation must contain at least one Transformation");
        }
        this.transformations = transformations;
    }

    @NonNull
    @Override
    public Resource<T> transform(@NonNull Context context,
                                 @NonNull Resource<T> resource,
                                 int outWidth, int outHeight) {
        Resource<T> previous = resource;
        for (Transformation<T> transformation : transformations) {
            Resource<T> transformed =
                    transformation.transform(context, previous, outWidth, outHeight);
            // Recycles the previous output only when it is neither the caller's input nor the
            // object just returned. For example, if A returns r1, B returns r1 unchanged and C
            // returns r2, then r1 survives B and is recycled after C.
            if (previous != null
                    && !previous.equals(resource)
                    && !previous.equals(transformed)) {
                previous.recycle();
            }
            previous = transformed;
        }
        return previous;
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        // Each member writes to the digest in iteration order, so reordering the same members
        // changes the cache key.
        for (Transformation<T> transformation : transformations) {
            transformation.updateDiskCacheKey(messageDigest);
        }
    }

    @Override
    public boolean equals(Object o) {
        if (o instanceof MultiTransformation) {
            MultiTransformation<?> other = (MultiTransformation<?>) o;
            // Compares the stored collections with their own equals, so whether order counts
            // depends on the collection type that was passed in.
            return transformations.equals(other.transformations);
        }
        return false;
    }

    @Override
    public int hashCode() {
        return transformations.hashCode();
    }
}
