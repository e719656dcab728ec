package unnamed;

import android.graphics.Bitmap;

import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.ResourceDecoder;
import com.bumptech.glide.load.engine.Resource;

import java.io.IOException;
import java.nio.ByteBuffer;

/**
 * Adapts a Glide Downsampler to ByteBuffer input. Both decoding and the handles check go to it.
 */
public class ByteBufferBitmapDecoder implements ResourceDecoder<ByteBuffer, Bitmap> {
    public final com.bumptech.glide.load.resource.bitmap.Downsampler decoder;

    public ByteBufferBitmapDecoder(com.bumptech.glide.load.resource.bitmap.Downsampler downsampler) {
        this.decoder = downsampler;
    }

    @Override
    public Resource<Bitmap> decode(@kq3 ByteBuffer byteBuffer, int width, int height, @kq3 Options options) throws IOException {
        return this.decoder.decode(byteBuffer, width, height, options);
    }

    @Override
    public boolean handles(@kq3 ByteBuffer byteBuffer, @kq3 Options options) {
        // The options are not consulted here. Only the buffer decides whether it is handled.
        return this.decoder.handles(byteBuffer);
    }
}
