/*
 * Supplies Guava's Hasher conversions on top of byte sinks. Numbers and chars are split into
 * little-endian bytes and fed one by one to putByte, while floats and doubles go through their raw
 * bit patterns. Text goes in either char by char or as encoded bytes, and objects go through their
 * funnel. Subclasses supply putByte, the ranged putBytes and hash.
 */
package unnamed;

import com.google.common.hash.Funnel;
import com.google.common.hash.Hasher;
import java.nio.charset.Charset;

/** Base of the hashers: every primitive goes in as its little-endian bytes through putByte. */
public abstract class AbstractHasher implements Hasher {
    @Override
    public Hasher putBytes(byte[] bytes) {
        return putBytes(bytes, 0, bytes.length);
    }

    @Override
    public Hasher putShort(short s) {
        return putLittleEndian(s, 2);
    }

    @Override
    public Hasher putInt(int i) {
        return putLittleEndian(i, 4);
    }

    @Override
    public Hasher putLong(long l) {
        return putLittleEndian(l, 8);
    }

    @Override
    public Hasher putFloat(float f) {
        return putInt(Float.floatToRawIntBits(f));
    }

    @Override
    public Hasher putDouble(double d) {
        return putLong(Double.doubleToRawLongBits(d));
    }

    @Override
    public Hasher putBoolean(boolean b) {
        return putByte(b ? (byte) 1 : (byte) 0);
    }

    @Override
    public Hasher putChar(char c) {
        return putLittleEndian(c, 2);
    }

    @Override
    public Hasher putUnencodedChars(CharSequence charSequence) {
        for (int i = 0; i < charSequence.length(); i++) {
            // Each char goes in as two bytes with no charset, unlike putString.
            putChar(charSequence.charAt(i));
        }
        return this;
    }

    @Override
    public Hasher putString(CharSequence charSequence, Charset charset) {
        return putBytes(charSequence.toString().getBytes(charset));
    }

    @Override
    public <T> Hasher putObject(T instance, Funnel<? super T> funnel) {
        funnel.funnel(instance, this);
        return this;
    }

    private Hasher putLittleEndian(long value, int bytes) {
        for (int i = 0; i < bytes; i++) {
            // Byte i holds bits 8i to 8i+7, lowest first, so putInt(0x01020304) feeds 04, 03, 02,
            // 01.
            putByte((byte) (value >>> (8 * i)));
        }
        return this;
    }
}
