// Stands in for the JieLi SDK's media packet: one frame of a projection stream (its type and bytes).
package unnamed;

public final class MediaPacket {
    public final int type;
    public final byte[] data;

    public MediaPacket(int type, byte[] data) {
        this.type = type;
        this.data = data;
    }
}
