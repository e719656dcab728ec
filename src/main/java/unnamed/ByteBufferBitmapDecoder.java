/*
 * Adapts a Glide Downsampler to the ResourceDecoder contract for ByteBuffer input, forwarding both
 * the decode call and the format check to it unchanged.
 */
package unnamed;

import android.graphics.Bitmap;

import androidx.annotation.NonNull;
import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.ResourceDecoder;
import com.bumptech.glide.load.engine.Resource;

import java.io.IOException;
import java.nio.ByteBuffer;

public class ByteBufferBitmapDecoder implements ResourceDecoder<ByteBuffer, Bitmap> {
    public final com.bumptech.glide.load.resource.bitmap.Downsampler decoder;

    public ByteBufferBitmapDecoder(com.bumptech.glide.load.resource.bitmap.Downsampler downsampler) {
        this.decoder = downsampler;
    }

    @Override
    public Resource<Bitmap> decode(@NonNull ByteBuffer byteBuffer, int width, int height, @NonNull Options options) throws IOException {
        return this.decoder.decode(byteBuffer, width, height, options);
    }

    @Override
    public boolean handles(@NonNull ByteBuffer byteBuffer, @NonNull Options options) {
        // The Options argument is not passed on, so acceptance depends only on what the
        // Downsampler reads from the buffer.
        return this.decoder.handles(byteBuffer);
    }
}
