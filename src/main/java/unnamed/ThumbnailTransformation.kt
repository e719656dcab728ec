/*
 * A Glide transformation that centre-crops every bitmap to the fixed size it was built with. The
 * cache key, equals and hashCode all use width and height, so results for different sizes are
 * cached apart.
 */
package unnamed

import android.graphics.Bitmap
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation
import com.bumptech.glide.load.resource.bitmap.TransformationUtils
import java.security.MessageDigest

/** Glide transformation to a width x height thumbnail, cropped at the centre. */
class ThumbnailTransformation(private val width: Int, private val height: Int) : BitmapTransformation() {
    /**
     * The requested outWidth and outHeight are ignored.
     */
    override fun transform(pool: BitmapPool, toTransform: Bitmap, outWidth: Int, outHeight: Int): Bitmap =
        TransformationUtils.centerCrop(pool, toTransform, width, height)

    override fun updateDiskCacheKey(messageDigest: MessageDigest) {
        messageDigest.update("ThumbnailTransformation($width,$height)".toByteArray())
    }

    override fun equals(other: Any?): Boolean =
        other is ThumbnailTransformation && other.width == width && other.height == height

    /**
     * For example, 160 by 90 gives 31 * 160 + 90 = 5050.
     */
    override fun hashCode(): Int = 31 * width + height
}
