/*
 * Records thumbnail paths and file sizes for the camera's files. saveThumb stores a path by file
 * name and sends it to the controller as a JSON message. getFileSize asks the camera for a length
 * with an HTTP HEAD request and caches it under the URL's last path segment, which
 * getFileSizeFromMap later looks up.
 */
package unnamed;

import java.io.File;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/** Thumbnails the camera reports (cmd 1842) and the sizes of the camera's files. */
public class ThumbLoader {
    public final DeviceController controller;
    public final Map<String, String> thumbs = new HashMap<>();
    public final Map<String, Long> sizes = new HashMap<>();

    public ThumbLoader(DeviceController controller) {
        this.controller = controller;
    }

    public int initLoader() {
        File dir = new File(controller.rootPath, "thumb");
        // Returns 0 when the thumb folder under the controller's root path exists or could be
        // made, and -1 otherwise.
        return dir.isDirectory() || dir.mkdirs() ? 0 : -1;
    }

    public void saveThumb(String fileName, String thumbPath) {
        thumbs.put(fileName, thumbPath);
        JSONObject obj = new JSONObject();
        try {
            obj.put("cmd", 1842);
            obj.put("fileName", fileName);
            obj.put("thumbPath", thumbPath);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        controller.broadcastJsonObject(obj);
    }

    /** The size getFileSize last found for this file name, or -1. */
    public long getFileSizeFromMap(String fileName) {
        Long size = sizes.get(fileName);
        return size == null ? -1 : size;
    }

    /** The length the camera's HTTP server gives for url, or -1. */
    public long getFileSize(String url) {
        try {
            HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setRequestMethod("HEAD");
            // This is -1 when the reply gives no length.
            long len = conn.getContentLengthLong();
            conn.disconnect();
            // Only a positive length is cached, keyed by the text after the last slash. A URL
            // ending in dir/clip.mp4 with length 5000 stores clip.mp4 mapped to 5000, while a
            // length of 0 is returned but not stored.
            if (len > 0) sizes.put(url.substring(url.lastIndexOf('/') + 1), len);
            return len;
        } catch (Exception e) {
            return -1;
        }
    }
}
