/*
 * Builds the device's settings menu from XML-style text files. A keys file lists setting tags per
 * group, and a language file supplies each tag's display name and value list. load copies the
 * three file paths from the device controller and starts a background thread that runs loadKeys
 * and then loadSettings. loadSettings fills settingsArray with one JSON array of items per key
 * group, which findItem and getValue read. Until the thread replaces it, readers see the initial
 * empty array. Parsing is line by line with substring matching, so each string, array tag or item
 * must sit on its own line.
 */
package unnamed;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class XmlSettingsDao implements MenuSource {
    public String langFile;

    public String defaultLangFile;
    public String keysFile;
    public DeviceController dataProvider;
    public JSONArray keysArray;
    /**
     * Replaced as a whole at the end of loadSettings. Being volatile, readers on other threads see
     * either the old array or the fully built one.
     */
    public volatile JSONArray settingsArray = new JSONArray();

    public final void loadKeys() {
        List<String> readLines = readLines(this.keysFile);
        // Nine groups are added in a fixed order, so index 8 is the system_setting_keys group that
        // loadSettings extends. A group whose name is not found becomes an empty array.
        this.keysArray = new JSONArray();
        this.keysArray.put(parseArrayValues(readLines, "record_normal_setting_keys"));
        this.keysArray.put(parseArrayValues(readLines, "record_slow_setting_keys"));
        this.keysArray.put(parseArrayValues(readLines, "record_loop_setting_keys"));
        this.keysArray.put(parseArrayValues(readLines, "record_timelapse_setting_keys"));
        this.keysArray.put(parseArrayValues(readLines, "photo_normal_setting_keys"));
        this.keysArray.put(parseArrayValues(readLines, "photo_auto_setting_keys"));
        this.keysArray.put(parseArrayValues(readLines, "photo_burst_setting_keys"));
        this.keysArray.put(parseArrayValues(readLines, "photo_time_setting_keys"));
        this.keysArray.put(parseArrayValues(readLines, "system_setting_keys"));
        AppLog.log("XFSetDao_V316", "gArrayKeys: \n" + this.keysArray);
    }

    public final void loadSettings() {
        JSONArray settings = new JSONArray();
        List<String> readLines = readLines(this.langFile);
        // readLines returns an empty list, not null, for a missing file, so the size test is what
        // triggers the fallback to defaultLangFile.
        if ((readLines != null ? readLines.size() : 0) <= 0) {
            AppLog.log("XFSetDao_V316", "langfile is null, use default language english!");
            readLines = readLines(this.defaultLangFile);
        }
        try {
            // keysArray must already be set by loadKeys; load runs the two methods in that order
            // on the same thread.
            int length = this.keysArray.length();
            for (int i = 0; i < length; i++) {
                JSONArray keys = (JSONArray) this.keysArray.get(i);
                JSONArray items = new JSONArray();
                for (int j = 0; j < keys.length(); j++) {
                    String key = keys.getString(j);
                    // The wireless reset key is looked up under the ml_device_wireless name.
                    if (key.equals("ml_device_wireless_reset")) {
                        key = "ml_device_wireless";
                    }
                    items.put(buildSettingItem(readLines, key));
                }
                // the system settings group also gets the SD card info entry
                if (i == 8) {
                    items.put(buildSettingItem(readLines, "ml_device_deviceinfo_sd"));
                }
                settings.put(items);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Also runs after a JSONException, publishing only the groups completed before it.
        this.settingsArray = settings;
    }

    @Override
    public JSONArray getSettings() {
        return this.settingsArray;
    }

    /**
     * Scans the language lines for the tag's string line and takes its text as the name. It then
     * keeps scanning for a string-array with the same name and collects its item texts until the
     * closing tag. For example, the lines string ml_a = Size, string-array ml_a, item 1080P, item
     * 720P and the closing tag give name Size, values [1080P, 720P] and type 0. Type 2 marks an
     * item with no values. An unmatched tag gives an empty name and type 2.
     */
    public final JSONObject buildSettingItem(List<String> list, String tag) {
        JSONObject item = new JSONObject();
        int size = list.size();
        boolean foundName = false;
        boolean foundArray = false;
        String name = "";
        JSONArray values = new JSONArray();
        for (int i = 0; i < size; i++) {
            String line = list.get(i);
            if (!foundName) {
                if (line.contains("<string name=\"" + tag + "\">")) {
                    name = line.replace(" <string name=\"" + tag + "\">", "").replace("</string>", "").trim();
                    // These four tags stop right after the name, so their values stay empty and
                    // they come out as type 2.
                    if (tag.equals("ml_device_format") || tag.equals("ml_device_resetfactory") || tag.equals("ml_device_wireless_reset") || tag.equals("ml_device_deviceinfo_sd")) {
                        break;
                    }
                    foundName = true;
                }
            } else if (!foundArray) {
                // The array is searched only after the name line is found, so the string-array
                // must come after its string line.
                if (line.contains("<string-array name=\"" + tag + "\">")) {
                    foundArray = true;
                }
            } else if (line.contains("</string-array>")) {
                break;
            } else if (line.contains("<item>")) {
                values.put(line.replace("<item>", "").replace("</item>", "").trim());
            }
        }
        try {
            item.put("tag", tag);
            item.put("name", name);
            if (values.length() <= 0) {
                item.put("type", 2);
            } else {
                item.put("type", 0);
            }
            item.put("values", values);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return item;
    }

    @Override
    public JSONObject findItem(String tag) {
        JSONArray settings = this.settingsArray;
        int length = settings.length();
        for (int i = 0; i < length; i++) {
            try {
                JSONArray items = (JSONArray) settings.get(i);
                for (int j = 0; j < items.length(); j++) {
                    JSONObject item = items.getJSONObject(j);
                    if (item.getString("tag").equals(tag)) {
                        AppLog.log("XFSetDao_V316", "tag:" + tag + " item:" + item);
                        return item;
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
                break;
            }
        }
        return null;
    }

    @Override
    public String getValue(String tag, int index) {
        JSONObject item = findItem(tag);
        if (item != null) {
            try {
                JSONArray values = item.getJSONArray("values");
                int length = values.length();
                // Clamps index into 0..length-1. With three values, 5 becomes 2 and -1 becomes 0.
                if (index > length - 1) {
                    index = length - 1;
                } else if (index < 0) {
                    index = 0;
                }
                // For an item with no values the clamp gives -1. The failed lookup is caught below
                // and null is returned.
                return (String) values.get(index);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    public XmlSettingsDao(DeviceController deviceService) {
        this.dataProvider = deviceService;
    }

    @Override
    public void load() {
        this.langFile = this.dataProvider.deviceInfo.getLanguageFilePath();
        this.dataProvider.deviceInfo.getLanguage();
        this.defaultLangFile = this.dataProvider.deviceInfo.getDefaultLanguageFilePath();
        this.keysFile = this.dataProvider.deviceInfo.getSettingKeysFilePath();
        // The file reads run off the calling thread, so load returns before the settings are
        // available.
        new Thread(new Runnable() {
            @Override
            public void run() {
                XmlSettingsDao.this.loadKeys();
                XmlSettingsDao.this.loadSettings();
                int length = XmlSettingsDao.this.settingsArray.length();
                for (int i = 0; i < length; i++) {
                    try {
                        ErrorLog.log("XFSetDao_V316", "gArrayLangFile[" + i + "]:\n" + XmlSettingsDao.this.settingsArray.get(i));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        }).start();
    }

    /**
     * A missing file or a read error yields the lines read so far, possibly none, so the returned
     * list is never null. Both readers are closed in finally.
     */
    private List<String> readLines(String path) {
        File file = new File(path);
        List<String> lines = new ArrayList<>();
        if (file.exists()) {
            FileReader fileReader = null;
            BufferedReader bufferedReader = null;
            try {
                fileReader = new FileReader(file);
                bufferedReader = new BufferedReader(fileReader);
                while (true) {
                    String readLine = bufferedReader.readLine();
                    if (readLine == null) {
                        break;
                    }
                    lines.add(readLine);
                }
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                try {
                    if (bufferedReader != null) {
                        bufferedReader.close();
                    }
                    if (fileReader != null) {
                        fileReader.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return lines;
    }

    /**
     * Starts collecting at the first line that contains arrayName anywhere and stops at the next
     * closing string-array tag. Each item line in between contributes its trimmed text. If the
     * name never appears, the result is empty.
     */
    public final JSONArray parseArrayValues(List<String> list, String arrayName) {
        JSONArray values = new JSONArray();
        boolean inArray = false;
        for (String line : list) {
            if (!inArray && line.contains(arrayName)) {
                inArray = true;
            } else if (inArray) {
                if (line.contains("<item>")) {
                    values.put(line.replace("<item>", "").replace("</item>", "").trim());
                } else if (line.contains("</string-array>")) {
                    break;
                }
            }
        }
        return values;
    }

    /**
     * These static accessors forward to the instance's settingsArray field and to its two loading
     * steps.
     */
    public static JSONArray getSettingsArrayOf(XmlSettingsDao settingsDao) {
        return settingsDao.settingsArray;
    }

    public static void loadKeysHelper(XmlSettingsDao settingsDao) {
        settingsDao.loadKeys();
    }

    public static void loadSettingsHelper(XmlSettingsDao settingsDao) {
        settingsDao.loadSettings();
    }
}
