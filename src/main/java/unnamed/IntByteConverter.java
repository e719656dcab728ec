package unnamed;

public class IntByteConverter {
	public static int byteLength()
	{
		return Long.BYTES;
	}
	// Copies the int's bytes to the start of an 8-byte array.
	public static byte[] intToBytes(int p)
	{
		// Only Integer.BYTES are copied, so bytes 4 to 7 stay zero.
		byte[] bytes = new byte [byteLength()];
	    System.arraycopy(ByteConversions.fromInt(p), 0, bytes, 0,Integer.BYTES);
	    return bytes;
	}
}
