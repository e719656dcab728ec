/*
 * Builds maps of IJK player options, each keyed by a (category, name) pair, choosing one preset
 * either from a numeric player type or from a stream URL. getOptionsForType tests type 10 first,
 * then the detected device type, then the remaining type values, and falls back to a check on the
 * model name. The static enabled flag is shared by every instance through getEnabled and
 * setEnabled, and it decides whether a cartrack entry is added to the type-based result.
 * getOptionsForUrl splits only on whether the lowercased URL starts with "rtsp", and
 * buildDefaultOptions supplies the type 10 preset. Every call builds a fresh HashMap whose values
 * are Long, Integer or String objects, so callers may change a result without affecting later
 * calls.
 */
package unnamed;

import java.util.HashMap;
import java.util.Map;

import kotlin.Pair;
import kotlin.text.StringsKt;
import org.jetbrains.annotations.NotNull;

/**
 * Provides IJK player options for player types and stream URLs.
 */
public final class IjkOptionsProvider {
    
    /**
     * Shared instance that the static buildOptions delegates to. The class has no per-instance
     * state, so for the same flag, device and feature state, any instance returns equal maps.
     */
    @NotNull
    public static final IjkOptionsProvider INSTANCE = new IjkOptionsProvider();
    
    // 是否添加 cartrack 选项
    public static boolean enabled = true;

    /**
     * Reads the static field, so it gives the same value through INSTANCE, through any other
     * instance, or through direct access to the public field.
     */
    public boolean getEnabled() {
        return enabled;
    }

    /**
     * Writes the static field. The change affects only getOptionsForType calls made afterwards,
     * and maps already returned keep or lack their cartrack entry as they were built.
     */
    public void setEnabled(boolean value) {
        enabled = value;
    }

    // Builds an option key from category and name.
    private static Pair<Integer, String> of(int category, String name) {
        // Pair compares both components, so the same name in different categories makes separate
        // keys: (1, "fflags") and (4, "fflags") do not replace each other in a map.
        return new Pair<>(category, name);
    }

    /**
     * Get IJK options for the given player type.
     * Type 10 returns the default options.
     */
    /** getOptionsForType on the shared instance, as QzCase calls it. */
    @NotNull
    public static Map<Pair<Integer, String>, Object> buildOptions(int type) {
        // Returns exactly what INSTANCE.getOptionsForType(type) returns, including the type 10
        // shortcut and the cartrack step.
        return INSTANCE.getOptionsForType(type);
    }

