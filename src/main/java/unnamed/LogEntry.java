/*
 * Holds one timestamped log message with a numeric level and a session tag, and turns a list of
 * them into a JSON array string.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class LogEntry {

    /**
     * The factory methods use 1 for info and 2 for error. getLevelName maps 2 to "error" and any
     * other value to "info".
     */
    public int level;
    public String session;
    public String info;
    public long timestamp;

    public LogEntry(int level, String session, String info) {
        this.info = info;
        this.level = level;
        this.session = session;
        // Taken in milliseconds since the epoch when the entry is constructed.
        timestamp = System.currentTimeMillis();
    }


    public static LogEntry createInfo(String session, String message) {
        return new LogEntry(1, session, message);
    }

    public static LogEntry createError(String session, String message) {
        return new LogEntry(2, session, message);
    }

    public int getLevel() {
        return level;
    }

    public String getLevelName() {
        if (level == 2) {
            return "error";
        }
        return "info";
    }

    public String getInfo() {
        new JSONObject();
        return info;
    }

    /**
     * Returns "" for a null or empty list, or when building the array throws. Each entry becomes
     * its own JSON object string, so the result is an array of strings such as
     * ["{\"info\":\"x\",...}"], and the level is left out.
     */
    public static String toJson(Context context, List<LogEntry> entries) {
        String log = "";
        if (entries != null) {
            try {
                int nums = entries.size();
                if (nums == 0) {
                    return log;
                }
                JSONArray array = new JSONArray();

                for (LogEntry log1 : entries) {
                    String itemLog = "";
                    JSONObject object = new JSONObject();
                    // A null element throws here and is caught, which leaves itemLog empty, so
                    // that entry is skipped rather than ending the whole list.
                    try {

                        object.put("info", log1.getInfo());
                        object.put("session", log1.session);
                        object.put("timestamp", log1.timestamp);
                        itemLog = object.toString();
                    } catch (Throwable ex) {
                    }
                    if (!TextUtils.isEmpty(itemLog)) {
                        array.put(itemLog);
                    }
                }
                log = array.toString();
            } catch (Throwable ex) {
            }
        }
        return log;
    }

}
