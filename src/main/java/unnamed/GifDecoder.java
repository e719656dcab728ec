package unnamed;

import android.graphics.Bitmap;

import com.bumptech.glide.gifdecoder.GifHeader;

import java.io.InputStream;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.nio.ByteBuffer;

public interface GifDecoder {
    public static final int STATUS_OK = 0;
    public static final int STATUS_FORMAT_ERROR = 1;
    public static final int STATUS_OPEN_ERROR = 2;
    public static final int STATUS_PARTIAL_DECODE = 3;
    /**
     * Shares the value 0 with STATUS_OK, but the two are different kinds of value.
     */
    public static final int ITERATION_FOREVER = 0;

    @Retention(RetentionPolicy.SOURCE)
    public @interface b {
    }

    public interface BitmapProvider {
        void a(@kq3 Bitmap bitmap);

        @kq3
        byte[] b(int size);

        @kq3
        Bitmap c(int width, int height, @kq3 Bitmap.Config config);

        @kq3
        int[] d(int size);

        void e(@kq3 byte[] bytes);

        void f(@kq3 int[] array);
    }

    void a();

    void clear();

    int c();

    int f();

    @Deprecated
    int g();

    @kq3
    ByteBuffer getData();

    int getDelay(int index);

    int i();

    int getHeight();

    int l();

    int m();

    @yr3
    Bitmap getNextFrame();

    int o();

    /**
     * Returns one of the STATUS_ constants above.
     */
    int getStatus();

    int getWidth();

    int read(@yr3 byte[] data);

    void k();

    int n(@yr3 InputStream inputStream, int contentLength);

    void h(@kq3 GifHeader header, @kq3 ByteBuffer buffer);

    void j(@kq3 GifHeader header, @kq3 byte[] data);

    void p(@kq3 GifHeader header, @kq3 ByteBuffer buffer, int sampleSize);

    void setDefaultBitmapConfig(@kq3 Bitmap.Config config);
}
