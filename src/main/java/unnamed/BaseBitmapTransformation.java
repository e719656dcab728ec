package unnamed;

import android.graphics.Bitmap;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

/** A Glide bitmap transformation whose subclasses transform with a BitmapReusePool. */
public abstract class BaseBitmapTransformation extends BitmapTransformation {
    public abstract Bitmap transform(@NonNull BitmapReusePool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight);

    @Override
    protected final Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        return transform(new BitmapReusePool(pool), toTransform, outWidth, outHeight);
    }
}
