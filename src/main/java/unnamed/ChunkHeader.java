/*
 * Plain record of four public fields, each mapped by a Column annotation to a named column at
 * index 1 to 4.
 */
package unnamed;

import com.amap.location.support.db.annotation.Column;

public class ChunkHeader {

    @Column(name = "type", index = 1)
    public int type;

    @Column(name = "data", index = 2)
    public byte[] data;

    @Column(name = "size", index = 3)
    public long size;

    @Column(name = "time", index = 4)
    public long time;
}
