/*
 * Drives a camera connection through the CameraNative layer and reports results to the app as
 * broadcasts with action W18RTNMSG, carrying JSON in the rtnMsg extra. The app calls initWithApp
 * first and then checkDevice. After the device-info check, refreshDeviceInfosEnd starts
 * searchDevices, which polls the native layer every 500 ms for V3 and V316 or creates an MSTAR01
 * device at once. Native replies arrive in jniCallback, which routes them by command code to
 * device-info parsing, connecting, thumbnail saving, player control or ControlParams, and posts
 * broadcasts through the handler. Once a sid is known, message 3 builds the helpers, and the
 * public commands check device and sid before calling the native layer. Teardown runs on a
 * background thread in deinitAsync, and deinitNet lets only one teardown run at a time.
 */
package unnamed;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.widget.RelativeLayout;

import com.lanterel.api.CameraNative;
import unnamed.w18.VideoPlayer;

import java.io.File;
import java.io.UnsupportedEncodingException;

import org.json.JSONObject;

public class DeviceController {
    /**
     * Single shared controller, created on the first getInstance call.
     */
    public static DeviceController instance;
    /**
     * Current camera, or null when none has been found. A non-null device with a negative sid has
     * been found but is not connected yet, and many commands return -3 in that state.
     */
    public Device device;
    public Application app;
    /**
     * Hidden working folder under the external cache directory, set by initWithApp and handed to
     * each VideoPlayer; it stays empty until then.
     */
    public String rootPath = "";
    // what: 1 = broadcast a result, 2 = poll for the device, 3 = set up after connecting
    public Handler handler = new Handler() {
        // The no-argument Handler binds to the Looper of the thread that constructs the
        // controller, so handleMessage, including broadcasts posted as what 1, runs on that
        // thread.
        @Override
        public void handleMessage(Message msg) {
            ErrorLog.log("XFToolUtil", "msg.what=0x" +
                    Integer.toHexString(msg.what));
            // Only what 2 falls out of the switch into the poll round below; any other unknown
            // code is ignored.
            switch (msg.what) {
                default:
                    return;
                case 1:
                    DeviceController.dispatchResult(DeviceController.this, (RtnMessage) msg.obj);
                    return;
                case 2:
                    break;
                case 3:
                    DeviceController.runAfterConnect(DeviceController.this);
                    return;
            }
            // parseDeviceInfo sets pollStopped once the device answers, so a round that is already
            // queued removes further polls instead of sending another one.
            if (DeviceController.isPollStopped(DeviceController.this)) {
                DeviceController.getHandler(DeviceController.this).removeMessages(2);
                return;
            }
            // One round asks the native layer again, counts the round, and reschedules 500 ms
            // later while fewer than 20 rounds have run. searchDevices posts the first round with
            // retryCount 0, so round 20 runs about 9.5 s later, finds that 20 is not below 20, and
            // reports failure instead.
            CameraNative.sed();
            DeviceController.incrementRetryCount(DeviceController.this);
            if (DeviceController.getRetryCount(DeviceController.this) < 20) {
                DeviceController.getHandler(DeviceController.this).sendEmptyMessageDelayed(2, 500L);
                return;
            }
            DeviceController.reportSearchFailure(DeviceController.this);
        }
    };
    /**
     * Native frames arrive here and are each wrapped in a RtnMessage. The device-info, connect,
     * reset and thumbnail codes are handled directly on the calling thread. Broadcasts for the
     * other listed codes go through handler message 1 and so run on the handler's thread. Unlisted
     * codes go only to ControlParams, if one exists, and are not broadcast.
     */
    public CameraNative.FrameListener jniCallback = new CameraNative.FrameListener() {
        @Override
        public void onFrame(int sid, byte[] payload, int cmd, byte[] extra, int status) {
            RtnMessage rtnMsg = new RtnMessage(sid, payload, cmd, extra, status);
            ErrorLog.log("XFToolUtil", "jniCallbackListener rtnMsg:" + rtnMsg.toString());
            switch (cmd) {
                // sendCmdGetThumb sends its request as 1841; frames with code 1842 are parsed as
                // thumbnail paths.
                case 1842:
                    DeviceController.dispatchThumbResult(DeviceController.this, rtnMsg);
                    return;
                // Starts teardown and still broadcasts the frame; deinitAsync returns at once
                // because its work runs on its own thread.
                case 8196:
                    DeviceController.this.deinitAsync();
                    Message deinitMsg = DeviceController.getHandler(DeviceController.this).obtainMessage();
                    deinitMsg.what = 1;
                    deinitMsg.obj = rtnMsg;
                    DeviceController.getHandler(DeviceController.this).sendMessage(deinitMsg);
                    return;
                case 12322:
                    DeviceController.dispatchDeviceInfo(DeviceController.this, rtnMsg);
                    return;
                case 12289:
                    DeviceController.dispatchConnected(DeviceController.this, rtnMsg);
                    return;
                case 12290:
                    DeviceController.resetAndReport(DeviceController.this, rtnMsg);
                    return;
                // 53264 releases the player without a broadcast. 53265 and 53267 fall through to
                // the shared broadcast after the switch, while 53266 posts its own.
                case 53264:
                    VideoPlayer releasePlayer = DeviceController.getVideoView(DeviceController.this);
                    if (releasePlayer != null) {
                        releasePlayer.release();
                    }
                    return;
                case 53265:
                    if (DeviceController.getVideoView(DeviceController.this) != null) {
                        DeviceController.getVideoView(DeviceController.this).pause();
                    }
                    break;
                case 53266:
                    if (DeviceController.getVideoView(DeviceController.this) != null) {
                        DeviceController.getVideoView(DeviceController.this).close();
                    }
                    Message closeMsg = DeviceController.getHandler(DeviceController.this).obtainMessage();
                    closeMsg.what = 1;
                    closeMsg.obj = rtnMsg;
                    DeviceController.getHandler(DeviceController.this).sendMessage(closeMsg);
                    return;
                // Once the player is playing, the starting mark set by startStream is cleared.
                case 53267:
                    if ((DeviceController.getVideoView(DeviceController.this) != null) &&
                            (DeviceController.getVideoView(DeviceController.this).isPlaying())) {
                        DeviceController.getVideoView(DeviceController.this).setStarting(false);
                    }
                    break;
                default:
                    if (DeviceController.getCtrlParams(DeviceController.this) != null) {
                        DeviceController.getCtrlParams(DeviceController.this).onResult(rtnMsg);
                    }
                    return;
            }
            Message message = DeviceController.getHandler(DeviceController.this).obtainMessage();
            message.what = 1;
            message.obj = rtnMsg;
            DeviceController.getHandler(DeviceController.this).sendMessage(message);
        }
    };
    /**
     * deinitNet marks a running teardown. checking spans checkDevice to refreshDeviceInfosEnd.
     * initialized means searchDevices has set the native target and CameraNative.dt has not yet
     * run. pollStopped ends the poll loop, searching blocks a second search, and retryCount counts
     * poll rounds.
     */
    public boolean deinitNet = false;
    public boolean checking = false;
    public boolean initialized = false;
    public boolean pollStopped = false;
    public boolean searching = false;
    public int retryCount = 0;
    /**
     * These helpers are created lazily: fileManager and deviceInfo by initWithApp, the rest after
     * connecting or on first use. Teardown nulls ctrlParams, thumbLoader, recordManager and
     * videoView but keeps the others.
     */
    public ExtTaskManager fileManager;
    public DownloadManager2 eventHub;
    public DevInfoTool deviceInfo;
    public ThumbLoader thumbLoader;
    public VideoPlayer videoView;
    public RecordManager recordManager;
    public ControlParams ctrlParams;

