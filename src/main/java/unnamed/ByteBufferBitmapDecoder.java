package unnamed;

import android.graphics.Bitmap;

import java.io.IOException;
import java.nio.ByteBuffer;

/**
 * Adapts a Glide Downsampler to ByteBuffer input. Both decoding and the handles check go to it.
 */
public class ByteBufferBitmapDecoder implements am4<ByteBuffer, Bitmap> {
    public final com.bumptech.glide.load.resource.bitmap.Downsampler decoder;

    public ByteBufferBitmapDecoder(com.bumptech.glide.load.resource.bitmap.Downsampler downsampler) {
        this.decoder = downsampler;
    }

    @Override
    public vl4<Bitmap> b(@kq3 ByteBuffer byteBuffer, int width, int height, @kq3 tw3 options) throws IOException {
        return this.decoder.decode(byteBuffer, width, height, options);
    }

    @Override
    public boolean a(@kq3 ByteBuffer byteBuffer, @kq3 tw3 options) {
        // The options are not consulted here. Only the buffer decides whether it is handled.
        return this.decoder.handles(byteBuffer);
    }
}
