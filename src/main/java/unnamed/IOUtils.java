package unnamed;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Reader;

/**
 * Small static helpers around streams and serialization that log failures instead of throwing.
 */
public class IOUtils {

    /**
     * 508 KiB, i.e. 520,192 bytes.
     */
    public static final int MAX_BYTES = 508 * 1024;

    /** Closes {@code closeable} and swallows any failure. */
    public static void closeQuietly(Closeable closeable) {
        // Null is ignored. Any Throwable from close, including an Error, is swallowed.
        if (closeable != null) {
            try {
                closeable.close();
            } catch (Throwable ignore) {
                // ignore
            }
        }
    }


    /**
     * Buffers {@code inputStream} into a byte array and returns it.
     *
     * @param inputStream source; it is not closed
     * @return the bytes, or {@code null} on error
     */
    public static byte[] readBytes(InputStream inputStream) throws IOException {
        // An empty stream gives an empty array and an error gives null. Nothing is thrown despite
        // the throws clause.
        ByteArrayOutputStream output = null;
        try {
            output = new ByteArrayOutputStream();
            byte[] buffer = new byte[1024];
            int size;

            while ((size = inputStream.read(buffer)) != -1) {
                output.write(buffer, 0, size);
            }

            return output.toByteArray();
        } catch (Throwable e) {
            Logger.printStackTrace(e);
        } finally {
            // Only the in-memory buffer is closed, so inputStream stays open.
            closeQuietly(output);
        }
        return null;
    }

    /**
     * Decodes the whole stream as a UTF-8 string.
     *
     * @param inputStream source; it is not closed
     * @return the decoded string; on error, whatever was read before it
     */
    public static String readString(InputStream inputStream) throws IOException {
        StringBuilder builder = new StringBuilder();
        try {
            // The reader is never closed, because closing it would close inputStream.
            Reader reader = new InputStreamReader(inputStream, "utf-8");
            char[] buffer = new char[1024];
            int length;

            // An empty stream gives an empty string. Failures are logged, not thrown.
            while ((length = reader.read(buffer)) >= 0) {
                builder.append(buffer, 0, length);
            }
        } catch (Throwable e) {
            Logger.printStackTrace(e);
        }
        return builder.toString();
    }

    /** Writes {@code text} to {@code outputStream} as UTF-8 and flushes it. */
    public static void writeString(OutputStream outputStream, String text) throws IOException {
        try {
            OutputStreamWriter writer = new OutputStreamWriter(outputStream, "utf-8");
            writer.write(text);
            // OutputStreamWriter buffers encoded bytes. The writer is never closed, so without
            // this flush they may never reach outputStream.
            writer.flush();
        } catch (Throwable e) {
            Logger.printStackTrace(e);
        }
    }

    /**
     * Copies all bytes from {@code inputStream} to {@code outputStream} and flushes on completion.
     *
     * <p>Neither stream is closed here; the caller owns their lifecycle.
     */
    public static void copy(final InputStream inputStream,
                            final OutputStream outputStream) throws IOException {
        try {
            byte[] buffer = new byte[1024];
            int size;

            // A failure partway leaves the bytes already written in outputStream and is only
            // logged.
            while ((size = inputStream.read(buffer)) >= 0) {
                outputStream.write(buffer, 0, size);
            }
            outputStream.flush();
        } catch (Throwable e) {
            Logger.printStackTrace(e);
        }
    }

    /**
     * Java-serializes {@code toSerialize} into a byte array.
     *
     * @param toSerialize any serializable object
     * @return the serialized bytes, or {@code null} on error
     */
    public static byte[] serialize(Object toSerialize) {
        // A non-serializable object, or any other failure, is logged and gives null.
        ByteArrayOutputStream byteArrayOutputStream = null;
        ObjectOutputStream objectOutputStream = null;
        try {
            byteArrayOutputStream = new ByteArrayOutputStream();
            objectOutputStream = new ObjectOutputStream(byteArrayOutputStream);
            objectOutputStream.writeObject(toSerialize);
            return byteArrayOutputStream.toByteArray();
        } catch (Throwable e) {
            Logger.error("IOUtils", e);
        } finally {
            // Each close has its own try, so a failure closing one stream does not skip the other.
            if (objectOutputStream != null) {
                try {
                    objectOutputStream.close();
                } catch (Exception e) {
                    Logger.printStackTrace(e);
                }
            }
            if (byteArrayOutputStream != null) {
                try {
                    byteArrayOutputStream.close();
                } catch (Exception e) {
                    Logger.printStackTrace(e);
                }
            }
        }
        return null;
    }

    /**
     * Java-deserializes an object previously produced by {@link #serialize(Object)}.
     *
     * @param bytes the serialized form
     * @return the restored object, or {@code null} on error
     */
    public static Object deserialize(byte[] bytes) {
        // Null is returned for a failure, for null bytes and for a serialized null, so callers
        // cannot tell these cases apart.
        ByteArrayInputStream byteArrayInputStream = null;
        ObjectInputStream objectInputStream = null;
        try {
            byteArrayInputStream = new ByteArrayInputStream(bytes);
            objectInputStream = new ObjectInputStream(byteArrayInputStream);
            return objectInputStream.readObject();
        } catch (Throwable e) {
            Logger.error("IOUtils", e);
        } finally {
            if (objectInputStream != null) {
                try {
                    objectInputStream.close();
                } catch (Exception e) {
                    Logger.printStackTrace(e);
                }
            }
            if (byteArrayInputStream != null) {
                try {
                    byteArrayInputStream.close();
                } catch (Exception e) {
                    Logger.printStackTrace(e);
                }
            }
        }
        return null;
    }
}
