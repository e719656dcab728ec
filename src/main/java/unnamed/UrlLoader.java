package unnamed;

import java.io.InputStream;
import java.net.URL;

/**
 * Wraps the URL in tu1 and delegates to the loader that was built for tu1 to InputStream.
 */
public class UrlLoader implements nh3<URL, InputStream> {
    public final nh3<tu1, InputStream> glideUrlLoader;

    public static class Factory implements oh3<URL, InputStream> {
        @Override
        @kq3
        public nh3<URL, InputStream> build(jk3 multiModelLoaderFactory) {
            return new UrlLoader(multiModelLoaderFactory.d(tu1.class, InputStream.class));
        }

        @Override
        public void teardown() {
        }
    }

    public UrlLoader(nh3<tu1, InputStream> modelLoader) {
        this.glideUrlLoader = modelLoader;
    }

    @Override
    public nh3.a_2<InputStream> buildLoadData(@kq3 URL url, int width, int height, @kq3 tw3 loadOptions) {
        return this.glideUrlLoader.buildLoadData(new tu1(url), width, height, loadOptions);
    }

    @Override
    public boolean handles(@kq3 URL url) {
        // Claims every URL. Whether loading succeeds is left to the delegate.
        return true;
    }
}
