package unnamed;

/** The camera's preview stream format: codec (also as format), size, bit rate and frame rate. */
public final class StreamInfo {
    public String codec = "";
    public String format = "";
    public int width;
    public int height;
    public int bitRate;
    public int frameRate;
}
