package unnamed;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Arrays;

// The payload structs of the W18 IoCtrl commands and replies. The native library's own layout is not
// known; this one is ours: strings in fixed 256-byte (paths) or 32-byte (uid, name) fields, numbers
// as 32-bit little-endian.

/** Payload of cmd 1841 (get thumbnail): the file path. */
final class GetThumbPayload {
    static byte[] wrap(byte[] path) { return Arrays.copyOf(path, getSize()); }

    static int getSize() { return 256; }
}

/** Payload of the file commands 41004 (V3) and 1828 (V316). */
final class CmdPayload {
    static byte[] wrap(byte[] cmd) { return Arrays.copyOf(cmd, getSize()); }

    static int getSize() { return 256; }
}

/** A V3 setting value. */
final class V3Crypt {
    static byte[] encodeValue(int value) {
        return ByteBuffer.allocate(getSize()).order(ByteOrder.LITTLE_ENDIAN).putInt(value).array();
    }

    static int getSize() { return 4; }
}

/** A V316 setting value. */
final class V316Crypt {
    static byte[] encodeValue(int value) {
        return ByteBuffer.allocate(getSize()).order(ByteOrder.LITTLE_ENDIAN).putInt(value).array();
    }

    static int getSize() { return 4; }

    static int getLength() { return getSize(); }
}

/** A V3 file command: the path as the camera names it. */
final class V3FileEncoder {
    static String encode(String path) { return path; }
}

/** A V316 file command: the path as the camera names it. */
final class V316FileEncoder {
    static String encode(String path) { return path; }
}

/** Reply of cmd 1842: the thumbnail's path, then the file's name. */
final class ThumbPaths {
    final byte[] thumbPath;
    final byte[] fileName;

    ThumbPaths(byte[] data) {
        thumbPath = Arrays.copyOfRange(data, 0, 256);
        fileName = Arrays.copyOfRange(data, 256, 512);
    }
}

/** Search reply (cmd 12322) of a V3 camera: uid, name, type. */
class ParsedInfoV3 {
    final byte[] uid;
    final byte[] name;
    final int type;

    ParsedInfoV3(byte[] data, int offset) {
        uid = Arrays.copyOfRange(data, offset, offset + 32);
        name = Arrays.copyOfRange(data, offset + 32, offset + 64);
        type = ByteBuffer.wrap(data, offset + 64, 4).order(ByteOrder.LITTLE_ENDIAN).getInt();
    }
}

/** Search reply (cmd 12322) of a V316 camera. */
final class ParsedInfoV316 extends ParsedInfoV3 {
    ParsedInfoV316(byte[] data, int offset) { super(data, offset); }
}
