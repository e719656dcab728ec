/*
 * Holds the static tables that link the app's setting keys to device short codes, older key names,
 * display labels and (label, value) option lists, along with the per-model key lists. Each key
 * constant's string equals its own name, and the tables use these constants as keys or values, so
 * one key can be followed from table to table: VIDEO_LOOP_KEY gives "cyc" in KEY_VALUE_MAP and
 * "rec_split_duration" in KEY_LEGACY_MAP. keysForModel picks the keys to show for a model string.
 * The getters return the same static tables, which are built once when the class is initialised.
 */
package unnamed;

import java.util.List;
import java.util.Map;

import kotlin.Pair;
import kotlin.TuplesKt;
import kotlin.collections.CollectionsKt;
import org.jetbrains.annotations.Nullable;
import org.jetbrains.annotations.NotNull;

/**
 * Setting keys, device key mappings, display labels and option lists for the camera settings.
 */
public final class DeviceSettings {

    // ---------- Config keys ----------
    @NotNull
    public static final String PHOTO_RESO_KEY = "PHOTO_RESO";
    /**
     * SELF_TIMER_KEY and BURST_SHOT_KEY appear only in KEY_VALUE_MAP, under codes "phm" and "cyt".
     * No model key list includes them, and they have no labels or options.
     */
    @NotNull
    public static final String SELF_TIMER_KEY = "SELF_TIMER";
    @NotNull
    public static final String BURST_SHOT_KEY = "BURST_SHOT";
    @NotNull
    public static final String PHOTO_QUALITY_KEY = "PHOTO_QUALITY";
    @NotNull
    public static final String PHOTO_SHARPNESS_KEY = "PHOTO_SHARPNESS";
    @NotNull
    public static final String WHITE_BALANCE_KEY = "WHITE_BALANCE";
    @NotNull
    public static final String PHOTO_ISO_KEY = "PHOTO_ISO";
    /**
     * PHOTO_EXP_KEY and VIDEO_EXP_KEY both map to "exp" in KEY_VALUE_MAP, so the code alone cannot
     * tell them apart. LEGACY_KEY_MAP resolves "exp" only to VIDEO_EXP_KEY.
     */
    @NotNull
    public static final String PHOTO_EXP_KEY = "PHOTO_EXP";
    @NotNull
    public static final String ANTI_TREMOR_KEY = "ANTI_TREMOR";
    /**
     * PHOTO_DATE_KEY shares the code "dat" with VIDEO_DATE_KEY in KEY_VALUE_MAP. LEGACY_KEY_MAP
     * turns "dat" back into VIDEO_DATE_KEY, never into this key.
     */
    @NotNull
    public static final String PHOTO_DATE_KEY = "PHOTO_DATE";
    @NotNull
    public static final String FAST_SCA_KEY = "FAST_SCA";
    @NotNull
    public static final String PHOTO_COLOR_KEY = "PHOTO_COLOR";
    @NotNull
    public static final String BROWSE_MODE_KEY = "BROWSE_MODE";
    @NotNull
    public static final String FILE_LOCK_KEY = "FILE_LOCK";
    @NotNull
    public static final String CAM_BIT_KEY = "CAM_BIT";
    @NotNull
    public static final String REC_TIME_KEY = "REC_TIME";
    /**
     * MONITOR_TIME_KEY has the code "key_0", the legacy name "timelapse_rate", and options from
     * "0" to "48", where each value matches the hour count in its label.
     */
    @NotNull
    public static final String MONITOR_TIME_KEY = "MONITOR_TIME";
    @NotNull
    public static final String FORWARD_MEDIA_FILES_LIST_KEY = "FORWARD_MEDIA_FILES_LIST";
    @NotNull
    public static final String BEHIND_MEDIA_FILES_LIST_KEY = "BEHIND_MEDIA_FILES_LIST";
    @NotNull
    public static final String THUMBNAILS_KEY = "THUMBNAILS";
    @NotNull
    public static final String MULTI_COVER_FIGURE_KEY = "MULTI_COVER_FIGURE";
    @NotNull
    public static final String PRODUCT_INFO_KEY = "PRODUCT_INFO";
    @NotNull
    public static final String CTP_KEEP_ALIVE_KEY = "CTP_KEEP_ALIVE";
    @NotNull
    public static final String KEEP_ALIVE_INTERVAL_KEY = "KEEP_ALIVE_INTERVAL";
    /**
     * VIDEO_PARAM_KEY has a label and a legacy name but no entry in KEY_VALUE_MAP, so a code
     * lookup for it returns null.
     */
    @NotNull
    public static final String VIDEO_PARAM_KEY = "VIDEO_PARAM";
    @NotNull
    public static final String VIDEO_SIZE_KEY = "VIDEO_SIZE";
    @NotNull
    public static final String PULL_VIDEO_PARAM_KEY = "PULL_VIDEO_PARAM";
    @NotNull
    public static final String VIDEO_LOOP_KEY = "VIDEO_LOOP";
    @NotNull
    public static final String VIDEO_WDR_KEY = "VIDEO_WDR";
    @NotNull
    public static final String VIDEO_EXP_KEY = "VIDEO_EXP";
    @NotNull
    public static final String VIDEO_MIC_KEY = "VIDEO_MIC";
    @NotNull
    public static final String LIGHT_FRE_KEY = "LIGHT_FRE";
    @NotNull
    public static final String AUTO_SHUTDOWN_KEY = "AUTO_SHUTDOWN";
    @NotNull
    public static final String SCREEN_PRO_KEY = "SCREEN_PRO";
    /**
     * KEY_VOICE_KEY is in both base key lists. Its options are the two-entry "0"/"1" pair that it
     * shares with the other on/off settings.
     */
    @NotNull
    public static final String KEY_VOICE_KEY = "KEY_VOICE";
    /**
     * BOARD_VOICE_KEY is in neither base list. It reaches a model's key list only through the
     * second branch of keysForModel.
     */
    @NotNull
    public static final String BOARD_VOICE_KEY = "BOARD_VOICE";
    @NotNull
    public static final String LANGUAGE_KEY = "LANGUAGE";
    @NotNull
    public static final String TV_MODE_KEY = "TV_MODE";
    @NotNull
    public static final String DOUBLE_VIDEO_KEY = "DOUBLE_VIDEO";
    @NotNull
    public static final String MOVE_CHECK_KEY = "MOVE_CHECK";
    @NotNull
    public static final String VIDEO_DATE_KEY = "VIDEO_DATE";
    @NotNull
    public static final String VIDEO_CAR_NUM_KEY = "VIDEO_CAR_NUM";
    @NotNull
    public static final String GRA_SEN_KEY = "GRA_SEN";
    @NotNull
    public static final String VIDEO_PAR_CAR_KEY = "VIDEO_PAR_CAR";
    @NotNull
    public static final String VIDEO_INV_KEY = "VIDEO_INV";
    /**
     * SYSTEM_DEFAULT_KEY only has the code "def". It has no label, no options and no place in any
     * key list.
     */
    @NotNull
    public static final String SYSTEM_DEFAULT_KEY = "SYSTEM_DEFAULT";

