package unnamed;

/** Holds bytes; subclasses may compute them when asked. */
public abstract class BytesHolder {
    public final byte[] bytes;

    public BytesHolder(byte[] bytes) {
        this.bytes = bytes;
    }

    public byte[] getBytes() {
        return bytes;
    }
}
