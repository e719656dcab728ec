/*
 * Callback that receives a computed rectangle as a non-null RectF.
 */
package unnamed;

import android.graphics.RectF;
import androidx.annotation.NonNull;

public interface RectCallback {
    void onRectReady(@NonNull RectF rectF);
}