    /**
     * Shared instance used to call keysForModel and the getters. It has no instance fields, so it
     * only passes on the static tables.
     */
    @NotNull
    public static final DeviceSettings INSTANCE = new DeviceSettings();

    /** Settings keys used for models other than T380 */
    @NotNull
    public static final List<String> T380_KEYS = CollectionsKt.listOf(new String[]{
        VIDEO_SIZE_KEY,
        VIDEO_LOOP_KEY,
        LIGHT_FRE_KEY,
        GRA_SEN_KEY,
        VIDEO_PAR_CAR_KEY,
        MONITOR_TIME_KEY,
        VIDEO_INV_KEY,
        VIDEO_MIC_KEY,
        VIDEO_DATE_KEY,
        KEY_VOICE_KEY,
        PHOTO_RESO_KEY,
        PHOTO_QUALITY_KEY
    });

    /** Settings keys used for T380 models */
    @NotNull
    public static final List<String> DEFAULT_KEYS = CollectionsKt.listOf(new String[]{
        VIDEO_MIC_KEY,
        VIDEO_SIZE_KEY,
        VIDEO_LOOP_KEY,
        VIDEO_DATE_KEY,
        LIGHT_FRE_KEY,
        GRA_SEN_KEY,
        SCREEN_PRO_KEY,
        KEY_VOICE_KEY,
        VIDEO_PAR_CAR_KEY,
        VIDEO_INV_KEY
    });

