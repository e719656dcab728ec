package unnamed;

public class ChunkHeader {

    /**
     * Fields are numbered 1 to 4 by index; a new field needs an unused index.
     */
    @SerialField(name = "type", index = 1)
    public int type;

    @SerialField(name = "data", index = 2)
    public byte[] data;

    @SerialField(name = "size", index = 3)
    public long size;

    @SerialField(name = "time", index = 4)
    public long time;
}
