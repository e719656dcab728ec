/*
 * Callbacks for a Glide image request: one for a failed load with an optional GlideException, one
 * for a ready resource with its DataSource.
 */
package unnamed;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import androidx.annotation.Nullable;

public interface ImageRequestListener<R> {

    boolean loadFailed(@Nullable GlideException exception, Object model, ImageTarget<R> imageTarget, boolean flag);

    boolean resourceReady(R resource, Object model, ImageTarget<R> imageTarget, DataSource dataSource, boolean flag);

}