    /**
     * Maps each setting key to the short code the device side uses. The values are not unique
     * ("exp" and "dat" each appear twice), so only the key-to-code direction is one-to-one.
     */
    @NotNull
    public static final Map<String, String> KEY_VALUE_MAP = kotlin.collections.MapsKt.mapOf(
        TuplesKt.to(VIDEO_SIZE_KEY, "val"),
        TuplesKt.to(VIDEO_LOOP_KEY, "cyc"),
        TuplesKt.to(VIDEO_WDR_KEY, "wdr"),
        TuplesKt.to(VIDEO_EXP_KEY, "exp"),
        TuplesKt.to(VIDEO_MIC_KEY, "mic"),
        TuplesKt.to(LIGHT_FRE_KEY, "fre"),
        TuplesKt.to(AUTO_SHUTDOWN_KEY, "aff"),
        TuplesKt.to(SCREEN_PRO_KEY, "pro"),
        TuplesKt.to(KEY_VOICE_KEY, "kvo"),
        TuplesKt.to(BOARD_VOICE_KEY, "bvo"),
        TuplesKt.to(LANGUAGE_KEY, "lag"),
        TuplesKt.to(TV_MODE_KEY, "tvm"),
        TuplesKt.to(DOUBLE_VIDEO_KEY, "two"),
        TuplesKt.to(MOVE_CHECK_KEY, "mot"),
        TuplesKt.to(VIDEO_DATE_KEY, "dat"),
        TuplesKt.to(VIDEO_CAR_NUM_KEY, "num"),
        TuplesKt.to(GRA_SEN_KEY, "gra"),
        TuplesKt.to(VIDEO_PAR_CAR_KEY, "par"),
        TuplesKt.to(VIDEO_INV_KEY, "gap"),
        TuplesKt.to(MONITOR_TIME_KEY, "key_0"),
        TuplesKt.to(SYSTEM_DEFAULT_KEY, "def"),
        TuplesKt.to(PHOTO_RESO_KEY, "res"),
        TuplesKt.to(SELF_TIMER_KEY, "phm"),
        TuplesKt.to(BURST_SHOT_KEY, "cyt"),
        TuplesKt.to(PHOTO_QUALITY_KEY, "qua"),
        TuplesKt.to(PHOTO_SHARPNESS_KEY, "acu"),
        TuplesKt.to(WHITE_BALANCE_KEY, "wbl"),
        TuplesKt.to(PHOTO_ISO_KEY, "iso"),
        TuplesKt.to(PHOTO_EXP_KEY, "exp"),
        TuplesKt.to(ANTI_TREMOR_KEY, "sok"),
        TuplesKt.to(PHOTO_DATE_KEY, "dat"),
        TuplesKt.to(FAST_SCA_KEY, "sca"),
        TuplesKt.to(PHOTO_COLOR_KEY, "col")
    );

    /**
     * Maps older or alternate setting names to current keys. It is many-to-one: both "2002" and
     * "rec_resolution" give VIDEO_SIZE_KEY. KEY_LEGACY_MAP goes the other way but sends
     * VIDEO_PARAM_KEY and VIDEO_SIZE_KEY both to "rec_resolution", so VIDEO_PARAM_KEY makes a
     * round trip back as VIDEO_SIZE_KEY.
     */
    @NotNull
    public static final Map<String, String> LEGACY_KEY_MAP = kotlin.collections.MapsKt.mapOf(
        TuplesKt.to("2002", VIDEO_SIZE_KEY),
        TuplesKt.to("rec_resolution", VIDEO_SIZE_KEY),
        TuplesKt.to("mic", VIDEO_MIC_KEY),
        TuplesKt.to("res", PHOTO_RESO_KEY),
        TuplesKt.to("qau", PHOTO_QUALITY_KEY),
        TuplesKt.to("rec_split_duration", VIDEO_LOOP_KEY),
        TuplesKt.to("fre", LIGHT_FRE_KEY),
        TuplesKt.to("dat", VIDEO_DATE_KEY),
        TuplesKt.to("screen_saver", GRA_SEN_KEY),
        TuplesKt.to("screen_off_time", SCREEN_PRO_KEY),
        TuplesKt.to("screen_standby", KEY_VOICE_KEY),
        TuplesKt.to("park_gsr_sensitivity", VIDEO_PAR_CAR_KEY),
        TuplesKt.to("timelapse_rate", MONITOR_TIME_KEY),
        TuplesKt.to("gap", VIDEO_INV_KEY),
        TuplesKt.to("bvo", BOARD_VOICE_KEY),
        TuplesKt.to("exp", VIDEO_EXP_KEY)
    );

