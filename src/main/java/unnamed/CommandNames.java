/*
 * Gathers the device command names, as the class comment calls them, each a String equal to its
 * own identifier. For example, VIDEO_CTRL holds "VIDEO_CTRL". All members are public static final
 * String literals, so under the Java language rules their values are inlined into the classes that
 * read them, and changing a value means rebuilding those readers. APP_SET_PROJECTION and
 * DEV_REQ_PROJECTION carry @Deprecated, so their uses draw a warning while the values stay
 * available.
 */
package unnamed;

/**
 * 设备命令名称
 */
public final class CommandNames {

    /**
     * 通知使用应用
     */
    public static final String APP_ACCESS = "APP_ACCESS";

    /**
     * 心跳包
     */
    public static final String CTP_KEEP_ALIVE = "CTP_KEEP_ALIVE";

    /**
     * 心跳包间隔
     */
    public static final String KEEP_ALIVE_INTERVAL = "KEEP_ALIVE_INTERVAL";

    /**
     * Has no description here, like several entries below, but its value is exactly the uppercase
     * text "UUID", so any match against it is by that text.
     */
    public static final String UUID = "UUID";
    /**
     * 获取SD卡标识
     */
    public static final String SD_STATUS = "SD_STATUS";
    /**
     * 电池电量信息
     */
    public static final String BAT_STATUS = "BAT_STATUS";
    /**
     * Sits between the battery status and light frequency entries. Renaming the field leaves the
     * string alone, but editing the string changes what is matched.
     */
    public static final String KEY_VOICE = "KEY_VOICE";
    /**
     * 频率
     */
    public static final String LIGHT_FRE = "LIGHT_FRE";
    /**
     * 自动关机
     */
    public static final String AUTO_SHUTDOWN = "AUTO_SHUTDOWN";
    /**
     * 屏幕保护
     */
    public static final String SCREEN_PRO = "SCREEN_PRO";
    /**
     * 电视模式
     */
    public static final String TV_MODE = "TV_MODE";
    /**
     * 设置双路录像
     */
    public static final String DOUBLE_VIDEO = "DOUBLE_VIDEO";
    /**
     * 循环录像
     */
    public static final String VIDEO_LOOP = "VIDEO_LOOP";
    /**
     * 设置WDR
     */
    public static final String VIDEO_WDR = "VIDEO_WDR";
    /**
     * 设置曝光
     */
    public static final String VIDEO_EXP = "VIDEO_EXP";
    /**
     * 移动检测
     */
    public static final String MOVE_CHECK = "MOVE_CHECK";

    /**
     * One of the VIDEO_-prefixed recording entries, and its text is exactly "VIDEO_INV" as
     * written.
     */
    public static final String VIDEO_INV = "VIDEO_INV";
    /**
     * Is separate from PULL_VIDEO_PARAM further down, and the two strings differ, so one cannot
     * stand in for the other.
     */
    public static final String VIDEO_PARAM = "VIDEO_PARAM";
    /**
     * 视频录制控制命令
     */
    public static final String VIDEO_CTRL = "VIDEO_CTRL";
    /**
     * 视频录制结束通知
     */
    public static final String VIDEO_FINISH = "VIDEO_FINISH";
    /**
     * 设置照片分辨率
     */
    public static final String PHOTO_RESO = "PHOTO_RESO";
    /**
     * 拍照控制命令
     */
    public static final String PHOTO_CTRL = "PHOTO_CTRL";

    /**
     * Placed with the photo settings, between PHOTO_CTRL and BURST_SHOT, and its value is the
     * identifier text.
     */
    public static final String SELF_TIMER = "SELF_TIMER";
    /**
     * 连拍设置
     */
    public static final String BURST_SHOT = "BURST_SHOT";
    /**
     * 打开主动拉流模式实时视频流
     */
    public static final String OPEN_PULL_RT_STREAM = "OPEN_PULL_RT_STREAM";

    /**
     * 关闭主动拉流模式实时视频流
     */
    public static final String CLOSE_PULL_RT_STREAM = "CLOSE_PULL_RT_STREAM";
    /**
     * 请求打开实时视频流
     */
    public static final String OPEN_RT_STREAM = "OPEN_RT_STREAM";
    /**
     * 关闭实时视频流
     */
    public static final String CLOSE_RT_STREAM = "CLOSE_RT_STREAM";

