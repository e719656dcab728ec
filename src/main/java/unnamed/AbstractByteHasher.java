/*
 * Every hashing entry point turns its input into bytes and hands them to the one abstract method,
 * hashBytes(byte[], int, int). Ints, longs and chars are written little-endian, so a given value
 * always yields the same bytes on any platform. Incremental hashing uses BufferingHasher, which
 * only collects bytes in an ExposedByteArrayOutputStream and calls the outer hashBytes once, when
 * hash() is called.
 */
package unnamed;

import com.google.common.base.Preconditions;
import com.google.common.hash.HashCode;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.Charset;
import java.util.Arrays;
import com.google.common.hash.Hasher;
import com.google.errorprone.annotations.Immutable;

@Immutable
@ElementTypesAreNonnullByDefault
public abstract class AbstractByteHasher extends AbstractHashFunction {
  @Override
  public HashCode hashBytes(ByteBuffer input) {
    // The remaining count sizes the buffer so one append fits; putBytes reads the buffer through,
    // leaving its position at its limit.
    return newHasher(input.remaining()).putBytes(input).hash();
  }

  @Override
  public HashCode hashInt(int input) {
    // Little-endian order puts the low byte first, so input 1 becomes the bytes 01 00 00 00.
    return hashBytes(ByteBuffer.allocate(Integer.BYTES).order(ByteOrder.LITTLE_ENDIAN).putInt(input).array());
  }

  @Override
  public HashCode hashLong(long input) {
    return hashBytes(ByteBuffer.allocate(Long.BYTES).order(ByteOrder.LITTLE_ENDIAN).putLong(input).array());
  }

  @Override
  public HashCode hashString(CharSequence input, Charset charset) {
    return hashBytes(input.toString().getBytes(charset));
  }

  @Override
  public HashCode hashUnencodedChars(CharSequence input) {
    int len = input.length();
    // Each char takes two bytes, low byte first, so "ab" becomes 61 00 62 00 and an empty input
    // hashes an empty array.
    ByteBuffer buffer = ByteBuffer.allocate(len * 2).order(ByteOrder.LITTLE_ENDIAN);
    for (int i = 0; i < len; i++) {
      buffer.putChar(input.charAt(i));
    }
    return hashBytes(buffer.array());
  }

  @Override
  public Hasher newHasher(int expectedInputSize) {
    // A negative size throws IllegalArgumentException before the stream is created.
    Preconditions.checkArgument(expectedInputSize >= 0);
    return new BufferingHasher(expectedInputSize);
  }

  @Override
  public Hasher newHasher() {
    // 32 is only the starting capacity; the stream grows as bytes are added.
    return newHasher(32);
  }

  @Override
  public abstract HashCode hashBytes(byte[] input, int off, int len);

  /**
   * Collects every put call's bytes in order and hashes them together in hash(); calling hash()
   * again, even after more puts, hashes all bytes so far.
   */
  public final class BufferingHasher extends AbstractHasher {
    public final ExposedByteArrayOutputStream buffer;

    public BufferingHasher(int expectedInputSize) {
      this.buffer = new ExposedByteArrayOutputStream(expectedInputSize);
    }

    @Override
    public Hasher putByte(byte b) {
      buffer.write(b);
      return this;
    }

    @Override
    public Hasher putBytes(byte[] bytes, int off, int len) {
      buffer.write(bytes, off, len);
      return this;
    }

    @Override
    public Hasher putBytes(ByteBuffer buffer) {
      this.buffer.appendBuffer(buffer);
      return this;
    }

    @Override
    public HashCode hash() {
      // The backing array is passed without copying, and only its first length() bytes are read.
      return AbstractByteHasher.this.hashBytes(buffer.byteArray(), 0, buffer.length());
    }
  }

  public static final class ExposedByteArrayOutputStream extends ByteArrayOutputStream {
    public ExposedByteArrayOutputStream(int expectedInputSize) {
      super(expectedInputSize);
    }

    public byte[] byteArray() {
      // Returns the live internal array, not a copy; bytes past length() are unused, and a later
      // append may replace the array.
      return buf;
    }

    public int length() {
      return count;
    }

    // Grows the internal array to fit exactly, then copies the remaining bytes in one call.
    public void appendBuffer(ByteBuffer buffer) {
      int remaining = buffer.remaining();
      int available = buf.length - count;
      if (remaining > available) {
        // For example, with count 30, a 32-byte array and 10 bytes remaining, the array becomes 40
        // bytes long.
        buf = Arrays.copyOf(buf, count + remaining);
      }
      buffer.get(buf, count, remaining);
      count += remaining;
    }
  }
}
