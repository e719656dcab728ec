/*
 * Turns a DriveSession into a small versioned binary record sealed with AES-GCM, and turns such a
 * record back into a DriveSession. encrypt writes version 1, id, start time, end time and label
 * through DataOutputStream, encrypts under an IV the provider generates, and returns the IV
 * followed by the cipher output. decrypt takes the first 12 bytes as that IV, verifies the tag
 * against the same aad string, and reads the fields back in the same order. Both overwrite their
 * plaintext bytes with zeros once done.
 */
package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.nio.charset.Charset;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.Objects;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.spec.GCMParameterSpec;
import kotlin.collections.ArraysKt;
import kotlin.text.Charsets;
import org.jetbrains.annotations.NotNull;

/**
 * AES-GCM encryption of {@link DriveSession} records.
 *
 * Format:
 * [12 bytes IV] + [ciphertext] + [16 bytes auth tag]
 */

public final class PayloadCipher {

    /**
     * Holds no fields; every call creates its own streams and Cipher.
     */
    public static final PayloadCipher INSTANCE = new PayloadCipher();

    /**
     * writeUTF stores a 2-byte length and then modified UTF-8, so an id or label over 65535
     * encoded bytes makes encrypt throw UTFDataFormatException before any encryption.
     */
    public byte[] encrypt(DriveSession session, SecretKey key, String aad) throws IOException, InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        DataOutputStream output = new DataOutputStream(buffer);
        try {
            // Format version; decrypt rejects any record whose first int is not 1.
            output.writeInt(1);
            output.writeUTF(session.getId());
            output.writeLong(session.getStartTime());
            output.writeLong(session.getEndTime());
            output.writeUTF(session.getLabel());
        } catch (Throwable throwable) {
            CloseableUtils.closeFinally(output, throwable);
            throw throwable;
        }
        CloseableUtils.closeFinally(output, null);
        byte[] plaintext = buffer.toByteArray();

        Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
        // No IV is given, so the provider generates a fresh one per call; getIV reads it back so
        // it can be stored in front of the ciphertext, where decrypt expects it.
        cipher.init(Cipher.ENCRYPT_MODE, key);
        cipher.updateAAD(aad.getBytes(Charsets.UTF_8));

        try {
            byte[] iv = cipher.getIV();
            byte[] ciphertext = cipher.doFinal(plaintext);

            // JCE GCM appends the tag to doFinal's output, so the result is IV, then ciphertext,
            // then tag, with nothing in between.
            return ArraysKt.plus(iv, ciphertext);
        } finally {
            // wipe the serialized plaintext
            ArraysKt.fill(plaintext, (byte) 0, 0, plaintext.length);
        }
    }

    @NotNull
    public final DriveSession decrypt(@NotNull final byte[] data, @NotNull final SecretKey key, @NotNull final String aad) throws IOException, InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        final Object stringss =  "Failed requirement.";
        // 28 is 12 bytes of IV plus 16 of tag, so at least one ciphertext byte must remain. A real
        // record is longer: a 4-byte version, two empty UTF strings of 2 bytes each and two 8-byte
        // longs give 24 plaintext bytes, so 52 bytes at minimum.
        if (data.length > 28) {
            final Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
            // The 128-bit tag length matches the 16-byte tag that
            // encrypt appends.
            cipher.init(Cipher.DECRYPT_MODE, key, new GCMParameterSpec(128, ArraysKt.copyOfRange(data, 0, 12)));
            final Charset charset = Charsets.UTF_8;
            final byte[] getBytes = aad.getBytes(charset);
            cipher.updateAAD(getBytes);
            // GCM checks the tag before returning any plaintext, so a wrong key, a different aad
            // or any changed byte throws AEADBadTagException here and nothing is parsed.
            final byte[] doFinal = cipher.doFinal(data, 12, data.length - 12);
            try {
                final DataInputStream input = new DataInputStream(new ByteArrayInputStream(doFinal));
                final DriveSession m;
                try {
                    if (input.readInt() != 1) {
                        throw new IllegalArgumentException(stringss.toString());
                    }
                    final String readUTF = input.readUTF();
                    Objects.requireNonNull(readUTF);
                    final long long1 = input.readLong();
                    final long long2 = input.readLong();
                    final String readUTF2 = input.readUTF();
                    Objects.requireNonNull(readUTF2);
                    m = new DriveSession(readUTF, long1, long2, readUTF2);
                    // Bytes left after the label mean the record doesn't match this layout, so
                    // they are rejected rather than ignored.
                    if (input.available() != 0) {
                        throw new IllegalArgumentException(stringss.toString());
                    }
                } catch (final Throwable t) {
                    CloseableUtils.closeFinally(input, t);
                    throw t;
                }
                CloseableUtils.closeFinally(input, null);
                return m;
            } finally {
                // wipe the decrypted bytes
                ArraysKt.fill(doFinal, (byte) 0, 0, doFinal.length);
            }
        }

        Requirements.fail(stringss.toString());
        return null;
    }
}
