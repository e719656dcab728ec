package unnamed;

import android.graphics.Bitmap;

import com.bumptech.glide.load.resource.bitmap.TransformationUtils;

public final class BitmapTransformUtils {
    private BitmapTransformUtils() {}

    /** The bitmap turned by the given degrees (Glide's TransformationUtils). */
    public static Bitmap rotateImage(Bitmap imageToOrient, int degreesToRotate) {
        return TransformationUtils.rotateImage(imageToOrient, degreesToRotate);
    }
}
