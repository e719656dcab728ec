/*
 * Turns a command type string into the matching command object. createCommand compares the string
 * against a fixed set of type keys and constructs one handler per key, each a BaseCmd subclass.
 * Any key outside that set falls through to a CustomCmd that carries the raw type string. The
 * method is static and synchronized, so concurrent callers are serialized on the class lock, and
 * it keeps no state of its own between calls.
 */
package unnamed;

import com.jieli.lib.dv.control.command.base.BaseCmd;
import com.jieli.lib.dv.control.command.cmd.AntiTremorCmd;
import com.jieli.lib.dv.control.command.cmd.ApInfoCmd;
import com.jieli.lib.dv.control.command.cmd.AppAccessCmd;
import com.jieli.lib.dv.control.command.cmd.AppTakePhotoCmd;
import com.jieli.lib.dv.control.command.cmd.AppVideoRecordCmd;
import com.jieli.lib.dv.control.command.cmd.AutoShutdownCmd;
import com.jieli.lib.dv.control.command.cmd.BatteryStateCmd;
import com.jieli.lib.dv.control.command.cmd.BootSoundCmd;
import com.jieli.lib.dv.control.command.cmd.BurstShotCmd;
import com.jieli.lib.dv.control.command.cmd.CheckRearCameraCmd;
import com.jieli.lib.dv.control.command.cmd.CloseFrontCamStreamCmd;
import com.jieli.lib.dv.control.command.cmd.CloseRearCamStreamCmd;
import com.jieli.lib.dv.control.command.cmd.CustomCmd;
import com.jieli.lib.dv.control.command.cmd.DateTimeCmd;
import com.jieli.lib.dv.control.command.cmd.DeleteFilesCmd;
import com.jieli.lib.dv.control.command.cmd.DeviceUuidCmd;
import com.jieli.lib.dv.control.command.cmd.DigitalZoomCmd;
import com.jieli.lib.dv.control.command.cmd.DualVideoCmd;
import com.jieli.lib.dv.control.command.cmd.FileLockCmd;
import com.jieli.lib.dv.control.command.cmd.FormatCardCmd;
import com.jieli.lib.dv.control.command.cmd.FrontCamFilesCmd;
import com.jieli.lib.dv.control.command.cmd.FrontCamVideoParamCmd;
import com.jieli.lib.dv.control.command.cmd.GravitySensingCmd;
import com.jieli.lib.dv.control.command.cmd.GravitySensingDetectionCmd;
import com.jieli.lib.dv.control.command.cmd.KeepAliveCmd;
import com.jieli.lib.dv.control.command.cmd.KeepAliveIntervalCmd;
import com.jieli.lib.dv.control.command.cmd.KeySoundCmd;
import com.jieli.lib.dv.control.command.cmd.LanguageCmd;
import com.jieli.lib.dv.control.command.cmd.LightFrequencyCmd;
import com.jieli.lib.dv.control.command.cmd.LoopVideoCmd;
import com.jieli.lib.dv.control.command.cmd.MotionDetectionCmd;
import com.jieli.lib.dv.control.command.cmd.MultiVideoCoverCmd;
import com.jieli.lib.dv.control.command.cmd.NetOtaSingleCmd;
import com.jieli.lib.dv.control.command.cmd.OpenFrontCamStreamCmd;
import com.jieli.lib.dv.control.command.cmd.OpenRearCamStreamCmd;
import com.jieli.lib.dv.control.command.cmd.ParkingGuardCmd;
import com.jieli.lib.dv.control.command.cmd.PhotoDateWatermarkCmd;
import com.jieli.lib.dv.control.command.cmd.PhotoExposureCmd;
import com.jieli.lib.dv.control.command.cmd.PhotoIsoCmd;
import com.jieli.lib.dv.control.command.cmd.PhotoResolutionCmd;
import com.jieli.lib.dv.control.command.cmd.PhotoSharpnessCmd;
import com.jieli.lib.dv.control.command.cmd.PictureQualityCmd;
import com.jieli.lib.dv.control.command.cmd.PlaybackFastForwardCmd;
import com.jieli.lib.dv.control.command.cmd.PlaybackStreamControlCmd;
import com.jieli.lib.dv.control.command.cmd.PlaybackStreamOpenCmd;
import com.jieli.lib.dv.control.command.cmd.RearCamFilesCmd;
import com.jieli.lib.dv.control.command.cmd.RearCamVideoParamCmd;
import com.jieli.lib.dv.control.command.cmd.RebootCmd;
import com.jieli.lib.dv.control.command.cmd.RecordSoundCmd;
import com.jieli.lib.dv.control.command.cmd.ScreenProjectionCmd;
import com.jieli.lib.dv.control.command.cmd.ScreenProtectorCmd;
import com.jieli.lib.dv.control.command.cmd.SelfTimerCmd;
import com.jieli.lib.dv.control.command.cmd.StaInfoCmd;
import com.jieli.lib.dv.control.command.cmd.SystemDefaultCmd;
import com.jieli.lib.dv.control.command.cmd.TakePhotoCmd;
import com.jieli.lib.dv.control.command.cmd.TfCardCapacityCmd;
import com.jieli.lib.dv.control.command.cmd.TfCardStatusCmd;
import com.jieli.lib.dv.control.command.cmd.TimelapseVideoCmd;
import com.jieli.lib.dv.control.command.cmd.TriggerSaveVideoCmd;
import com.jieli.lib.dv.control.command.cmd.TvModeCmd;
import com.jieli.lib.dv.control.command.cmd.VideoControlCmd;
import com.jieli.lib.dv.control.command.cmd.VideoDateWatermarkCmd;
import com.jieli.lib.dv.control.command.cmd.VideoExposureCmd;
import com.jieli.lib.dv.control.command.cmd.VideoFinishCmd;
import com.jieli.lib.dv.control.command.cmd.VideoMultiFrameCmd;
import com.jieli.lib.dv.control.command.cmd.VideoWdrCmd;
import com.jieli.lib.dv.control.command.cmd.VoiceIntercomCmd;
import com.jieli.lib.dv.control.command.cmd.WhiteBalanceCmd;
import com.jieli.lib.dv.control.command.cmd.WiFiModuleCmd;
import com.jieli.lib.dv.control.command.cmd.WiFiRunningCmd;

