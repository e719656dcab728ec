package unnamed;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;

/** The pool a transformation may take bitmaps from and give them back to (Glide's BitmapPool). */
public class BitmapReusePool {
    public final BitmapPool pool;

    public BitmapReusePool(BitmapPool pool) {
        this.pool = pool;
    }
}
