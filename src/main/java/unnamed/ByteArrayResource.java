/*
 * Wraps a byte array as a Glide Resource: the resource class is byte[], the size is the array
 * length, and get returns the array reference held in data.
 */
package unnamed;

import androidx.annotation.NonNull;
import com.bumptech.glide.load.engine.Resource;

public class ByteArrayResource implements Resource<byte[]> {

    public final byte[] data;

    public ByteArrayResource(byte[] bytes) {
        this.data = ByteUtil.checkNotNull(bytes);
    }

    @Override
    @NonNull
    public Class<byte[]> getResourceClass()  {
        return byte[].class;
    }

    @Override
    @NonNull
    public byte[] get()   {
        return this.data;
    }

    @Override
    public int getSize()  {
        return data.length;
    }

    /**
     * Nothing is released here; the array stays reachable through data for as long as this object
     * is.
     */
    @Override
    public void recycle() {
    }
}
