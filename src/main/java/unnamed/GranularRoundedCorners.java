/*
 * Glide bitmap transformation that rounds each of the four corners with its own radius. transform
 * passes the radii to TransformationUtils.roundedCorners, and the disk cache key, equals and
 * hashCode are all derived from the same four values, so cached results are reused only for
 * matching radii.
 */
package unnamed;

import android.graphics.Bitmap;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.TransformationUtils;
import com.bumptech.glide.util.Util;

import java.nio.ByteBuffer;
import java.security.MessageDigest;

public final class GranularRoundedCorners extends BitmapTransformation {
    public static final String ID = "com.bumptech.glide.load.resource.bitmap.GranularRoundedCorners";
    public static final byte[] ID_BYTES = "com.bumptech.glide.load.resource.bitmap.GranularRoundedCorners".getBytes(Key.CHARSET);

    public final float topLeft;
    public final float topRight;
    public final float bottomLeft;
    public final float bottomRight;

    /**
     * The constructor order is top left, top right, bottom right, bottom left, going clockwise,
     * which differs from the field order. The cache key and the roundedCorners call use this
     * constructor order.
     */
    public GranularRoundedCorners(
            float topLeft, float topRight, float bottomRight, float bottomLeft) {
        this.topLeft = topLeft;
        this.topRight = topRight;
        this.bottomRight = bottomRight;
        this.bottomLeft = bottomLeft;
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        messageDigest.update(ID_BYTES);
        // Four floats of four bytes each fill the 16-byte buffer exactly. The ID bytes written
        // first keep this key apart from other transformations that use the same numbers.
        byte[] radiusData =
                ByteBuffer.allocate(16)
                        .putFloat(topLeft)
                        .putFloat(topRight)
                        .putFloat(bottomRight)
                        .putFloat(bottomLeft)
                        .array();
        messageDigest.update(radiusData);
    }

    @Override
    public Bitmap transform(
            @NonNull BitmapPool pool,
            @NonNull Bitmap toTransform,
            int outWidth,
            int outHeight) {
        // outWidth and outHeight are not used; the radii alone decide the result.
        return TransformationUtils.roundedCorners(pool, toTransform, topLeft, topRight, bottomRight, bottomLeft);
    }

    @Override
    public boolean equals(Object o) {
        if (o instanceof GranularRoundedCorners) {
            GranularRoundedCorners other = (GranularRoundedCorners) o;
            // Compared with ==, so 0.0 and -0.0 count as equal and a NaN radius never matches.
            return topLeft == other.topLeft
                    && topRight == other.topRight
                    && bottomRight == other.bottomRight
                    && bottomLeft == other.bottomLeft;
        }
        return false;
    }

    @Override
    public int hashCode() {
        int result = ID.hashCode();
        result = Util.hashCode(result, Util.hashCode(topLeft));
        result = Util.hashCode(topRight, result);
        result = Util.hashCode(bottomRight, result);
        result = Util.hashCode(bottomLeft, result);
        return result;
    }
}
