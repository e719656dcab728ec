package unnamed;

/**
 * Helpers for copying byte arrays into fixed-size buffers.
 */

public class ByteArrays {

  /**
   * Default Buffer length.
   */
  private static final int BUFFER_LENGTH = 128;

  /**
   * Returns the fixed buffer size in bytes.
   *
   * @return the size of a single byte array
   */
  public static int getBufferSize() {
    return BUFFER_LENGTH;
  }

  /**
   * Copies the given array into the start of a new buffer of {@link #getBufferSize()} bytes.
   *
   * @param array the source array
   * @return the new allocated copy of the provided array
   */
  public static byte[] copyToBuffer(byte[] array) {
    byte[] buffer = new byte[getBufferSize()];
    // The source must be at most 128 bytes or arraycopy throws. Bytes past its length stay zero;
    // for example, 3 bytes in leaves 125 zeros.
    System.arraycopy(array, 0, buffer, 0, array.length);
    return buffer;
  }
}