    /**
     * Picks one preset in a fixed order. Type 10 returns the default map at once. Otherwise a
     * detected device type of 6 wins over every other type value. Then types 0, 6, 3, 2 and 4 are
     * tested, and any other type goes to the model-name check. For example, type 3 on a device
     * whose detectDeviceType returns 6 gets the device-6 preset, not the type 3 one.
     */
    @NotNull
    public Map<Pair<Integer, String>, Object> getOptionsForType(int type) {
        // Returning here skips the cartrack step at the end, so a type 10 map never carries that
        // entry, even while enabled is true.
        if (type == 10) {
            LogFileManager.INSTANCE.log("F23====IjkGenerateOptions");
            return buildDefaultOptions();
        }
        // A new map per call, filled by exactly one of the branches below plus the optional
        // cartrack entry.
        Map<Pair<Integer, String>, Object> options = new HashMap<>();
        // DeviceConfig is read again further down: for the model name in the fallback branch and
        // for getCacheEnabled in the cartrack step.
        DeviceConfig deviceConfig = DeviceConfig.INSTANCE;

        // This device check runs before any type comparison, so on such a device the type argument
        // matters only for the value 10 handled above.
        if (deviceConfig.detectDeviceType() == 6) {
            System.out.println("ajsvfbashyfvbashf  ====IjkGenerateOptions  1");
            System.out.println("============  getIjkOptions  PRODUCT_MS_OY");
            // The hevc entry reads FeatureFlags at call time and gives 1L when it is enabled and
            // 0L otherwise. Types 2 and 4 and the default map fix this entry at 0L, and the
            // WHKP054 branch leaves it out.
            options.put(of(4, "mediacodec-hevc"), FeatureFlags.INSTANCE.isEnabled() ? 1L : 0L);
            options.put(of(1, "analyzeduration"), 1L);
            options.put(of(1, "fflags"), "nobuffer"); // 避免不必要的缓冲
            options.put(of(1, "analyzemaxduration"), 5000L);
            options.put(of(1, "flush_packets"), 1L);
            options.put(of(1, "probesize"), 4096L); // 4KB
            options.put(of(4, "start-on-prepared"), 1L);
            // Values in this map mix Integer and Long boxes, for example 0 here against 1L just
            // above. Whatever applies these options receives them as Object, so it has to accept
            // both kinds.
            options.put(of(4, "packet-buffering"), 0); // 禁止缓冲
            options.put(of(4, "infbuf"), 1);
            options.put(of(4, "framedrop"), 5);
            options.put(of(4, "fps"), 30); // 设置目标帧率
            options.put(of(4, "fast"), 1); // 启用快速模式
            options.put(of(4, "no_delay"), 1); // 禁用延迟
            options.put(of(2, "flags"), "low_delay");
            options.put(of(1, "dns_cache_clear"), 1);
            options.put(of(4, "mediacodec"), 0);
            options.put(of(4,"mediacodec-auto-rotate"),0);
            options.put(of(4, "mediacodec-handle-resolution-change"), 0);
            options.put(of(2, "skip_loop_filter"), 0);
            options.put(of(1, "http-detect-range-support"), 0);
            options.put(of(4, "max-buffer-size"), 1024); // 最大缓冲区大小
            options.put(of(4, "min-frames"), 2); // 最小帧数
            options.put(of(4, "max_cached_duration"), 300); // 最大缓存时长

        } else if (type == 0) {
            // Type 0 puts the same keys with the same values as the device-6 branch above.
            System.out.println("ajsvfbashyfvbashf  ====IjkGenerateOptions  2");
            options.put(of(4, "mediacodec-hevc"), FeatureFlags.INSTANCE.isEnabled() ? 1L : 0L);
            options.put(of(1, "analyzeduration"), 1L);
            options.put(of(1, "fflags"), "nobuffer"); // 避免不必要的缓冲
            options.put(of(1, "analyzemaxduration"), 5000L);
            options.put(of(1, "flush_packets"), 1L);
            options.put(of(1, "probesize"), 4096L); // 4KB
            options.put(of(4, "start-on-prepared"), 1L);
            options.put(of(4, "packet-buffering"), 0); // 禁止缓冲
            options.put(of(4, "infbuf"), 1);
            options.put(of(4, "framedrop"), 5);
            options.put(of(4, "fps"), 30); // 设置目标帧率
            options.put(of(4, "fast"), 1); // 启用快速模式
            options.put(of(4, "no_delay"), 1); // 禁用延迟
            options.put(of(2, "flags"), "low_delay");
            options.put(of(1, "dns_cache_clear"), 1);
            options.put(of(4, "mediacodec"), 0);
            options.put(of(4,"mediacodec-auto-rotate"),0);
            options.put(of(4, "mediacodec-handle-resolution-change"), 0);
            options.put(of(2, "skip_loop_filter"), 0);
            options.put(of(1, "http-detect-range-support"), 0);
            options.put(of(4, "max-buffer-size"), 1024); // 最大缓冲区大小
            options.put(of(4, "min-frames"), 2); // 最小帧数
            options.put(of(4, "max_cached_duration"), 300); // 最大缓存时长

        } else if (type == 6) {
            // Compared with type 0, this preset uses analyzeduration 2000000L, framedrop 30 and
            // skip_loop_filter 48. It leaves out analyzemaxduration, fast,
            // http-detect-range-support, min-frames and max_cached_duration.
            System.out.println("ajsvfbashyfvbashf  ====IjkGenerateOptions  3");
            options.put(of(4, "mediacodec-hevc"), FeatureFlags.INSTANCE.isEnabled() ? 1L : 0L);
            options.put(of(1, "analyzeduration"), 2000000L);
            options.put(of(1, "fflags"), "nobuffer"); // 避免不必要的缓冲
            options.put(of(1, "flush_packets"), 1L);
            options.put(of(1, "probesize"), 4096L); // 4KB
            options.put(of(4, "max-buffer-size"), 1024); // 最大缓冲区大小
            options.put(of(4, "start-on-prepared"), 1L);
            options.put(of(4, "packet-buffering"), 0); // 禁止缓冲
            options.put(of(4, "infbuf"), 1);
            options.put(of(4, "framedrop"), 30);
            options.put(of(4, "fps"), 30); // 设置目标帧率
            options.put(of(4, "no_delay"), 1); // 禁用延迟
            options.put(of(2, "flags"), "low_delay");
            options.put(of(1, "dns_cache_clear"), 1);
            options.put(of(2, "skip_loop_filter"), 48); // 跳过环路滤波
            options.put(of(4, "mediacodec"), 0);
            options.put(of(4,"mediacodec-auto-rotate"),0);
            options.put(of(4, "mediacodec-handle-resolution-change"), 0);

        } else if (type == 3) {
            // Type 3 uses tighter limits than type 0: probesize 200, analyzemaxduration 100,
            // max_cached_duration 30 and max-buffer-size 0. It adds opensles 0 and a numeric
            // overlay-format, and it sets neither analyzeduration nor fps.
            System.out.println("ajsvfbashyfvbashf  ====IjkGenerateOptions  4");
            options.put(of(4, "mediacodec-hevc"), FeatureFlags.INSTANCE.isEnabled() ? 1L : 0L);
            options.put(of(4, "mediacodec"), 0);
            options.put(of(4, "opensles"), 0);
            options.put(of(4, "overlay-format"), 842225234L);
            options.put(of(4, "framedrop"), 1);
            options.put(of(1, "http-detect-range-support"), 0);
            options.put(of(2, "skip_loop_filter"), 0);
            options.put(of(4, "fast"), 1);
            options.put(of(1, "probesize"), 200);
            options.put(of(1, "flush_packets"), 1);
            options.put(of(4, "packet-buffering"), 0);
            options.put(of(4, "start-on-prepared"), 1);
            options.put(of(4, "mediacodec-auto-rotate"), 0);
            options.put(of(4, "mediacodec-handle-resolution-change"), 0);
            options.put(of(4, "max-buffer-size"), 0);
            options.put(of(4, "min-frames"), 2);
            options.put(of(4, "max_cached_duration"), 30);
            options.put(of(4, "infbuf"), 1);
            options.put(of(1, "fflags"), "nobuffer");
            options.put(of(1, "analyzemaxduration"), 100);
            options.put(of(1, "dns_cache_clear"), 1);
            options.put(of(4, "no_delay"), 1);
            options.put(of(2, "flags"), "low_delay");

        } else if (type == 2) {
            // Types 2 and 4 put the same keys and values except for two: rtsp_transport is udp
            // here and tcp in type 4, and video-pictq-size is 12 here and 16 there. Only type 2
            // writes a LogFileManager line.
            LogFileManager.INSTANCE.log("示例厂商-示例芯片====IjkGenerateOptions  5");
            options.put(of(4, "mediacodec-hevc"), 0L);
            options.put(of(4, "mediacodec"), 0L);
            options.put(of(4, "reconnect"), 5L);
            options.put(of(4, "packet-buffering"), 0L);
            // The L suffix makes 2048 * 1024L a long, 2097152. In the same way, formatprobesize
            // below is 102400, and probesize is 1048576.
            options.put(of(4, "max-buffer-size"), 2048 * 1024L);
            options.put(of(4, "protocol_whitelist"), "file,udp,tcp,http,rtp");
            options.put(of(4, "overlay-format"), "fcc-_es2");
            options.put(of(4, "framedrop"), 60L);
            options.put(of(4, "start-on-prepared"), 1L);
            options.put(of(4, "find_stream_info"), 0L);
            options.put(of(4, "infbuf"), 1L);
            options.put(of(4, "video-pictq-size"), 12L);
            options.put(of(4, "preview"), 1L);
            options.put(of(1, "formatprobesize"), 100 * 1024L);
            options.put(of(1, "dns_cache_clear"), 1L);
            options.put(of(1, "rtsp_transport"), "udp");
            options.put(of(1, "analyzemaxduration"), 100L);
            // 5 * 1000000L evaluates to 5000000 as a Long, the same value used in type 4 and in
            // the default map.
            options.put(of(1, "stimeout"), 5 * 1000000L);
            options.put(of(1, "http-detect-range-support"), 0L);
            options.put(of(1, "probesize"), 1024 * 1024L);
            options.put(of(1, "analyzeduration"), 3000000L);
            options.put(of(1, "flush_packets"), 1L);
            options.put(of(1, "sync"), "ext");
            options.put(of(1, "fflags"), "nobuffer");
            options.put(of(2, "skip_frame"), 5L);
            options.put(of(2, "skip_loop_filter"), 16L);
            options.put(of(4, "no_delay"), 1);
            options.put(of(2, "flags"), "low_delay");

        } else if (type == 4) {
            // Besides the type 2 differences, this set differs from buildDefaultOptions. It has
            // no_delay and the category 2 flags entry. It lacks the pictq min and max, an,
            // low_delay, keyframe_start, send_teardown and preview_drop_firstframe entries.
            options.put(of(4, "mediacodec-hevc"), 0L);
            options.put(of(4, "mediacodec"), 0L);
            options.put(of(4, "reconnect"), 5L);
            options.put(of(4, "packet-buffering"), 0L);
            options.put(of(4, "max-buffer-size"), 2048 * 1024L);
            options.put(of(4, "protocol_whitelist"), "file,udp,tcp,http,rtp");
            options.put(of(4, "overlay-format"), "fcc-_es2");
            options.put(of(4, "framedrop"), 60L);
            options.put(of(4, "start-on-prepared"), 1L);
            options.put(of(4, "find_stream_info"), 0L);
            options.put(of(4, "infbuf"), 1L);
            options.put(of(4, "video-pictq-size"), 16L);
            options.put(of(4, "preview"), 1L);

            options.put(of(1, "formatprobesize"), 100 * 1024L);
            options.put(of(1, "dns_cache_clear"), 1L);
            options.put(of(1, "rtsp_transport"), "tcp");
            options.put(of(1, "analyzemaxduration"), 100L);
            options.put(of(1, "stimeout"), 5 * 1000000L);
            options.put(of(1, "http-detect-range-support"), 0L);
            options.put(of(1, "probesize"), 1024 * 1024L);
            options.put(of(1, "analyzeduration"), 3000000L);
            options.put(of(1, "flush_packets"), 1L);
            options.put(of(1, "sync"), "ext");
            options.put(of(1, "fflags"), "nobuffer");
            options.put(of(2, "skip_frame"), 5L);
            options.put(of(2, "skip_loop_filter"), 16L);
            options.put(of(4, "no_delay"), 1);
            options.put(of(2, "flags"), "low_delay");

        } else {
            // Reached by every type not matched above. The model is read through getModel both for
            // this log line and for the check below.
            System.out.println("===============  IjkMediaPlayer   options  ly  默认配置 " + deviceConfig.getModel());
            // The match is a case-sensitive substring test, because ignoreCase is false, so any
            // model name containing WHKP054 takes this branch. Every entry here uses category 4,
            // so for example (4, "fflags") is a different key from the (1, "fflags") that other
            // presets put.
            if (StringsKt.contains(deviceConfig.getModel(), "WHKP054", false)) {
                System.out.println("ajsvfbashyfvbashf  ====IjkGenerateOptions  5");
                options.put(of(4, "fflags"), "nobuffer"); // 避免不必要的缓冲
                options.put(of(4, "analyzemaxduration"), 0L);
                options.put(of(4, "flush_packets"), 1L);
                options.put(of(4, "probesize"), 500);
                options.put(of(4, "start-on-prepared"), 1);
                options.put(of(4, "packet-buffering"), 0); // 禁止缓冲
                options.put(of(4, "infbuf"), 1);
                options.put(of(4, "framedrop"), 1); // 启用丢帧
                // no_delay is 0 here, while every other preset in this method that sets it uses 1.
                options.put(of(4, "no_delay"), 0);
                options.put(of(4, "flags"), "low_delay");
                options.put(of(4, "dns_cache_clear"), 1);
            } else {
                // Puts the same entries as type 0, except framedrop, which is 1 here rather than
                // 5.
                System.out.println("ajsvfbashyfvbashf  ====IjkGenerateOptions  6");
                options.put(of(4, "mediacodec-hevc"), FeatureFlags.INSTANCE.isEnabled() ? 1L : 0L);
                options.put(of(1, "analyzeduration"), 1L);
                options.put(of(1, "fflags"), "nobuffer"); // 避免不必要的缓冲
                options.put(of(1, "analyzemaxduration"), 5000L);
                options.put(of(1, "flush_packets"), 1L);
                options.put(of(1, "probesize"), 4096L); // 4KB
                options.put(of(4, "start-on-prepared"), 1L);
                options.put(of(4, "packet-buffering"), 0); // 禁止缓冲
                options.put(of(4, "infbuf"), 1);
                options.put(of(4, "framedrop"), 1);
                options.put(of(4, "fps"), 30); // 设置目标帧率
                options.put(of(4, "fast"), 1); // 启用快速模式
                options.put(of(4, "no_delay"), 1); // 禁用延迟
                options.put(of(2, "flags"), "low_delay");
                options.put(of(1, "dns_cache_clear"), 1);
                options.put(of(4, "mediacodec"), 0);
                options.put(of(4,"mediacodec-auto-rotate"),0);
                options.put(of(4, "mediacodec-handle-resolution-change"), 0);
                options.put(of(2, "skip_loop_filter"), 0);
                options.put(of(1, "http-detect-range-support"), 0);
                options.put(of(4, "max-buffer-size"), 1024); // 最大缓冲区大小
                options.put(of(4, "min-frames"), 2); // 最小帧数
                options.put(of(4, "max_cached_duration"), 300); // 最大缓存时长
            }
        }
        // Runs for every type except 10. The value is Integer 1 or 0, taken from getCacheEnabled
        // at call time. When enabled is false, the key is left out altogether rather than set to
        // 0.
        if (enabled) {
            options.put(of(4, "cartrack"), deviceConfig.getCacheEnabled() ? 1 : 0);
        }
        // The map is not kept anywhere else, so changes made by the caller stay local to that
        // caller.
        return options;
    }
    
