/*
 * A Glide bitmap transformation that rotates each image by a fixed number of degrees. equals,
 * hashCode and the disk cache key depend only on degrees, so Glide's caches treat instances with
 * the same angle as the same transformation and keep different angles apart.
 */
package unnamed;

import android.graphics.Bitmap;

import java.nio.ByteBuffer;
import java.security.MessageDigest;
import androidx.annotation.NonNull;

import com.bumptech.glide.load.Key;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.load.resource.bitmap.TransformationUtils;
import com.bumptech.glide.util.Util;

public class RotateTransformation extends BitmapTransformation {

    /**
     * The bytes of this id prefix every disk cache key, which separates rotation keys from those
     * of other transformations.
     */
    public static final String ROTATE_ID = "com.bumptech.glide.load.resource.bitmap.Rotate";
    public static final byte[] ROTATE_ID_BYTES = "com.bumptech.glide.load.resource.bitmap.Rotate".getBytes(Key.CHARSET);


    public final int degrees;

    public RotateTransformation(int degrees) {
        this.degrees = degrees;
    }


    @Override

    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        messageDigest.update(ROTATE_ID_BYTES);

        // The angle is written as four big-endian bytes, so 90 becomes 00 00 00 5A. Together with
        // the id, this makes the key unique per angle.
        byte[] radiusData = ByteBuffer.allocate(4).putInt(degrees).array();
        messageDigest.update(radiusData);
    }


    @Override
    public Bitmap transform(@NonNull BitmapPool bitmapPool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        // The pool and the requested output size are not used. TransformationUtils handles the
        // rotation, and a 90-degree turn swaps the bitmap's width and height.
        return TransformationUtils.rotateImage(toTransform, degrees);
    }

    @Override
    public boolean equals(Object o) {
        if (o instanceof RotateTransformation) {
            RotateTransformation other = (RotateTransformation) o;
            return degrees == other.degrees;
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Mixes the angle's hash with a fixed seed, so equal degrees always give equal hashes, as
        // equals requires.
        return Util.hashCode(-950519196, Util.hashCode(degrees));
    }
}
