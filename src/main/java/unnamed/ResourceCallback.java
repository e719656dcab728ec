/*
 * Callback that receives either a loaded Glide resource with its data source and a flag for the
 * alternate key, or a GlideException. It also exposes an object through getLock.
 */
package unnamed;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.engine.Resource;

public interface ResourceCallback {
    void onResourceReady(
            Resource<?> resource, DataSource dataSource, boolean loadedFromAlternateKey);

    void onLoadFailed(GlideException e);

    Object getLock();
}