    /**
     * The static helpers below read, write or forward to a given controller; the handler and the
     * native listener call through them rather than touching fields directly.
     */
    public static void dispatchConnected(DeviceController controller, RtnMessage rtnMessage) {
        controller.handleConnectResult(rtnMessage);
    }

    public static boolean isPollStopped(DeviceController controller) {
        return controller.pollStopped;
    }

    public static int getRetryCount(DeviceController controller) {
        return controller.retryCount;
    }

    public static void resetAndReport(DeviceController controller, RtnMessage rtnMessage) {
        controller.resetDevice(rtnMessage);
    }

    /**
     * Returns the value from before the increment; the poll loop ignores it and reads
     * getRetryCount afterwards.
     */
    public static int incrementRetryCount(DeviceController controller) {
        return controller.retryCount++;
    }

    public static void dispatchThumbResult(DeviceController controller, RtnMessage rtnMessage) {
        controller.handleThumbResult(rtnMessage);
    }

    public static void reportSearchFailure(DeviceController controller) {
        controller.reportFailure();
    }

    public static void runAfterConnect(DeviceController controller) {
        controller.initAfterConnect();
    }

    public static ControlParams getCtrlParams(DeviceController controller) {
        return controller.ctrlParams;
    }

    public static VideoPlayer getVideoView(DeviceController controller) {
        return controller.videoView;
    }

    public static boolean isInited(DeviceController controller) {
        return controller.initialized;
    }

    public static Handler getHandler(DeviceController controller) {
        return controller.handler;
    }

    /**
     * Both the synchronized modifier and the inner block lock DeviceController.class, so
     * concurrent first calls still create a single instance.
     */
    public static synchronized DeviceController getInstance() {
        DeviceController result;
        synchronized (DeviceController.class) {
            if (instance == null) {
                instance = new DeviceController();
            }
            result = instance;
        }
        return result;
    }

    public static VideoPlayer setVideoView(DeviceController controller, VideoPlayer videoView) {
        controller.videoView = videoView;
        return videoView;
    }

    public static ControlParams setCtrlParams(DeviceController controller, ControlParams ctrlParams) {
        controller.ctrlParams = ctrlParams;
        return ctrlParams;
    }

    public static void dispatchResult(DeviceController controller, RtnMessage rtnMessage) {
        controller.broadcastResult(rtnMessage);
    }

    public static boolean isDeinitializing(DeviceController controller) {
        return controller.deinitNet;
    }