    /**
     * 请求实时打开音频流
     */
    public static final String OPEN_AUDIO_RT_STREAM = "OPEN_AUDIO_RT_STREAM";
    /**
     * 请求关闭实时音频流
     */
    public static final String CLOSE_AUDIO_RT_STREAM = "CLOSE_AUDIO_RT_STREAM";
    /**
     * 打开手机模式
     */
    public static final String OPEN_PHONE_MODE = "OPEN_PHONE_MODE";
    /**
     * 关闭手机模式
     */
    public static final String CLOSE_PHONE_MODE = "CLOSE_PHONE_MODE";
    /**
     * 设备文件访问（浏览）模式控制
     */
    public static final String BROWSE_MODE = "BROWSE_MODE";
    /**
     * 文件列表请求
     */
    public static final String FORWARD_MEDIA_FILES_LIST = "FORWARD_MEDIA_FILES_LIST";

    /**
     * 文件列表请求
     */
    public static final String BEHIND_MEDIA_FILES_LIST = "BEHIND_MEDIA_FILES_LIST";
    /**
     * 文件列表缩略图显示
     */
    public static final String THUMBNAILS = "THUMBNAILS";
    /**
     * Is a name of its own, apart from THUMBNAILS above: an exact string comparison treats them as
     * different even though one is a prefix of the other.
     */
    public static final String THUMBNAILS_CTRL = "THUMBNAILS_CTRL";
    /**
     * 多张封面的文件列表请求
     */
    public static final String MULTI_COVER_FIGURE = "MULTI_COVER_FIGURE";


    /**
     * 设备媒体文件删除
     */
    public static final String FILES_DELETE = "FILES_DELETE";


    /**
     * 视频回放时间轴控制
     */
    public static final String TIME_AXIS_PLAY = "TIME_AXIS_PLAY";

    /**
     * 视频回放时间轴控制
     */
    public static final String TIME_AXIS_PLAY_CTRL = "TIME_AXIS_PLAY_CTRL";

    /**
     * 视频回放时间轴控制
     */
    public static final String TIME_AXIS_FAST_PLAY = "TIME_AXIS_FAST_PLAY";

    /**
     * 视频回放时间轴流命令
     */
    public static final String TIME_AXIS_PLAY_STREAM = "TIME_AXIS_PLAY_STREAM";


    /**
     * 最后一次录制的视频时长获取
     */
    public static final String LAST_VIDEO_TIME = "LAST_VIDEO_TIME";
    /**
     * 最后一次拍照的照片数量获取
     */
    public static final String LAST_PHOTO_NUMS = "LAST_PHOTO_NUMS";
    /**
     * 设置白平衡
     */
    public static final String WHITE_BALANCE = "WHITE_BALANCE";
    /**
     * 设置数字变倍
     */
    public static final String DIGITAL_ZOOM = "DIGITAL_ZOOM";

    /**
     * Differs from VIDEO_DATE and PHOTO_DATE below, which hold their own separate strings.
     */
    public static final String DATE_TIME = "DATE_TIME";

    /**
     * 设置语言
     */
    public static final String LANGUAGE = "LANGUAGE";

    /**
     * 设置AP账号信息
     */
    public static final String AP_SSID_INFO = "AP_SSID_INFO";
    /**
     * 设置sta账号信息
     */
    public static final String STA_SSID_INFO = "STA_SSID_INFO";
    /**
     * 关闭设备Wifi模式
     */
    public static final String CLOSE_WIFI = "CLOSE_WIFI";
    /**
     * Holds the single word "RESET", and no other entry here starts with it, so a prefix test on
     * it catches nothing else.
     */
    public static final String RESET = "RESET";

    /**
     * 格式化SD卡
     */
    public static final String FORMAT = "FORMAT";
    /**
     * Is distinct from NET_OTA_SINGLE and DEVICE_UPGRADE_SUCCESS near the end, each of which has
     * its own string.
     */
    public static final String FIRMWARE_UPDATE = "FIRMWARE_UPDATE";
    /**
     * 获取设备可用磁盘空间信息
     */
    public static final String TF_CAP = "TF_CAP";


