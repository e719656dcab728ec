/*
 * Interface that stores bitmaps, fetches one by width, height and config or removes the last,
 * measures size and formats log strings.
 */
package unnamed;

import android.graphics.Bitmap;
import org.jetbrains.annotations.Nullable;

public interface BitmapPool {
    String logBitmap(Bitmap bitmap);

    String logDimensions(int width, int height, Bitmap.Config config);

    int getSize(Bitmap bitmap);

    void put(Bitmap bitmap);

    @Nullable
    Bitmap get(int width, int height, Bitmap.Config config);

    @Nullable
    Bitmap removeLast();
}