    public static boolean setDeinitializing(DeviceController controller, boolean deinitNet) {
        controller.deinitNet = deinitNet;
        return deinitNet;
    }

    public static int disconnectDevice(DeviceController controller) {
        return controller.disconnect();
    }

    public static void dispatchDeviceInfo(DeviceController controller, RtnMessage rtnMessage) {
        controller.parseDeviceInfo(rtnMessage);
    }

    public static boolean setInited(DeviceController controller, boolean initialized) {
        controller.initialized = initialized;
        return initialized;
    }

    /**
     * True only when a device exists and has a non-negative sid; each failing case is logged.
     */
    public boolean isConnected() {
        if (this.device == null) {
            ErrorLog.log("XFToolUtil", "device = null");
        } else if (this.device.sid < 0) {
            ErrorLog.log("XFToolUtil", "device  sid < 0");
        } else {
            return true;
        }
        return false;
    }

    /**
     * Handles a 12289 frame. A negative sid is turned into a 12290 message and takes the reset
     * path: the device is cleared, teardown starts and the failure is broadcast. Otherwise the sid
     * is stored on the device set by parseDeviceInfo, the success is broadcast, and message 3 then
     * builds the helpers in initAfterConnect.
     */
    public final void handleConnectResult(RtnMessage rtnMessage) {
        ErrorLog.log("XFToolUtil");
        int sid = rtnMessage.getSid();
        if (sid < 0) {
            ErrorLog.log("XFToolUtil", "sid < 0 ");
            rtnMessage.setCode(12290);
            this.resetDevice(rtnMessage);
        } else {
            this.device.sid = sid;
            ErrorLog.log("XFToolUtil", "connect succ gDevice:" + this.device.toString());
            this.broadcastResult(rtnMessage);
            this.handler.sendEmptyMessage(3);
        }
    }

    /**
     * Sends command 1841 with the device path as UTF-8 bytes wrapped by GetThumbPayload. Nothing
     * is sent if encoding fails or no device exists, and sendIoCtrl's return code is discarded.
     */
    public void sendCmdGetThumb(String devFilePath) {
        ErrorLog.log("XFToolUtil", "sendCmdGetThumb() dev_file_path:" + devFilePath);
        byte[] pathBytes;
        try {
            pathBytes = devFilePath.getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            return;
        }
        // The sid is read while building the message, so a device must exist before
        // sendIoCtrl's own checks run.
        Device current = this.device;
        if (current == null) {
            ErrorLog.log("XFToolUtil", "device = null");
            return;
        }
        sendIoCtrl(new IoCtrlMessage(current.sid, 1841, GetThumbPayload.wrap(pathBytes), GetThumbPayload.getSize()));
    }

    /**
     * Returns the player's mode, or -1 when initVideoView has not created a player.
     */
    public int getVideoMode() {
        VideoPlayer retPlayer = this.videoView;
        if (retPlayer == null) {
            ErrorLog.log("XFToolUtil", "plz initvideoview first!");
            return -1;
        }
        return retPlayer.getMode();
    }