    /**
     * 获取指定 URL 的 IJK 选项
     * @param url 视频或音频流地址
     * @return IJK 选项 Map
     */
    @NotNull
    public Map<Pair<Integer, String>, Object> getOptionsForUrl(@NotNull String url) {
        // URL-based presets consult neither the device type, the model name nor the enabled flag,
        // and they never add a cartrack entry.
        Map<Pair<Integer, String>, Object> options = new HashMap<>();
        // Lowercasing with the default locale lets "RTSP" and "Rtsp" prefixes match. The test is a
        // plain prefix test, so a scheme such as "rtsps" also matches.
        String lowerUrl = url.toLowerCase();
        if (lowerUrl.startsWith("rtsp")) { // 忽略大小写
            System.out.println("===============  IjkMediaPlayer   options   rtsp 在线文件小码流");
            // The RTSP preset follows the type 0 values but sets framedrop 0 and min-frames 100.
            // It drops fast, no_delay and the category 2 flags entry, and it adds rtsp_transport
            // tcp at the end.
            options.put(of(4, "mediacodec-hevc"), FeatureFlags.INSTANCE.isEnabled() ? 1L : 0L);
            options.put(of(1, "analyzeduration"), 1L);
            options.put(of(1, "fflags"), "nobuffer"); // 避免不必要的缓冲
            options.put(of(1, "analyzemaxduration"), 5000L);
            options.put(of(1, "flush_packets"), 1L);
            options.put(of(1, "probesize"), 4096L); // 4KB
            options.put(of(4, "start-on-prepared"), 1L);
            options.put(of(4, "packet-buffering"), 0); // 禁止缓冲
            options.put(of(4, "infbuf"), 1);
            options.put(of(4, "framedrop"), 0);
            options.put(of(4, "fps"), 30); // 设置目标帧率
            options.put(of(1, "dns_cache_clear"), 1);
            options.put(of(4, "mediacodec"), 0);
            options.put(of(4, "mediacodec-auto-rotate"), 0);
            options.put(of(4, "mediacodec-handle-resolution-change"), 0);
            options.put(of(2, "skip_loop_filter"), 0); // 不跳过环路滤波
            options.put(of(1, "http-detect-range-support"), 0); // 禁用HTTP范围检测
            options.put(of(4, "max-buffer-size"), 1024); // 最大缓冲区大小
            options.put(of(4, "min-frames"), 100); // 最小帧数
            options.put(of(4, "max_cached_duration"), 300); // 最大缓存时长
            options.put(of(1, "rtsp_transport"), "tcp");
        } else {
            // 其他情况
            String line = "===============  IjkMediaPlayer   options   2222 " + FeatureFlags.INSTANCE.isEnabled();
            // Every URL not starting with rtsp, including http URLs and file paths, gets this
            // preset. It uses larger probe and buffer limits, enables accurate seek, and sets
            // max-fps rather than fps.
            System.out.println(line);
            options.put(of(4, "mediacodec-hevc"), FeatureFlags.INSTANCE.isEnabled() ? 1L : 0L);
            options.put(of(1, "analyzemaxduration"), 10000000L);
            options.put(of(1, "probesize"), 1000000L);
            options.put(of(1, "flush_packets"), 1L);
            options.put(of(1, "analyzeduration"), 2000000L);
            options.put(of(4, "start-on-prepared"), 1);
            options.put(of(4, "min-frames"), 300); // 最小帧数
            options.put(of(4, "framedrop"), 0);
            options.put(of(4, "max-fps"), 30); // 设置最大帧率
            options.put(of(4, "enable-accurate-seek"), 1); // 启用精确seek
            // 14 * 1024 * 1024L is computed as a long and stored as Long 14680064.
            options.put(of(4, "max-buffer-size"), 14 * 1024 * 1024L); //14M
            // There is no L suffix, so 10 * 1024 * 1024 is computed in int and stored as Integer
            // 10485760, unlike the Long in max-buffer-size above.
            options.put(of(4, "high-water-mark"), 10 * 1024 * 1024); // 10MB
            options.put(of(2, "skip_loop_filter"), 0L); // 不跳过环路滤波
            options.put(of(1, "dns_cache_clear"), 1);
            options.put(of(4, "mediacodec"), 0); // 软解
            options.put(of(4, "mediacodec-auto-rotate"), 0);
            options.put(of(4, "mediacodec-handle-resolution-change"), 0);
        }
        // Fresh map per call, so the caller may add to it or change it freely.
        return options;
    }
    
