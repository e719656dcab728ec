/*
 * Builds fixed 36-byte packets from six ints, each encoded by ByteConverter.intToBytes into its
 * own 4-byte slot.
 */
package unnamed;

public class PacketBuilder {
    public static int getPacketLength() {
        return 36;
    }

    public static byte[] packIntsToBytes(int val1, int val2, int val3, int val4, int val5, int val6) {
        byte[] outBuffer = new byte[getPacketLength()];

        // Arguments are written in reverse order: valN lands at offset (6 - N) * 4, so val6 goes
        // at 0 and val1 at 20.
        System.arraycopy(ByteConverter.intToBytes(val6), 0, outBuffer, 0, 4);
        System.arraycopy(ByteConverter.intToBytes(val5), 0, outBuffer, 4, 4);
        System.arraycopy(ByteConverter.intToBytes(val4), 0, outBuffer, 8, 4);
        System.arraycopy(ByteConverter.intToBytes(val3), 0, outBuffer, 12, 4);
        System.arraycopy(ByteConverter.intToBytes(val2), 0, outBuffer, 16, 4);
        System.arraycopy(ByteConverter.intToBytes(val1), 0, outBuffer, 20, 4);

        // The last three slots, bytes 24 to 35, are filled from intToBytes(0).
        System.arraycopy(ByteConverter.intToBytes(0), 0, outBuffer, 24, 4);
        System.arraycopy(ByteConverter.intToBytes(0), 0, outBuffer, 28, 4);
        System.arraycopy(ByteConverter.intToBytes(0), 0, outBuffer, 32, 4);
        return outBuffer;
    }
}