    /**
     * 视频是否录制声音
     */
    public static final String VIDEO_MIC = "VIDEO_MIC";

    /**
     * 设置cast屏幕参数投影
     */
    @Deprecated
    public static final String APP_SET_PROJECTION = "APP_SET_PROJECTION";

    /**
     * Its value is the identifier text "GEN_CHK", exactly as written.
     */
    public static final String GEN_CHK = "GEN_CHK";

    /**
     * Grouped with VIDEO_PAR_CAR and GRA_SEN, and its text is exactly "VIDEO_BUMPING".
     */
    public static final String VIDEO_BUMPING = "VIDEO_BUMPING";

    /**
     * 视频录制停车守卫
     */
    public static final String VIDEO_PAR_CAR = "VIDEO_PAR_CAR";

    /**
     * Its value repeats the identifier, "GRA_SEN", character for character.
     */
    public static final String GRA_SEN = "GRA_SEN";


    /**
     * 视频录制日期
     */
    public static final String VIDEO_DATE = "VIDEO_DATE";


    /**
     * 拍照锐度
     */
    public static final String PHOTO_SHARPNESS = "PHOTO_SHARPNESS";

    /**
     * 设置拍照iso
     */
    public static final String PHOTO_ISO = "PHOTO_ISO";
    /**
     * 设置拍照曝光
     */
    public static final String PHOTO_EXP = "PHOTO_EXP";

    /**
     * 拍照防抖
     */
    public static final String ANTI_TREMOR = "ANTI_TREMOR";

    /**
     * 拍照日期
     */
    public static final String PHOTO_DATE = "PHOTO_DATE";

    /**
     * 实时语音流控制
     */
    public static final String RT_TALK_CTL = "RT_TALK_CTL";

    /**
     * Is deprecated like APP_SET_PROJECTION: uses still compile and get this same string, but with
     * a deprecation warning.
     */
    @Deprecated
    public static final String DEV_REQ_PROJECTION = "DEV_REQ_PROJECTION";

    /**
     * 照片质量设置
     */
    public static final String PHOTO_QUALITY = "PHOTO_QUALITY";


    /**
     * 拉流模式下数据状态通知
     */
    public static final String PULL_VIDEO_STATUS = "PULL_VIDEO_STATUS";

    /**
     * 视频录制中锁定设备本地文件
     */
    public static final String FILE_LOCK = "FILE_LOCK";
    /**
     * 拉流视频参数
     */
    public static final String PULL_VIDEO_PARAM = "PULL_VIDEO_PARAM";

    /**
     * 拉流模式下循环覆盖状态控制
     */
    public static final String VIDEO_CYC_SAVEFILE = "VIDEO_CYC_SAVEFILE";

    /**
     * Is a different name from KEY_VOICE earlier in the class, and the two strings do not match
     * each other.
     */
    public static final String BOARD_VOICE = "BOARD_VOICE";

    /**
     * Its text is "SYSTEM_DEFAULT", exactly as the identifier reads.
     */
    public static final String SYSTEM_DEFAULT = "SYSTEM_DEFAULT";
    /**
     * 网传--主动拉流模式下视频的数据流
     */
    public static final String NET_SCR = "NET_SCR";

    /**
     * 设置APP视频录制类型
     */
    public static final String APP_VIDEO_REC = "APP_VIDEO_REC";

    /**
     * Named alongside APP_VIDEO_REC above but holds a separate string, and shares no value with
     * PHOTO_CTRL.
     */
    public static final String APP_TAKE_PHOTO = "APP_TAKE_PHOTO";

    /**
     * WiFi模式改变
     */
    public static final String WIFI_MODE = "WIFI_MODE";

    /**
     * WiFi运行模式配置
     */
    public static final String WIFI_RUN_MODE = "WIFI_RUN_MODE";

    /**
     * 网传指令单次升级
     */
    public static final String NET_OTA_SINGLE = "NET_OTA_SINGLE";

    /**
     * 设备升级成功通知
     */
    public static final String DEVICE_UPGRADE_SUCCESS = "DEVICE_UPGRADE_SUCCESS";


}
