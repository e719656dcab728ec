/*
 * Computes the MD5 digest of a file's contents as a lowercase hex string. It streams the file in
 * fixed chunks into a MessageDigest and then formats each digest byte as two hex digits. Any
 * exception while opening or reading gives back an empty string instead of a digest.
 */
package unnamed;

import java.io.File;
import java.io.FileInputStream;
import java.security.MessageDigest;

import kotlin.text.CharsKt;
import kotlin.jvm.internal.SourceDebugExtension;
import org.jetbrains.annotations.NotNull;

@SourceDebugExtension("SMAP\nEncryptEx.kt\nKotlin\n*S Kotlin\n*F\n+ 1 EncryptEx.kt\ncom/sample/common/ex/EncryptExKt\n+ 2 _Arrays.kt\nkotlin/collections/ArraysKt___ArraysKt\n*L\n1#1,39:1\n13479#2,2:40\n*S KotlinDebug\n*F\n+ 1 EncryptEx.kt\ncom/sample/common/ex/EncryptExKt\n*L\n25#1:40,2\n*E\n")
public final class FileMd5Kt {
    @NotNull
    public static final String fileMd5(@NotNull File $this$fileMd5) {
        // Stays empty unless hashing finishes, so every caught Exception makes the method return
        // "".
        String str = "";
        // Kept outside the try so the catch blocks can close the stream if it was opened before
        // the failure.
        FileInputStream fileInputStream = null;
        try {
            MessageDigest messageDigest = MessageDigest.getInstance("MD5");
            FileInputStream fileInputStream2 = new FileInputStream($this$fileMd5);
            fileInputStream = fileInputStream2;
            byte[] buffer = new byte[1024];
            // read returns -1 at end of file, and it never returns 0 here because the buffer is
            // non-empty, so the loop ends exactly at end of input.
            int len = fileInputStream2.read(buffer);
            while (len > 0) {
                messageDigest.update(buffer, 0, len);
                len = fileInputStream2.read(buffer);
            }
            StringBuilder md5StrBuff = new StringBuilder();
            byte[] digest = messageDigest.digest();
            for (byte b : digest) {
                // Masking with 255 turns signed bytes into 0 to 255, so a byte of -1 becomes 255
                // and prints as "ff" instead of a negative value.
                String hexString = Integer.toString(b & 255, CharsKt.checkRadix(16));
                // Pad single hex digits to two characters
                if (hexString.length() < 2) {
                    // For example the byte 0x0a gives "a", which becomes "0a", so the 16 digest
                    // bytes always give 32 characters.
                    md5StrBuff.append(0);
                }
                md5StrBuff.append(hexString);
            }
            String sb = md5StrBuff.toString();
            str = sb;
            try {
                // A failure while closing is ignored here, so the already computed digest is still
                // returned.
                fileInputStream2.close();
            } catch (Exception ignore) {
            }
        } catch (Exception e) {
            try {
                if (fileInputStream != null) {
                    fileInputStream.close();
                }
            } catch (Exception ignore) {
            }
        } catch (Throwable th) {
            // Throwables that are not Exceptions, such as Errors, are not swallowed: the stream is
            // closed and the throwable is rethrown.
            try {
                if (fileInputStream != null) {
                    fileInputStream.close();
                }
            } catch (Exception ignore) {
            }
            throw th;
        }
        return str;
    }
}
