/*
 * Splits the text at the first '?': the part before it is the codec, copied to format, and the
 * rest is read as '&'-separated key=value integers.
 */
package unnamed;

/** Reads a stream format in the SDK's command-line form, "H264?W=1280&H=720&FPS=30&BR=5000000"; null when it is not one. */
public final class StreamInfoParser {
    private StreamInfoParser() {
    }

    public static StreamInfo parse(String text) {
        int q = text.indexOf('?');
        // No '?', or a '?' at index 0 (an empty codec), means the text is not a stream format.
        if (q <= 0) return null;
        StreamInfo info = new StreamInfo();
        info.codec = text.substring(0, q);
        info.format = info.codec;
        try {
            for (String pair : text.substring(q + 1).split("&")) {
                // Pairs without '=' are skipped and unknown keys are ignored.
                String[] kv = pair.split("=", 2);
                if (kv.length < 2) continue;
                int v = Integer.parseInt(kv[1]);
                switch (kv[0]) {
                    case "W": info.width = v; break;
                    case "H": info.height = v; break;
                    case "FPS": info.frameRate = v; break;
                    case "BR": info.bitRate = v; break;
                    default: break;
                }
            }
        } catch (NumberFormatException e) {
            // Any value that is not an integer rejects the whole text, for example "FPS=29.97".
            return null;
        }
        // Width and height must both be positive; frame rate and bit rate may stay 0.
        return info.width > 0 && info.height > 0 ? info : null;
    }
}