    /** Setting KEY → legacy setting key. */
    @NotNull
    public static final Map<String, String> KEY_LEGACY_MAP = kotlin.collections.MapsKt.mapOf(
        TuplesKt.to(VIDEO_PARAM_KEY, "rec_resolution"),
        TuplesKt.to(VIDEO_SIZE_KEY, "rec_resolution"),
        TuplesKt.to(VIDEO_MIC_KEY, "mic"),
        TuplesKt.to(PHOTO_RESO_KEY, "res"),
        TuplesKt.to(PHOTO_QUALITY_KEY, "qau"),
        TuplesKt.to(VIDEO_LOOP_KEY, "rec_split_duration"),
        TuplesKt.to(LIGHT_FRE_KEY, "fre"),
        TuplesKt.to(GRA_SEN_KEY, "screen_saver"),
        TuplesKt.to(SCREEN_PRO_KEY, "screen_off_time"),
        TuplesKt.to(KEY_VOICE_KEY, "screen_standby"),
        TuplesKt.to(VIDEO_PAR_CAR_KEY, "park_gsr_sensitivity"),
        TuplesKt.to(MONITOR_TIME_KEY, "timelapse_rate"),
        TuplesKt.to(VIDEO_INV_KEY, "gap"),
        TuplesKt.to(VIDEO_DATE_KEY, "dat"),
        TuplesKt.to(BOARD_VOICE_KEY, "bvo"),
        TuplesKt.to(VIDEO_EXP_KEY, "exp")
    );

    /** Display labels per setting KEY */
    @NotNull
    public static final Map<String, String> KEY_LABEL_MAP = kotlin.collections.MapsKt.mapOf(
        TuplesKt.to("VIDEO_PARAM", "视频分辨率"),
        TuplesKt.to(VIDEO_SIZE_KEY, "视频分辨率"),
        TuplesKt.to(VIDEO_LOOP_KEY, "影片剪辑时间"),
        TuplesKt.to(LIGHT_FRE_KEY, "频率"),
        TuplesKt.to(GRA_SEN_KEY, "重力感应器"),
        TuplesKt.to(VIDEO_PAR_CAR_KEY, "停车录像"),
        TuplesKt.to(MONITOR_TIME_KEY, "缩时录像"),
        TuplesKt.to(VIDEO_INV_KEY, "缩时录影帧率"),
        TuplesKt.to(VIDEO_MIC_KEY, "录音开关"),
        TuplesKt.to(VIDEO_DATE_KEY, "OSD"),
        TuplesKt.to(SCREEN_PRO_KEY, "screen_standby"),
        TuplesKt.to(KEY_VOICE_KEY, "设备按键音"),
        TuplesKt.to(PHOTO_RESO_KEY, "图片分辨率"),
        TuplesKt.to(BOARD_VOICE_KEY, "开机音效"),
        TuplesKt.to(VIDEO_EXP_KEY, "曝光补偿")
    );

    /**
     * Frame-rate (label, value) pairs kept outside OPTIONS_BY_KEY, so no key lookup returns them;
     * callers reach them through getFpsOptions. Each nonzero value is 1000 divided by the rate in
     * its label: 10fps gives 100, 2fps gives 500, 1fps gives 1000. "off" is 0.
     */
    @NotNull
    public static final List<Pair<String, String>> FPS_OPTIONS = CollectionsKt.listOf(new Pair[]{
        TuplesKt.to("off", "0"),
        TuplesKt.to("10fps", "100"),
        TuplesKt.to("2fps", "500"),
        TuplesKt.to("1fps", "1000")
    });

