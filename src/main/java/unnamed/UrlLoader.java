/*
 * The Factory asks the MultiModelLoaderFactory for the GlideUrl-to-InputStream loader at build
 * time, so URL models are fetched by whatever loader is registered for GlideUrl.
 */
package unnamed;

import androidx.annotation.NonNull;
import java.io.InputStream;
import java.net.URL;

import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.ModelLoaderFactory;
import com.bumptech.glide.load.model.MultiModelLoaderFactory;

/**
 * Wraps the URL in GlideUrl and delegates to the loader that was built for GlideUrl to InputStream.
 */
public class UrlLoader implements ModelLoader<URL, InputStream> {
    public final ModelLoader<GlideUrl, InputStream> glideUrlLoader;

    public static class Factory implements ModelLoaderFactory<URL, InputStream> {
        @Override
        @NonNull
        public ModelLoader<URL, InputStream> build(MultiModelLoaderFactory multiModelLoaderFactory) {
            return new UrlLoader(multiModelLoaderFactory.build(GlideUrl.class, InputStream.class));
        }

        @Override
        public void teardown() {
        }
    }

    public UrlLoader(ModelLoader<GlideUrl, InputStream> modelLoader) {
        this.glideUrlLoader = modelLoader;
    }

    @Override
    public ModelLoader.LoadData<InputStream> buildLoadData(@NonNull URL url, int width, int height, @NonNull Options loadOptions) {
        // A new GlideUrl is created on each call.
        return this.glideUrlLoader.buildLoadData(new GlideUrl(url), width, height, loadOptions);
    }

    /**
     * Every URL is accepted; the wrapped loader's handles method is never consulted for the
     * converted GlideUrl.
     */
    @Override
    public boolean handles(@NonNull URL url) {
        return true;
    }
}