/**
 * 指令工厂类型
 */
public final class CommandFactory {

    /**
     * 创建指令
     *
     * @param type 指令类型
     * @return 与参数对应的指令解析类, 不匹配, 则返回一个自定义指令
     */
    public synchronized static BaseCmd createCommand(String type) {
        // baseCmd is assigned in every branch, including default, so Java's definite-assignment
        // check guarantees it is never returned unassigned; any new case must also assign it
        // before its break.
        BaseCmd baseCmd;
        // A switch on a String compares with equals, so matching is exact and case-sensitive:
        // "uuid", or "UUID" with a trailing space, falls to default. A null type makes the switch
        // throw NullPointerException before any case is tried. Java rejects duplicate case labels
        // at compile time, so each key maps to exactly one command class.
        switch (type) {
            case "APP_ACCESS":                  //APP接入
                // APP_ACCESS is the only key served through AppAccessCmd.builder() rather than a
                // constructor. Whether each call gets a fresh instance therefore depends on that
                // builder, while every other branch constructs a new object.
                baseCmd = AppAccessCmd.builder();
                break;
            case "UUID":                        //获取设备的uuid
                baseCmd = new DeviceUuidCmd();
                break;
            case "VIDEO_PARAM":                 //前视视频参数
                // VIDEO_PARAM and PULL_VIDEO_PARAM are paired front and rear keys. The PULL_
                // prefix marks the rear variant, the same convention used by OPEN_PULL_RT_STREAM,
                // CLOSE_PULL_RT_STREAM and PULL_VIDEO_STATUS further down.
                baseCmd = new FrontCamVideoParamCmd();
                break;
            case "PULL_VIDEO_PARAM":            //后视视频参数
                baseCmd = new RearCamVideoParamCmd();
                break;
            case "PHOTO_RESO":                  //拍照分辨率
                baseCmd = new PhotoResolutionCmd();
                break;
            case "PHOTO_QUALITY":               //拍照质量
                baseCmd = new PictureQualityCmd();
                break;
            case "DATE_TIME":                   //年月日时间
                baseCmd = new DateTimeCmd();
                break;
            case "TF_CAP":                      //TF 卡容量
                baseCmd = new TfCardCapacityCmd();
                break;
            case "GRA_SEN":                     //重力感应
                baseCmd = new GravitySensingCmd();
                break;
            case "VIDEO_MIC":                   //录音
                baseCmd = new RecordSoundCmd();
                break;
            case "VIDEO_DATE":                  //视频画面日期水印
                baseCmd = new VideoDateWatermarkCmd();
                break;
            case "PHOTO_DATE":                  //拍照画面日期水印
                baseCmd = new PhotoDateWatermarkCmd();
                break;
            case "MOVE_CHECK":                  //移动侦测
                baseCmd = new MotionDetectionCmd();
                break;
            case "SELF_TIMER":                  //自拍定时
                baseCmd = new SelfTimerCmd();
                break;
            case "VIDEO_LOOP":                  //循环录影
                baseCmd = new LoopVideoCmd();
                break;
            case "ANTI_TREMOR":                 //电子防抖
                baseCmd = new AntiTremorCmd();
                break;
            case "SCREEN_PRO":                  //屏幕保护
                baseCmd = new ScreenProtectorCmd();
                break;
            case "AUTO_SHUTDOWN":               //自动关机
                baseCmd = new AutoShutdownCmd();
                break;
            case "LANGUAGE":                    //语言
                baseCmd = new LanguageCmd();
                break;
            case "PHOTO_EXP":                   //拍照曝光
                baseCmd = new PhotoExposureCmd();
                break;
            case "PHOTO_ISO":                   //拍照ISO
                baseCmd = new PhotoIsoCmd();
                break;
            case "PHOTO_SHARPNESS":             //拍照锐度
                baseCmd = new PhotoSharpnessCmd();
                break;
            case "VIDEO_EXP":                   //视频曝光
                baseCmd = new VideoExposureCmd();
                break;
            case "VIDEO_PAR_CAR":               //停车守卫
                // Several keys do not echo their class name, so search by key rather than by class
                // when tracing a device message: VIDEO_PAR_CAR builds ParkingGuardCmd, GEN_CHK
                // builds GravitySensingDetectionCmd, and VIDEO_INV builds TimelapseVideoCmd.
                baseCmd = new ParkingGuardCmd();
                break;
            case "VIDEO_CYC_SAVEFILE":          //触发保存录像文件
                baseCmd = new TriggerSaveVideoCmd();
                break;
            case "LIGHT_FRE":                   //光照频率
                baseCmd = new LightFrequencyCmd();
                break;
            case "VIDEO_FINISH":                //录像结束
                baseCmd = new VideoFinishCmd();
                break;
            case "APP_VIDEO_REC":
                // APP_VIDEO_REC and APP_TAKE_PHOTO are separate keys from VIDEO_CTRL and
                // PHOTO_CTRL below, each with its own class, so a message under one key never
                // reaches the other key's handler.
                baseCmd = new AppVideoRecordCmd();
                break;
            case "APP_TAKE_PHOTO":
                baseCmd = new AppTakePhotoCmd();
                break;
            case "KEY_VOICE":                   //按键声音
                baseCmd = new KeySoundCmd();
                break;
            case "SYSTEM_DEFAULT":              //系统默认参数设置
                // SYSTEM_DEFAULT maps to SystemDefaultCmd, while the similarly themed RESET key
                // further down maps to RebootCmd; the two keys are not interchangeable.
                baseCmd = new SystemDefaultCmd();
                break;
            case "VIDEO_INV":                   //视频延时摄影
                baseCmd = new TimelapseVideoCmd();
                break;
            case "VIDEO_WDR":                   //视频wdr
                baseCmd = new VideoWdrCmd();
                break;
            case "WHITE_BALANCE":               //白平衡
                baseCmd = new WhiteBalanceCmd();
                break;
            case "TV_MODE":                     //TV 制式
                baseCmd = new TvModeCmd();
                break;
            case "GEN_CHK":                     //重力感应检测
                baseCmd = new GravitySensingDetectionCmd();
                break;
            case "WIFI_RUN_MODE":               //wifi运行模式
                // WIFI_RUN_MODE builds WiFiRunningCmd, whereas the separate WIFI_MODE key below
                // builds WiFiModuleCmd; the two key names differ only by RUN_.
                baseCmd = new WiFiRunningCmd();
                break;

            case "RESET":                       //重启
                baseCmd = new RebootCmd();
                break;
            case "WIFI_MODE":                   //wifi 模块信息
                baseCmd = new WiFiModuleCmd();
                break;
            case "AP_SSID_INFO":                //[AP 模式] SSID 信息
                baseCmd = new ApInfoCmd();
                break;
            case "STA_SSID_INFO":               //[STA 模式] SSID 信息
                baseCmd = new StaInfoCmd();
                break;

            case "BAT_STATUS":                  //电池状态
                baseCmd = new BatteryStateCmd();
                break;
            case "SD_STATUS":                   //TF 卡状态
                baseCmd = new TfCardStatusCmd();
                break;
            case "DIGITAL_ZOOM":                //数码变焦
                baseCmd = new DigitalZoomCmd();
                break;
            case "FORWARD_MEDIA_FILES_LIST":    //获取前视媒体文件列表
                // The FORWARD_ and BEHIND_ prefixes split file listing by camera, whereas the
                // stream keys use a bare name for the front camera and PULL_ for the rear. Each
                // pairing yields two distinct classes.
                baseCmd = new FrontCamFilesCmd();
                break;
            case "BEHIND_MEDIA_FILES_LIST":     //获取后视媒体文件列表
                baseCmd = new RearCamFilesCmd();
                break;
            case "OPEN_RT_STREAM":              //开启前视预览流
                baseCmd = new OpenFrontCamStreamCmd();
                break;
            case "CLOSE_RT_STREAM":             //关闭前视预览流
                baseCmd = new CloseFrontCamStreamCmd();
                break;
            case "TIME_AXIS_PLAY":              //开启回放流
                // Playback uses three related keys: TIME_AXIS_PLAY, TIME_AXIS_PLAY_CTRL and
                // TIME_AXIS_FAST_PLAY, mapped to PlaybackStreamOpenCmd, PlaybackStreamControlCmd
                // and PlaybackFastForwardCmd. The fast-play key sits later in the switch, but case
                // order does not affect which case matches.
                baseCmd = new PlaybackStreamOpenCmd();
                break;
            case "TIME_AXIS_PLAY_CTRL":         //回放流控制
                baseCmd = new PlaybackStreamControlCmd();
                break;
            case "OPEN_PULL_RT_STREAM":         //开启后视预览流
                baseCmd = new OpenRearCamStreamCmd();
                break;
            case "CLOSE_PULL_RT_STREAM":        //关闭后视预览流
                baseCmd = new CloseRearCamStreamCmd();
                break;
            case "VIDEO_CTRL":                  //录像控制
                baseCmd = new VideoControlCmd();
                break;
            case "BURST_SHOT":                  //连拍
                baseCmd = new BurstShotCmd();
                break;
            case "NET_SCR":                     //网络投屏
                baseCmd = new ScreenProjectionCmd();
                break;
            case "PHOTO_CTRL":                  //拍照
                baseCmd = new TakePhotoCmd();
                break;
            case "CTP_KEEP_ALIVE":              //心跳包
                // CTP_KEEP_ALIVE builds KeepAliveCmd; the interval setting uses a different key,
                // KEEP_ALIVE_INTERVAL, with its own class at the end of the switch.
                baseCmd = new KeepAliveCmd();
                break;
            case "TIME_AXIS_FAST_PLAY":         //回放快进
                baseCmd = new PlaybackFastForwardCmd();
                break;
            case "THUMBNAILS":                  //视频预览封面
                // THUMBNAILS builds VideoMultiFrameCmd, while MULTI_COVER_FIGURE builds
                // MultiVideoCoverCmd; both concern video cover images but are separate keys and
                // classes.
                baseCmd = new VideoMultiFrameCmd();
                break;
            case "MULTI_COVER_FIGURE":          //多张视频封面
                baseCmd = new MultiVideoCoverCmd();
                break;
            case "DOUBLE_VIDEO":                //双录开关
                baseCmd = new DualVideoCmd();
                break;
            case "RT_TALK_CTL":                 //语音对讲
                baseCmd = new VoiceIntercomCmd();
                break;
            case "PULL_VIDEO_STATUS":           //后视路状态查询
                baseCmd = new CheckRearCameraCmd();
                break;
            case "FILES_DELETE":                //删除文件
                baseCmd = new DeleteFilesCmd();
                break;
            case "FORMAT":                      //格式化
                baseCmd = new FormatCardCmd();
                break;
            case "FILE_LOCK":                   //锁定文件
                baseCmd = new FileLockCmd();
                break;
            case "NET_OTA_SINGLE":              //网络固件升级
                baseCmd = new NetOtaSingleCmd();
                break;
            case "BOARD_VOICE":                 //开关机声音
                // BOARD_VOICE builds BootSoundCmd, which is distinct from KEY_VOICE and its
                // KeySoundCmd.
                baseCmd = new BootSoundCmd();
                break;
            case "KEEP_ALIVE_INTERVAL":         //心跳包间隔
                baseCmd = new KeepAliveIntervalCmd();
                break;
            default:
                // Unknown keys are not rejected: the type is passed to Logger.e under the tag
                // CommandFactory and then wrapped in a CustomCmd, so callers get an object back
                // even for unrecognized keys. Example: createCommand("FOO") logs "Undefined
                // command:FOO" and returns new CustomCmd("FOO", "NOTIFY").
                Logger.e("CommandFactory", "Undefined command:" + type);
                // The second argument is the fixed string "NOTIFY" for every unknown key, and the
                // type string is kept unchanged as the first argument.
                baseCmd = new CustomCmd(type, "NOTIFY");
                break;

        }
        // Every branch except APP_ACCESS constructs a new object, so no two calls for those keys
        // return the same instance.
        return baseCmd;
    }
}