    /**
     * Build default options (used for player type 10).
     */
    public Map<Pair<Integer, String>, Object> buildDefaultOptions() {
        Map<Pair<Integer, String>, Object> options = new HashMap<>();
        
        /* 硬解部分 */
        options.put(of(4, "mediacodec-hevc"), 0L);
        options.put(of(4, "mediacodec"), 0L);
        
        /* 延迟和启动优化 */
        options.put(of(4, "reconnect"), 5L);
        options.put(of(4, "packet-buffering"), 0L);
        options.put(of(4, "max-buffer-size"), 2048 * 1024L);
        options.put(of(4, "protocol_whitelist"), "file,udp,tcp,http,rtp");
        options.put(of(4, "overlay-format"), "fcc-_es2");
        options.put(of(4, "framedrop"), 60L);
        options.put(of(4, "start-on-prepared"), 1L);
        options.put(of(4, "find_stream_info"), 0L);
        options.put(of(4, "infbuf"), 1L);
        options.put(of(4, "video-pictq-size"), 12L);
        // The pictq min and max, an, low_delay, keyframe_start, send_teardown and
        // preview_drop_firstframe entries appear only in this preset.
        options.put(of(4, "video-pictq-size-min"), 3L);
        options.put(of(4, "video-pictq-size-max"), 6L);
        options.put(of(4, "an"), 1L); //禁用音频输出
        options.put(of(4, "preview"), 1L);
        options.put(of(4, "low_delay"), 1L);  //低延迟
        options.put(of(4, "keyframe_start"), 1L);
        options.put(of(4, "send_teardown"), 1L);
        options.put(of(4, "preview_drop_firstframe"), 30L);
        
        
        /* 播放格式优化 */
        options.put(of(1, "formatprobesize"), 100 * 1024L);
        options.put(of(1, "dns_cache_clear"), 1L);
        // tcp, as in type 4, where type 2 uses udp.
        options.put(of(1, "rtsp_transport"), "tcp");
        options.put(of(1, "analyzemaxduration"), 100L);
        // 5 * 1000000L gives 5000000.
        options.put(of(1, "stimeout"), 5 * 1000000L);
        options.put(of(1, "http-detect-range-support"), 0L);
        options.put(of(1, "probesize"), 1024 * 1024L);
        options.put(of(1, "analyzeduration"), 3000000L);
        options.put(of(1, "flush_packets"), 1L);
        options.put(of(1, "sync"), "ext");
        options.put(of(1, "fflags"), "nobuffer"); //avoid额外缓冲
        
        /* 其他优化 */
        options.put(of(2, "skip_frame"), 5L);
        // skip_frame 5 and skip_loop_filter 16 match types 2 and 4.
        options.put(of(2, "skip_loop_filter"), 16L);
        
        // Unlike types 2 and 4, this map has no no_delay entry and no category 2 flags entry.
        return options;
    }
}