    /** Key → list of (label, value) pairs */
    @NotNull
    public static final Map<String, List<Pair<String, String>>> OPTIONS_BY_KEY = kotlin.collections.MapsKt.mapOf(
        TuplesKt.to(KEY_VOICE_KEY, CollectionsKt.listOf(new Pair[]{
            TuplesKt.to("关", "0"),
            TuplesKt.to("开", "1")
        })),
        TuplesKt.to(BOARD_VOICE_KEY, CollectionsKt.listOf(new Pair[]{
            TuplesKt.to("关", "0"),
            TuplesKt.to("开", "1")
        })),
        TuplesKt.to(VIDEO_MIC_KEY, CollectionsKt.listOf(new Pair[]{
            TuplesKt.to("关", "0"),
            TuplesKt.to("开", "1")
        })),
        TuplesKt.to(MOVE_CHECK_KEY, CollectionsKt.listOf(new Pair[]{
            TuplesKt.to("关", "0"),
            TuplesKt.to("开", "1")
        })),
        TuplesKt.to(VIDEO_DATE_KEY, CollectionsKt.listOf(new Pair[]{
            TuplesKt.to("关", "0"),
            TuplesKt.to("开", "1")
        })),
        TuplesKt.to(VIDEO_PAR_CAR_KEY, CollectionsKt.listOf(new Pair[]{
            TuplesKt.to("关闭", "0"),
            TuplesKt.to("高", "1"),
            TuplesKt.to("中", "2"),
            TuplesKt.to("低", "3")
        })),
        TuplesKt.to(LIGHT_FRE_KEY, CollectionsKt.listOf(new Pair[]{
            TuplesKt.to("50Hz", "50"),
            TuplesKt.to("60Hz", "60")
        })),
        TuplesKt.to(VIDEO_LOOP_KEY, CollectionsKt.listOf(new Pair[]{
            TuplesKt.to("关闭", "0"),
            TuplesKt.to("1分钟", "1"),
            TuplesKt.to("3分钟", "3"),
            TuplesKt.to("5分钟", "5")
        })),
        TuplesKt.to(MONITOR_TIME_KEY, CollectionsKt.listOf(new Pair[]{
            TuplesKt.to("关闭", "0"),
            TuplesKt.to("1小时", "1"),
            TuplesKt.to("2小时", "2"),
            TuplesKt.to("3小时", "3"),
            TuplesKt.to("8小时", "8"),
            TuplesKt.to("12小时", "12"),
            TuplesKt.to("24小时", "24"),
            TuplesKt.to("48小时", "48")
        })),
        TuplesKt.to(SCREEN_PRO_KEY, CollectionsKt.listOf(new Pair[]{
            TuplesKt.to("off", "0"),
            TuplesKt.to("10sec", "10"),
            TuplesKt.to("30sec", "30"),
            TuplesKt.to("1min", "60"),
            TuplesKt.to("10min", "600")
        })),
        TuplesKt.to(LANGUAGE_KEY, CollectionsKt.listOf(new Pair[]{
            TuplesKt.to("英语", "5"),
            TuplesKt.to("简体", "1"),
            TuplesKt.to("繁体", "2"),
            TuplesKt.to("日语", "3")
        })),
        TuplesKt.to(TV_MODE_KEY, CollectionsKt.listOf(new Pair[]{
            TuplesKt.to("PAL", "0"),
            TuplesKt.to("NTSC", "1")
        })),
        TuplesKt.to(GRA_SEN_KEY, CollectionsKt.listOf(new Pair[]{
            TuplesKt.to("关闭", "0"),
            TuplesKt.to("高", "1"),
            TuplesKt.to("中", "2"),
            TuplesKt.to("低", "3")
        })),
        TuplesKt.to(PHOTO_RESO_KEY, CollectionsKt.listOf(new Pair[]{
            TuplesKt.to("VGA", "0"),
            TuplesKt.to("1.3M", "1"),
            TuplesKt.to("2M", "2"),
            TuplesKt.to("3M", "3"),
            TuplesKt.to("5M", "4"),
            TuplesKt.to("8M", "5"),
            TuplesKt.to("10M", "6"),
            TuplesKt.to("12M", "7")
        })),
        TuplesKt.to(PHOTO_QUALITY_KEY, CollectionsKt.listOf(new Pair[]{
            TuplesKt.to("高", "2"),
            TuplesKt.to("中", "1"),
            TuplesKt.to("低", "0")
        }))
    );

