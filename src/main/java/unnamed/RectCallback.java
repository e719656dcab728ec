package unnamed;

import android.graphics.RectF;

public interface RectCallback {
    /**
     * Single-method callback that is always handed a non-null RectF.
     */
    void onRectReady(@NonNullValue RectF rectF);
}