    /**
     * Decodes the two path fields from ThumbPaths as UTF-8. trim removes chars up to U+0020, NUL
     * included, at both ends. replace changes every occurrence, so a thumbPath of jpg_dir/a.jpg
     * becomes thm_dir/a.thm and a fileName of a.thm becomes a.jpg. thumbLoader must already exist,
     * which getThumbState ensures during initAfterConnect.
     */
    public final void handleThumbResult(RtnMessage rtnMessage) {
        byte[] rtnData = rtnMessage.getData();
        ThumbPaths paths = new ThumbPaths(rtnData);
        try {
            String rawThumbPath = new String(paths.thumbPath, "UTF-8").trim();
            String thumbPathLowerCase = rawThumbPath.replace("jpg", "thm");
            String fileNameJpg = new String(paths.fileName, "UTF-8").trim();
            String fileTag = fileNameJpg.replace("thm", "jpg");
            ErrorLog.log("XFToolUtil", "handleRecvRtnGetThumb_V5() thumbPath:" +
                    thumbPathLowerCase + " fileName:" + fileTag);
            this.thumbLoader.saveThumb(fileTag, thumbPathLowerCase);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }

    /**
     * Handles a 12322 frame. It stops the poll loop and the search, then picks the Device class
     * from devType: DeviceV3 for V3 and PathBuffer for V316. Any other devType leaves device
     * untouched and uid empty.
     */
    public final void parseDeviceInfo(RtnMessage rtnMessage) {
        String uidStr;
        Device mDevice;
        ErrorLog.log("XFToolUtil");
        this.pollStopped = true;
        this.searching = false;
        byte[] dataBuffer = rtnMessage.getData();
        int type = -1;
        String nameStr = "";
        uidStr = "";

        try {
            if (deviceInfo.devType.equals("V3")) {
                this.device = new DeviceV3();
                ParsedInfoV3 infoV3 = new ParsedInfoV3(dataBuffer, 0);
                uidStr = new String(infoV3.uid, "UTF-8").trim();
                nameStr = new String(infoV3.name, "UTF-8").trim();
                // Keeps the low 16 bits before the cast to short below; for example, 40000 stays
                // 40000 here and becomes -25536 as a short.
                type = (infoV3.type & 65535);

            } else if (deviceInfo.devType.equals("V316")) {
                this.device = new PathBuffer();
                ParsedInfoV316 infoV316 = new ParsedInfoV316(dataBuffer, 0);
                uidStr = new String(infoV316.uid, "UTF-8").trim();
                nameStr = new String(infoV316.name, "UTF-8").trim();
                type = (infoV316.type & 65535);
            }

        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }


        // An empty uid ends the search with a failure broadcast. It can come from an unknown
        // devType, a decoding error or a blank field.
        if("".equals(uidStr)){
            ErrorLog.log("XFToolUtil", "device uid is empty");
            this.reportFailure();
        }else {
            mDevice = this.device;
            mDevice.uid = uidStr;
            // sid stays -1 until a 12289 frame with a valid sid reaches handleConnectResult, so
            // commands keep returning -3 meanwhile.
            mDevice.sid = -1;
            mDevice.name = nameStr;
            mDevice.type = ((short) type);
            ErrorLog.log("XFToolUtil", "gDevice:" + this.device.toString());
            this.connectDevice();
        }
    }

    /**
     * Returns -3 without a device. Otherwise it creates ControlParams once, reuses it on later
     * calls, refreshes it and returns 0 whatever refresh does.
     */
    public int refreshCtrlParams() {
        ErrorLog.log("XFToolUtil");
        if (this.device == null) {
            ErrorLog.log("XFToolUtil", "refreshCtrlParams DEV NOT CONNECT");
            return -3;
        }

        ControlParams retParams = this.ctrlParams;
        if (retParams == null) {
            retParams = new ControlParams(this);
            this.ctrlParams = retParams;
        }
        retParams.refresh();
        return 0;
    }

    /**
     * Closes the checking phase that checkDevice opened. An empty devType is broadcast as a 12290
     * failure with sid 0 and status -1; otherwise searchDevices runs and its return code is
     * dropped.
     */
    public void refreshDeviceInfosEnd() {
        ErrorLog.log("XFToolUtil");
        this.checking = false;
        if (this.deviceInfo.devType.equals("")) {
            ErrorLog.log("XFToolUtil", "refreshDeviceInfosEnd() devType empty!!!");
            this.broadcastResult(new RtnMessage(0, null, 12290, null, -1));
            return;
        }
        this.searchDevices();
    }

    /**
     * Returns -2 without a device. Otherwise it creates the ThumbLoader on first use and returns
     * initLoader's result; handleThumbResult depends on the loader created here.
     */
    public int getThumbState() {
        if (this.device == null) {
            return -2;
        }
        ThumbLoader retLoader = this.thumbLoader;
        if(retLoader==null){
            retLoader = new ThumbLoader(this);
            this.thumbLoader = retLoader;
        }
        return retLoader.initLoader();
    }

    /**
     * Broadcasts code 52996 only while connected (sid 0 or more); otherwise nothing is sent.
     * broadcastReady and broadcastIdle follow the same rule with 52995 and 52997.
     */
    public void broadcastBusy() {
        Device mDevice = this.device;
        if (mDevice != null) {
            int mSid = mDevice.sid;
            if (mSid >= 0) {
                this.broadcastResult(new RtnMessage(mSid, null, 52996, null, -1));
            }
        }
    }

    public void broadcastReady() {
        Device mDevice = this.device;
        if (mDevice != null) {
            int sid = mDevice.sid;
            if (sid >= 0) {
                this.broadcastResult(new RtnMessage(sid, null, 52995, null, -1));
            }
        }
    }

    /**
     * Same lazy pattern as getThumbState: -2 without a device, otherwise the RecordManager's query
     * result.
     */
    public int queryRecordState() {
        ErrorLog.log("XFToolUtil");
        if (this.device == null) {
            return -2;
        }
        RecordManager retRecord = this.recordManager;
        if(retRecord==null){
            retRecord = new RecordManager(this);
            this.recordManager = retRecord;
        }
        return retRecord.query();
    }

    public void broadcastIdle() {
        Device mDevice = this.device;
        if (mDevice != null) {
            int sid = mDevice.sid;
            if (sid >= 0) {
                this.broadcastResult(new RtnMessage(sid, null, 52997, null, -1));
            }
        }
    }

    /**
     * Returns -3 when not connected and -8 without a player. A playing stream is stopped through
     * CameraNative.ssm with the device sid, and that result is returned; a player that is not
     * playing gives -10. deinitAsync calls this before disconnecting, while the sid is still set.
     */
    public int stopStream() {
        ErrorLog.log("XFToolUtil");
        if (this.device != null && this.device.sid >= 0) {
            VideoPlayer retPlayer = this.videoView;
            if (retPlayer == null) {
                ErrorLog.log("XFToolUtil", "plz initvideoview first!");
                return -8;
            }

            if (retPlayer.isPlaying()) {
                Device mDevice = this.device;
                return CameraNative.ssm(mDevice.sid);
            }
            if (this.videoView.isPlaying()) {
                return -1;
            }
            return -10;
        }

        ErrorLog.log("XFToolUtil", "gDevice null or sid<0");
        return -3;
    }

    /**
     * Asks the native layer to connect using the uid filled in by parseDeviceInfo and the device's
     * password as stored. With no device or an empty uid it only logs. jniCallback handles 12289
     * and 12290 frames as the connect outcome.
     */
    public final void connectDevice() {
        ErrorLog.log("XFToolUtil");
        Device currDev = this.device;
        if ((currDev != null) && (currDev.uid != null) && (!"".equals(currDev.uid))) {
            CameraNative.cd(currDev.uid, currDev.password);
            return;
        }
        ErrorLog.log("XFToolUtil", "gDevice == null || gDevice.getUid() == null || \"\".equals(gDevice.getUid())");
    }

    /**
     * Checks the current device (-2 when absent, -3 when its sid is negative) but sends with the
     * sid carried inside the message, then returns CameraNative.sac's result.
     */
    public int sendIoCtrl(IoCtrlMessage ioCtrlMessage) {
        ErrorLog.log("XFToolUtil", "ioCtrlMessage:" + ioCtrlMessage);
        Device retDevice = this.device;
        if (retDevice == null) {
            ErrorLog.log("XFToolUtil", "device = null");
            return -2;
        }
        if (retDevice.sid < 0) {
            ErrorLog.log("XFToolUtil", " sid < 0 , device not connected");
            return -3;
        }
        return CameraNative.sac(ioCtrlMessage.getSid(), ioCtrlMessage.getCmd(),
                ioCtrlMessage.getData(), ioCtrlMessage.getSize());
    }

    /**
     * Returns -2 or -3 without touching the native layer. Otherwise it calls CameraNative.dd with
     * the sid, drops the device whatever dd returns, and passes dd's result back.
     */
    public final int disconnect() {
        ErrorLog.log("XFToolUtil");
        Device retDevice = this.device;
        if (retDevice == null) {
            ErrorLog.log("XFToolUtil", "device = null");
            return -2;
        }
        int retVal = retDevice.sid;

        if (retVal < 0) {
            ErrorLog.log("XFToolUtil", "device  sid < 0");
            return -3;
        }

        retVal = CameraNative.dd(retVal);
        this.device = null;
        return retVal;
    }

    /**
     * Returns -4 when a device already exists and -5 during a search. The first call after init or
     * teardown tells the native layer which target to use: 0 for V3, 1 for V316, 2 for MSTAR01.
     * Other types only set initialized.
     */
    public final int searchDevices() {
        ErrorLog.log("XFToolUtil");
        if (this.device != null) {
            ErrorLog.log("XFToolUtil", "gDevice not null return!");
            return -4;
        } else if (this.searching) {
            ErrorLog.log("XFToolUtil", "gIsSearching");
            return -5;
        } else {
            if (!this.initialized) {
                this.initialized = true;
                if (this.deviceInfo.devType.equals("V3")) {
                    CameraNative.notifyTarget(0);
                } else if (this.deviceInfo.devType.equals("V316")) {
                    CameraNative.notifyTarget(1);
                } else if (this.deviceInfo.devType.equals("MSTAR01")) {
                    CameraNative.notifyTarget(2);
                }
            }

            // V3 and V316 start the poll loop with a fresh retry count. MSTAR01 needs no search:
            // it creates an MstarDevice with sid 0, broadcasts a 12289 connect result itself and
            // posts message 3. Any other devType does nothing more and still returns 0.
            if ((!this.deviceInfo.devType.equals("V3")) && (!this.deviceInfo.devType.equals("V316"))) {
                if (this.deviceInfo.devType.equals("MSTAR01")) {
                    this.pollStopped = false;
                    this.searching = true;
                    this.device = new MstarDevice();
                    this.device.sid = 0;
                    ErrorLog.log("XFToolUtil", "devtype:" +
                            this.deviceInfo.devType + " succ gDevice:" + this.device);
                    RtnMessage connectedMsg = new RtnMessage(this.device.sid, null, 12289, null, -1);
                    this.searching = false;
                    this.broadcastResult(connectedMsg);
                    this.handler.sendEmptyMessage(3);
                }
            } else {
                this.pollStopped = false;
                this.searching = true;
                this.retryCount = 0;
                this.handler.sendEmptyMessage(2);
            }
            return 0;
        }
    }

    /**
     * Clears the search flags, starts teardown and broadcasts 52993 with sid -1 through handler
     * message 1. The broadcast therefore runs on the handler thread even when this is called from
     * the native callback.
     */
    public final void reportFailure() {
        ErrorLog.log("XFToolUtil");
        this.searching = false;
        this.pollStopped = false;
        this.deinitAsync();
        RtnMessage failMsg = new RtnMessage(-1, null, 52993, null, -1);
        Message message = this.handler.obtainMessage();
        message.what = 1;
        message.obj = failMsg;
        this.handler.sendMessage(message);
    }

    /**
     * Runs from message 3 once a sid is known. It builds or reuses the RecordManager, the
     * ThumbLoader, the DownloadManager2 shared with setDownloadListener, and ControlParams; their
     * return codes are ignored.
     */
    public final void initAfterConnect() {
        ErrorLog.log("XFToolUtil");
        this.queryRecordState();
        this.getThumbState();
        if (this.eventHub == null) {
            this.eventHub = new DownloadManager2();
            this.eventHub.setConfig(this);
        }
        this.refreshCtrlParams();
    }

    /**
     * Keeps only the activity's Application, not the activity itself.
     */
    public void initWithActivity(Activity activity) {
        ErrorLog.log("XFToolUtil");
        this.app = activity.getApplication();
        this.initWithApp(this.app);
    }

    /**
     * Must run before checkDevice or any native call. It registers jniCallback with CameraNative
     * and creates the DevInfoTool whose devType the search and command methods read.
     */
    public void initWithApp(Application application) {
        ErrorLog.log("XFToolUtil");
        this.app = application;
        // The folder is named like <external cache>/.<package name>. mkdir creates only this last
        // level, and a failure is only logged.
        this.rootPath = application.getExternalCacheDir().getPath() + "/." + this.app.getPackageName();
        ErrorLog.log("XFToolUtil", "gRootPath:" + this.rootPath);
        File rootDir = new File(this.rootPath);
        if (!rootDir.exists()) {
            if (rootDir.mkdir()) {
                ErrorLog.log("XFToolUtil", "create success dir:" + this.rootPath);
            } else {
                ErrorLog.log("XFToolUtil", "create fail:" + this.rootPath);
            }
        } else {
            ErrorLog.log("XFToolUtil", "dirs already exist!");
        }
        CameraNative.setListener(this.jniCallback);
        AppInitHelper.init(application);

        if (this.fileManager == null) {
            this.fileManager = new ExtTaskManager(this);
        }

        if (this.deviceInfo == null) {
            this.deviceInfo = new DevInfoTool(this);
        }

    }

    /**
     * Ignores null; otherwise it broadcasts rtnMessage.toJson() through the Application, so app
     * must already be set by initWithApp.
     */
    public final void broadcastResult(RtnMessage rtnMessage) {
        ErrorLog.log("XFToolUtil", "rtnMsg = " + rtnMessage);
        if (rtnMessage == null) {
            ErrorLog.log("XFToolUtil", "rtnMsg = null");
            return;
        }
        String json = rtnMessage.toJson();
        ErrorLog.log("XFToolUtil", json);
        Intent intent = new Intent();
        intent.putExtra("rtnMsg", json);
        intent.setAction("W18RTNMSG");
        this.app.sendBroadcast(intent);
    }

    /**
     * Null and empty strings are only logged; any other string is sent as is, with no check that
     * it is valid JSON.
     */
    public void broadcastJson(String jsonObject) {
        ErrorLog.log("XFToolUtil", "jsonStr = " + jsonObject);
        if ((jsonObject!=null) &&
                (!"".equals(jsonObject))) {
            Intent intent = new Intent();
            intent.putExtra("rtnMsg", jsonObject);
            intent.setAction("W18RTNMSG");
            this.app.sendBroadcast(intent);
            return;
        }
        ErrorLog.log("XFToolUtil", "jsonObject = null");
    }

    /**
     * Sends the object's toString form; null is only logged.
     */
    public void broadcastJsonObject(JSONObject jsonObject) {
        ErrorLog.log("XFToolUtil", "jsonObject = " + jsonObject);
        if (jsonObject == null) {
            ErrorLog.log("XFToolUtil", "jsonObject = null");
        } else {
            Intent intent = new Intent();
            intent.putExtra("rtnMsg", jsonObject.toString());
            intent.setAction("W18RTNMSG");
            this.app.sendBroadcast(intent);
        }
    }

    /**
     * Returns -2 or -3 before encoding when not connected. The value is then encoded with V3Crypt
     * for V3 or V316Crypt for V316; any other type, MSTAR01 among them, returns -15.
     */
    public int sendCmdValue(int cmd, int value) {
        ErrorLog.log("XFToolUtil", "0x" + Integer.toHexString(cmd) + "," + value + ")");
        Device currDev = this.device;
        if (currDev == null) {
            ErrorLog.log("XFToolUtil", "device = null");
            return -2;
        }
        if (currDev.sid < 0) {
            ErrorLog.log("XFToolUtil", " sid < 0 , device not connected");
            return -3;
        }
        IoCtrlMessage message = null;
        if (deviceInfo.devType.equals("V3")) {
            message = new IoCtrlMessage(device.sid, cmd, V3Crypt.encodeValue(value), V3Crypt.getSize());
        } else if (deviceInfo.devType.equals("V316")) {
            message = new IoCtrlMessage(device.sid, cmd, V316Crypt.encodeValue(value), V316Crypt.getSize());
        } else {
            return -15;
        }
        return sendIoCtrl(message);
    }

    /**
     * Returns -3 when not connected. MSTAR01 hands the raw string to MstarDevice.sendFile. V3
     * encodes it with V3FileEncoder under command 41004, and V316 with V316FileEncoder under 1828.
     * Any other type gives -15.
     */
    public int sendFileCommand(String cmdStr) {
        ErrorLog.log("XFToolUtil", "fileName:" + cmdStr);
        Device current = this.device;
        if (current != null && current.sid >= 0) {
            if ((!this.deviceInfo.devType.equals("V3")) && (!this.deviceInfo.devType.equals("V316"))) {
                if (this.deviceInfo.devType.equals("MSTAR01")) {
                    return this.device.getMstarDevice().sendFile(cmdStr);
                }

                return -15;
            }
            boolean isV3 = this.deviceInfo.devType.equals("V3");
            int cmdVal = 41004;
            if (!isV3) {
                boolean isV316 = this.deviceInfo.devType.equals("V316");
                if (isV316) {
                    cmdVal = 1828;
                    cmdStr = V316FileEncoder.encode(cmdStr);
                }
            } else {
                cmdStr = V3FileEncoder.encode(cmdStr);
            }

            // Starts empty, so if the encoding throws, an empty payload is still wrapped and sent.
            byte[] cmdStrByte = new byte[0];
            try {
                cmdStrByte = cmdStr.getBytes("UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            return sendIoCtrl(new IoCtrlMessage(this.device.sid,
                            cmdVal,
                            CmdPayload.wrap(cmdStrByte),
                            CmdPayload.getSize()));
        }
        ErrorLog.log("XFToolUtil", "gDevice null or sid<0");
        return -3;
    }

    /**
     * Tears down on a new thread so callers, the native callback included, return at once.
     * beginDeinit lets only one teardown run; a call made during one only logs. stopStream and the
     * MstarDevice network switch need the device, so they run before disconnect clears it. Then
     * the helpers and player are dropped. CameraNative.dt runs only if searchDevices set
     * initialized, and clearing that flag makes the next search notify the target again.
     */
    public void deinitAsync() {
        ErrorLog.log("XFToolUtil");

        new Thread( new Runnable() {
            @Override
            public void run() {
                if(!beginDeinit()){
                    ErrorLog.log("XFToolUtil", "deInitNet gIsDeinitNet is true");
                }else{
                    setDeinitializing(DeviceController.this, true);
                    stopStream();

                    if((device!=null) && (device.getMstarDevice()!=null)){
                        device.getMstarDevice().setNetworkEnabled(false);
                    }

                    disconnectDevice(DeviceController.this);

                    ctrlParams = null;
                    thumbLoader = null;
                    recordManager = null;
                    videoView = null;

                    if(isInited(DeviceController.this)){
                        CameraNative.dt();
                        setInited(DeviceController.this,false);
                    }
                    setDeinitializing(DeviceController.this, false);
                }
            }

        }).start();
    }

    /**
     * Test-and-set under the instance lock; returns false if a teardown is already marked.
     * deinitNet goes back to false only at the end of the teardown thread.
     */
    private synchronized boolean beginDeinit() {
        if (this.deinitNet) {
            return false;
        }
        this.deinitNet = true;
        return true;
    }

    /**
     * Clears device before teardown starts, so the teardown thread's stopStream and disconnect
     * find no device and skip CameraNative.ssm and dd. The message is then broadcast directly on
     * the caller's thread.
     */
    public final void resetDevice(RtnMessage rtnMessage) {
        ErrorLog.log("XFToolUtil");
        this.device = null;
        this.deinitAsync();
        this.broadcastResult(rtnMessage);
    }

    /**
     * Returns the player's state, or -1 without a player.
     */
    public int getVideoState() {
        VideoPlayer retPlayer = this.videoView;
        if (retPlayer == null) {
            ErrorLog.log("XFToolUtil", "plz initvideoview first!");
            return -1;
        }

        return retPlayer.getState();
    }

    /**
     * Checks the connection (-3) and the player (-8) before moving the view; returns 0 on success.
     */
    public int setVideoPosition(int x, int y) {
        Device current = this.device;
        if (current != null && current.sid >= 0) {
            VideoPlayer player = this.videoView;
            if (player == null) {
                ErrorLog.log("XFToolUtil", "plz initvideoview first!");
                return -8;
            }

            player.setPosition(x, y);
        } else {
            ErrorLog.log("XFToolUtil", "gDevice null or sid<0");
            return -3;
        }

        return 0;
    }

    /**
     * Unlike the other video setters, needs no connection: -1 without a player, otherwise the
     * player's own result.
     */
    public int setVideoZoom(float x1, float y1, float x2, float y2) {
        VideoPlayer player = this.videoView;
        int resultVal = 0;
        if (player == null) {
            ErrorLog.log("XFToolUtil", "plz initvideoview first!");
            resultVal = -1;
        } else {
            resultVal = player.setZoomRect(x1, y1, x2, y2);
        }
        return resultVal;
    }

    /**
     * Checks run in this order: -3 when not connected, -8 without a player, -9 while already
     * playing. V3 and V316 mark the player as starting and start with an empty path. MSTAR01
     * requires a non-empty destPath (-1) and a MstarDevice that is not busy (-11), then starts
     * with that path; these early returns skip the final log. Other types return -1.
     */
    public int startStream(String destPath) {
        ErrorLog.log("XFToolUtil");

        int retVal;
        if ((this.device == null) || (this.device.sid < 0)) {
            ErrorLog.log("XFToolUtil", "gDevice null or sid<0");
            retVal = -3;
        } else if(this.videoView==null){
            ErrorLog.log("XFToolUtil", "plz initvideoview first!");
            retVal = -8;
        } else if(this.videoView.isPlaying()){
            retVal = -9;
        } else if(this.videoView.isPlaying()) {
            retVal = -1;
        }else if((deviceInfo.devType.equals("V3")) || (deviceInfo.devType.equals("V316"))) {
            videoView.setStarting(true);
            Device mDevice = this.device;
            retVal = CameraNative.ss(mDevice.sid, "");
        }else if(this.deviceInfo.devType.equals("MSTAR01")){
            if ((destPath == null) || ("".equals(destPath))) {
                return -1;
            }
            if (this.device.getMstarDevice().isBusy()) {
                return -11;
            }
            this.videoView.setStarting(true);
            Device mDevice = this.device;
            retVal = CameraNative.ss(mDevice.sid, destPath);
        } else {
            retVal = -1;
        }

        ErrorLog.log("XFToolUtil", "rtn = " + retVal);
        return retVal;
    }

    /**
     * Returns -9 while the current player is playing. Otherwise the old player reference is
     * dropped first, so a -7 for a null context or layout or a non-positive size leaves no player
     * at all. initVideoView below takes the same steps with the constructor that has no position.
     */
    public int initVideoViewAt(Context context, RelativeLayout layout, int width, int height, int x, int y) {
        VideoPlayer retPlayer = this.videoView;
        if (retPlayer != null) {
            if (retPlayer.isPlaying()) {
                return -9;
            }

            this.videoView = null;
        }

        if ((context == null) || (layout == null) || (height <= 0) || (width <= 0)) {
            return -7;
        }

        this.videoView = new VideoPlayer(context, this, this.rootPath, layout, width, height, x, y);
        return 0;
    }

    public int initVideoView(Context context, RelativeLayout layout, int width, int height) {
        VideoPlayer retPlayer = this.videoView;
        if (retPlayer != null) {
            if (retPlayer.isPlaying()) {
                return -9;
            }
            this.videoView = null;
        }

        if ((context == null) || (layout == null) || (height <= 0) || (width <= 0)) {
            return -7;
        }

        this.videoView = new VideoPlayer(context, this, this.rootPath, layout, width, height);
        return 0;
    }

    /**
     * Returns -3 when not connected, -8 without a player, 0 after stopping a playing player, and
     * -10 when it was not playing.
     */
    public int stopPlayback() {
        Device retDevice = this.device;
        if ((retDevice == null) || (retDevice.sid < 0)) {
            ErrorLog.log("XFToolUtil", "gDevice null or sid<0");
            return -3;
        }

        VideoPlayer retPlayer = this.videoView;
        if (retPlayer == null) {
            ErrorLog.log("XFToolUtil", "plz initvideoview first!");
            return -8;
        }

        if (retPlayer.isPlaying()) {
            this.videoView.stop();
            return 0;
        }
        if (!this.videoView.isPlaying()) {
            return -10;
        }
        return -1;
    }

    /**
     * Checks the connection (-3), then the size (-7 for zero or negative), then the player (-8)
     * before resizing; returns 0.
     */
    public int setVideoSize(int width, int height) {
        Device current = this.device;
        if ((current == null) || (current.sid < 0)) {
            ErrorLog.log("XFToolUtil", "gDevice null or sid<0");
            return -3;
        }

        if ((height <= 0) || (width <= 0)) {
            return -7;
        }
        VideoPlayer player = this.videoView;
        if (player == null) {
            ErrorLog.log("XFToolUtil", "plz initvideoview first!");
            return -8;
        }

        player.setSize(width, height);
        return 0;
    }

    /**
     * A null listener is ignored. Creates the DownloadManager2 if initAfterConnect has not, so a
     * listener can be set before connecting.
     */
    public void setDownloadListener(DownloadListener listener) {
        if (listener == null) {
            return;
        }
        if (this.eventHub == null) {
            this.eventHub = new DownloadManager2();
            this.eventHub.setConfig(this);
        }
        this.eventHub.setListener(listener);
    }

    /**
     * Returns -4 when a device exists and -5 while checking or searching. Otherwise it sets
     * checking, which refreshDeviceInfosEnd clears, and starts the DevInfoTool work; deviceInfo
     * must already exist from initWithApp.
     */
    public int checkDevice() {
        ErrorLog.log("XFToolUtil", "checkDevice()");
        if (this.device != null) {
            ErrorLog.log("XFToolUtil", "gDevice not null return!");
            return -4;
        } else if (this.checking) {
            ErrorLog.log("XFToolUtil", "gIsChecking");
            return -5;
        } else {
            if (this.searching) {
                ErrorLog.log("XFToolUtil", "gIsSearching");
                return -5;
            } else {
                this.checking = true;
                this.deviceInfo.startDownload();
            }
            return 0;
        }
    }

}