    /** T380 uses DEFAULT_KEYS; A2K6 adds BOARD_VOICE and VIDEO_EXP to T380_KEYS; others get T380_KEYS. */
    @NotNull
    public final List<String> keysForModel(@Nullable String model) {
        // The comparison ignores case and accepts null. "t380" matches here, while a null or
        // unknown model fails both tests and falls through to T380_KEYS.
        if (kotlin.text.StringsKt.equals(model, "T380", true)) {
            // Returns the ten-key list. Unlike T380_KEYS, it includes SCREEN_PRO_KEY and leaves
            // out MONITOR_TIME_KEY, PHOTO_RESO_KEY and PHOTO_QUALITY_KEY.
            return DEFAULT_KEYS;
        }
        if (kotlin.text.StringsKt.equals(model, "A2K6", true)) {
            // plus builds a new list on every call: the twelve T380_KEYS entries followed by
            // BOARD_VOICE_KEY and VIDEO_EXP_KEY, fourteen in all. The shared T380_KEYS list is
            // left unchanged.
            return kotlin.collections.CollectionsKt.plus(T380_KEYS, CollectionsKt.listOf(new String[]{BOARD_VOICE_KEY, VIDEO_EXP_KEY}));
        }
        // Reached for every other model string and for null, so callers always get a non-null
        // list.
        return T380_KEYS;
    }

    @NotNull
    public final Map<String, String> getLegacyKeyMap() {
        // Returns the static map itself rather than a copy, so every caller shares one instance.
        // Use it to turn legacy names into keys before looking them up in the other tables.
        return LEGACY_KEY_MAP;
    }

    @NotNull
    public final Map<String, List<Pair<String, String>>> getOptionsByKey() {
        // List order is display order, and the value is not always the position in the list.
        // LANGUAGE_KEY lists "5" first, and PHOTO_QUALITY_KEY runs "2", "1", "0". To find the
        // label for a stored value, match on the pair's second element, not on its index. Keys
        // without options, such as VIDEO_SIZE_KEY or VIDEO_INV_KEY, return null from get.
        return OPTIONS_BY_KEY;
    }

    @NotNull
    public final Map<String, String> getKeyLabelMap() {
        // Labels come from KEY_LABEL_MAP. VIDEO_PARAM and VIDEO_SIZE_KEY share the same label.
        // Keys in the model lists that have no entry, such as PHOTO_QUALITY_KEY, return null, so
        // callers need a fallback text.
        return KEY_LABEL_MAP;
    }

    @NotNull
    public final List<String> getT380Keys() {
        // This twelve-key list is what keysForModel returns for any model other than the T380
        // match. It is also the base that the second branch extends.
        return T380_KEYS;
    }

    @NotNull
    public final List<String> getDefaultKeys() {
        // This list is what keysForModel returns when the model equals "T380", ignoring case.
        return DEFAULT_KEYS;
    }

    @NotNull
    public final List<Pair<String, String>> getFpsOptions() {
        // The same shared list is returned on every call. Each pair holds the display label first
        // and the stored value second.
        return FPS_OPTIONS;
    }

    @NotNull
    public final Map<String, String> getKeyValueMap() {
        // Reverse lookups against this map must handle the duplicate codes "exp" and "dat", which
        // each match two keys.
        return KEY_VALUE_MAP;
    }

    @NotNull
    public final Map<String, String> getKeyLegacyMap() {
        // Not every entry round-trips through LEGACY_KEY_MAP. VIDEO_PARAM_KEY comes back as
        // VIDEO_SIZE_KEY, and "2002" has no reverse entry here.
        return KEY_LEGACY_MAP;
    }
}
