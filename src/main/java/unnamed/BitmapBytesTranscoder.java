/*
 * Converts a decoded bitmap resource into a byte-array resource by compressing it with the format
 * and quality fixed at construction. transcode compresses into an in-memory stream, recycles the
 * source resource, then wraps the bytes in a ByteArrayResource. The passed-in bitmap resource is
 * therefore spent once transcode returns.
 */
package unnamed;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;
import androidx.annotation.NonNull;
import com.bumptech.glide.load.Options;
import androidx.annotation.Nullable;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.resource.transcode.ResourceTranscoder;

public class BitmapBytesTranscoder implements ResourceTranscoder<Bitmap, byte[]> {
    public final Bitmap.CompressFormat format;

    public final int quality;

    /**
     * With no arguments the transcoder uses JPEG at quality 100.
     */
    public BitmapBytesTranscoder() {
        Bitmap.CompressFormat jpeg = Bitmap.CompressFormat.JPEG;
        this.quality = 100;
        this.format = jpeg;
    }

    public BitmapBytesTranscoder(@NonNull Bitmap.CompressFormat compressFormat, int quality) {
        this.format = compressFormat;
        this.quality = quality;
    }

    @Override
    @Nullable
    public Resource<byte[]> transcode(@NonNull Resource<Bitmap> resource, @NonNull Options loadOptions) {
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        Bitmap bitmap = resource.get();
        bitmap.compress(this.format, this.quality, byteArrayOutputStream);
        // Recycling comes only after compress has finished, because compress reads the bitmap
        // taken from this resource.
        resource.recycle();
        return new ByteArrayResource(byteArrayOutputStream.toByteArray());
    }
}
