/*
 * Declares the contract for a GIF frame decoder: numeric status codes, a nested BitmapProvider
 * callback interface, and named methods that report width, height, status and per-frame delays,
 * take data through read, and return frames through getNextFrame.
 */
package unnamed;

import android.graphics.Bitmap;

import com.bumptech.glide.gifdecoder.GifHeader;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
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
     * ITERATION_FOREVER is 0, the same number as STATUS_OK, so a 0 can only be read correctly once
     * it is known which kind of value it is.
     */
    public static final int ITERATION_FOREVER = 0;

    @Retention(RetentionPolicy.SOURCE)
    public @interface b {
    }

    public interface BitmapProvider {
        void a(@NonNull Bitmap bitmap);

        @NonNull
        byte[] b(int size);

        @NonNull
        Bitmap c(int width, int height, @NonNull Bitmap.Config config);

        @NonNull
        int[] d(int size);

        void e(@NonNull byte[] bytes);

        void f(@NonNull int[] array);
    }

    void a();

    void clear();

    int c();

    int f();

    @Deprecated
    int g();

    @NonNull
    ByteBuffer getData();

    int getDelay(int index);

    int i();

    int getHeight();

    int l();

    int m();

    /**
     * The result is nullable, so callers must check for a missing frame before drawing it.
     */
    @Nullable
    Bitmap getNextFrame();

    int o();

    int getStatus();

    int getWidth();

    int read(@Nullable byte[] data);

    void k();

    int n(@Nullable InputStream inputStream, int contentLength);

    void h(@NonNull GifHeader header, @NonNull ByteBuffer buffer);

    void j(@NonNull GifHeader header, @NonNull byte[] data);

    void p(@NonNull GifHeader header, @NonNull ByteBuffer buffer, int sampleSize);

    void setDefaultBitmapConfig(@NonNull Bitmap.Config config);
}
