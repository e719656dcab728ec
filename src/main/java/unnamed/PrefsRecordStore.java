/*
 * Stores, for each app ID and bundle ID, a list of records keyed by SDK version and CPU type, each
 * holding a content string, in SharedPreferences. Reads go through loadRaw, then Record.fromJson,
 * then a scan for a match. Writes load the same list, update or append a record, and pass
 * Record.toJson through saveRaw, which encrypts and encodes the text before committing it.
 * Instances are cached per app ID in a static map, so getInstance hands out one store per ID.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public final class PrefsRecordStore {

    // ================== 静态工厂 ==================
    public static final class InstanceCache {
        /**
         * Keyed by app ID; this class never removes entries.
         */
        public static Map<String, PrefsRecordStore> instances = new HashMap<>();

    }

    /**
     * Returns null for a null config or an empty app ID. Otherwise it creates the store on the
     * first request and returns the cached one afterwards, even if a later config object with the
     * same ID differs.
     */
    public static PrefsRecordStore getInstance(AppConfig source) {
        if (source == null || TextUtils.isEmpty(source.getAppId())) {
            return null;
        }
        if (InstanceCache.instances.get(source.getAppId()) == null) {
            InstanceCache.instances.put(source.getAppId(), new PrefsRecordStore(source));
        }
        return InstanceCache.instances.get(source.getAppId());
    }

    public AppConfig source;

    public PrefsRecordStore(AppConfig source) {
        this.source = source;
    }

    // ================== SharedPreferences 实际读写 ==================

    public static String loadRaw(Context ctx, String aID, String bundleId) {
        // The preferences file name is a fixed prefix plus a hash of the app ID, so each app ID
        // gets its own file. The key is "ik" plus the bundle ID, and a null bundle ID becomes
        // "iknull".
        String prefsName = "C7ADB20F22F238708BA5EE26D0401DB9" + HashUtils.hash(aID);
        String key = "ik".concat(String.valueOf(bundleId));
        if (TextUtils.isEmpty(key)) {
            return "";
        }
        // Reverses saveRaw: decodes the stored string to bytes, decrypts them and turns them back
        // into text; a missing key sends getString's default through the same chain.
        String value = ByteCodec.toText(DataCipher.decrypt(ByteCodec.decode(ctx.getSharedPreferences(prefsName, 0).getString(key, ""))));
        return value;
    }

    public static void saveRaw(Context ctx, String aID, String bundleId, String content) {
        // Nothing is written for null content or an empty app ID.
        if (content == null || TextUtils.isEmpty(aID)) return;
        String prefsName = "C7ADB20F22F238708BA5EE26D0401DB9" + HashUtils.hash(aID);
        String key = "ik".concat(String.valueOf(bundleId));
        if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(prefsName) && !TextUtils.isEmpty(content)) {
            // Text becomes bytes, is encrypted, then encoded to a string that preferences can
            // store.
            String encoded = ByteCodec.encode(DataCipher.encrypt(ByteCodec.toBytes(content)));
            SharedPreferences.Editor editor = ctx.getSharedPreferences(prefsName, 0).edit();
            editor.putString(key, encoded);
            // commit writes synchronously, so the data is persisted by the time putRecord returns.
            editor.commit();
        }
    }

    // ================== 核心记录逻辑 ==================

    public String queryContent(Context context, String sdkVersion, String cpuType, String bundleId) {
        // Returns null when the context, the config or the app ID is missing. Returns "" when no
        // records are stored for this bundle, the content of the first matching record when one
        // matches, and null when records exist but none match.
        if (context == null || source == null || TextUtils.isEmpty(source.getAppId())) return null;
        List<Record> recordStore = Record.fromJson(loadRaw(context, source.getAppId(), bundleId));
        if (recordStore.size() == 0) return "";
        for (int i = 0; i < recordStore.size(); i++) {
            Record record = recordStore.get(i);
            // An empty sdkVersion or cpuType acts as a wildcard, so with both empty the first
            // record wins.
            if (record.matches(sdkVersion, cpuType)) {
                return Record.getContent(record);
            }
        }
        return null;
    }

    /**
     * Loads the stored list, replaces the content of the first record that matches or appends a
     * new record when none does, then saves the whole list back.
     */
    public void putRecord(Context context, String sdkVersion, String cpuType, String bundleId, String content) {
        if (context == null || source == null || TextUtils.isEmpty(source.getAppId())) return;
        List<Record> recordList = Record.fromJson(loadRaw(context, source.getAppId(), bundleId));
        for (int i = 0; i < recordList.size(); i++) {
            Record record = recordList.get(i);
            if (record.matches(sdkVersion, cpuType)) {
                // With an empty sdkVersion or cpuType this updates whichever record matches first
                // instead of adding a new one.
                Record.setContent(record, content);
                saveRaw(context, source.getAppId(), bundleId, Record.toJson(recordList).toString());
                return;
            }
        }
        recordList.add(new Record(sdkVersion, cpuType, content));
        // If content is null or empty, toJson leaves this record out, and on the update path it
        // leaves out the existing one, so storing empty content removes the entry.
        saveRaw(context, source.getAppId(), bundleId, Record.toJson(recordList).toString());
    }

    // ================== 内部数据类 ==================

    public static final class Record {
        public String sdkVersion;
        public String cpuType;
        public String content;

        public Record(String sdkVersion, String cpuType, String content) {
            this.sdkVersion = sdkVersion;
            this.cpuType = cpuType;
            this.content = content;
        }

        // 参数为空时视为与本记录相同
        public final boolean matches(String version, String cpu) {
            // Example: a record ("1.0", "arm64") matches ("", "arm64") and ("1.0", null) but not
            // ("2.0", "").
            String expectedVersion = TextUtils.isEmpty(version) ? this.sdkVersion : version;
            if (TextUtils.isEmpty(cpu)) cpu = this.cpuType;
            // equals is called on this record's own fields, so its sdkVersion and cpuType must be
            // non-null.
            return this.sdkVersion.equals(expectedVersion) && this.cpuType.equals(cpu);
        }

        public static String getContent(Record r) {
            return r.content;
        }

        public static String setContent(Record r, String nc) {
            r.content = nc;
            return nc;
        }

        public static List<Record> fromJson(String jsonStr) {
            // Null or empty input gives an empty mutable list, which putRecord then appends to.
            if (TextUtils.isEmpty(jsonStr)) return new ArrayList<>();
            List<Record> list = new ArrayList<>();
            try {
                JSONArray jsonArray = new JSONArray(jsonStr);
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                    Record record = null;
                    try {
                        // optString yields "" for a missing field, so a record with missing keys
                        // still loads.
                        record = new Record(jsonObject.optString("sdkVersion"), jsonObject.optString("cpuType"), jsonObject.optString("content"));
                    } catch (Throwable ignored) {
                    }
                    // If construction threw, a null is added in that slot; toJson later skips null
                    // entries.
                    list.add(record);
                }
            } catch (Throwable e) {
                // Any parse failure, including an element that is not an object, discards every
                // record read so far and yields an empty list.
                list = new ArrayList<>();
            }
            return list;
        }

        public static JSONArray toJson(List<Record> list) {
            JSONArray jsonArray = new JSONArray();
            for (Record record : list) {
                // Null records and records with empty content are left out, which is how an entry
                // is removed.
                if (record == null || TextUtils.isEmpty(record.content)) continue;
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("sdkVersion", record.sdkVersion);
                    jsonObject.put("cpuType", record.cpuType);
                    jsonObject.put("content", record.content);
                } catch (Throwable e) {
                    // If a put throws, an empty object is written in that slot instead.
                    jsonObject = new JSONObject();
                }
                jsonArray.put(jsonObject);
            }
            return jsonArray;
        }
    }
}
