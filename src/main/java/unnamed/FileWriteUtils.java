package unnamed;

import java.io.File;
import java.nio.charset.Charset;

import kotlin.io.FilesKt;

/**
 * Kotlin's File.writeText: replaces the file's content with the text in that charset.
 */
public final class FileWriteUtils {
    private FileWriteUtils() {}

    public static void writeText(File file, String text, Charset charset) {
        FilesKt.writeText(file, text, charset);
    }
}
