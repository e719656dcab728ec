/*
 * Drives a networked camera through HTTP command URLs and a UDP notification channel, and mirrors
 * the camera's menu values, work mode, record and capture progress and card sizes into the shared
 * MstarDevice. The inner CameraCallback is installed on that device with setControl and answers
 * queries and setting changes from those mirrored fields. start() sends the menu, time and card
 * requests at once and opens the UDP receiver and keep-alive loops; initialization ends only when
 * checkInitDone sees all three replies. Each sendCommand call runs on its own thread and passes
 * the reply to dispatchResponse, keyed by action and property, while UDP datagrams go through
 * handleUdpResult. Worker threads hand follow-up work to the Handler, whose message codes lead to
 * status broadcasts, card refreshes, record ticks and the end of a record.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.StringWriter;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.HttpURLConnection;
import java.net.SocketException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CameraController2 implements MessageListener
{
    /**
     * Static, so every instance shares it; the UDP receive loop and the keep-alive loop both run
     * only while it is true, and setting it false through setUdpRunning ends both loops at their
     * next check.
     */
    public static boolean udpRunning = false;
    /**
     * Device model cast from deviceController.device; menu values, mode, record time, capture time
     * and card sizes are written here and read back by CameraCallback.
     */
    public MstarDevice state;
    public DeviceController device;
    public RecordManager menuCache;
    /**
     * Holds the maps that link targets to tags, tags to property names and tags to their lists of
     * command values; it is taken from menuCache in the constructor.
     */
    public MenuConfig dataStore;
    public CameraCallback callback;
    /**
     * Set by abort when it stops a capture in modes 5 or 7 and cleared by onTakePhotoEnd; abort
     * returns -11 while it is set.
     */
    public boolean busy;
    /**
     * Set by abort for the record modes 0 to 3 and cleared in onRecordVideoEnd's thread, so a
     * second abort returns -11 until the record has ended.
     */
    public boolean stopping;
    /**
     * True between a UDP rtsp status 0 and status 1; both end handlers and onChangeModeResult poll
     * it every 200 ms before they touch state, and launch refuses to start while it is set.
     */
    public boolean rtspActive;
    /**
     * Set by setMode just before the work mode is sent and cleared by onChangeModeResult's thread
     * once the camera has answered; setMode, factoryReset, checkIdle and several setters return
     * -11 while it is set.
     */
    public boolean changingMode;
    /**
     * Set true when a record ends and cleared by handler message 12297 one second later; launch
     * returns -11 while it is true, so a new start cannot follow a finished record at once.
     */
    public boolean recording;
    /**
     * initializing and the three ready flags below form one startup gate: start() clears the
     * flags, each of the three replies sets its own flag, and checkInitDone clears initializing
     * only when all three are set.
     */
    public boolean initializing;
    public boolean menusReady;
    public boolean sdInfoReady;
    public boolean timeReady;
    /**
     * Guards setUdpReceiverEnabled; it stays true for the roughly 500 ms its worker thread sleeps,
     * and further toggle calls return -11 in that time.
     */
    public boolean toggling;
    /**
     * Created on the receiver thread; setUdpReceiverEnabled(false) closes it so a blocked receive
     * call ends.
     */
    public DatagramSocket udpSocket;
    /**
     * Counts failed sends across all commands and is changed only under a lock on this object; a
     * successful reply resets it to 0, and reaching maxRetries broadcasts type 8196 and calls
     * device.deinitAsync().
     */
    public int retryCount;
    public int maxRetries;
    /**
     * Created with the no-argument Handler constructor, so it is bound to the Looper of the thread
     * that builds this controller, and every message below runs on that thread rather than on a
     * worker thread.
     */
    public Handler handler;

    /**
     * Sets all flags to their idle values, builds the handler, then wires in the device, record
     * manager and menu config, and finally installs the CameraCallback on the device so that
     * callers reach this controller through it.
     */
    public CameraController2(final DeviceController deviceController) {
        this.busy = false;
        this.stopping = false;
        this.rtspActive = false;
        this.changingMode = false;
        this.recording = false;
        this.initializing = false;
        this.menusReady = false;
        this.sdInfoReady = false;
        this.timeReady = false;
        this.toggling = false;
        this.udpSocket = null;
        this.retryCount = 0;
        this.maxRetries = 5;
        this.handler = new Handler() {
            @Override
            public void handleMessage(final Message message) {
                super.handleMessage(message);
                // Each code calls one action; any code not listed here is ignored by the default
                // branch.
                switch (message.what) {
                    case 12296: {
                        CameraController2.this.device.stopPlayback();
                        return;
                    }
                    case 12293: {
                        CameraController2.this.onRecordTick();
                        return;
                    }
                    case 12294: {
                        CameraController2.this.onRecordVideoEnd();
                        return;
                    }
                    case 12289: {
                        CameraController2.this.requestSdCardInfo();
                        return;
                    }
                    case 12290: {
                        CameraController2.this.onTakePhotoEnd();
                        return;
                    }
                    case 12297: {
                        CameraController2.this.recording = false;
                        return;
                    }
                    case 12288: {
                        CameraController2.this.sendStatusRequest();
                        return;
                    }
                    // arg1 carries the broadcast type placed there by postMessage, so types raised
                    // on the UDP thread are broadcast from the handler's thread.
                    case 12295: {
                        final int what = message.arg1;
                        CameraController2.this.sendType(what);
                        return;
                    }
                    default:
                        return;
                }
            }
        };
        Log2.log("XFCtrlDao_MSTAR01");
        // The cast requires deviceController.device to be an MstarDevice; any other type throws
        // ClassCastException here and the controller is never built.
        this.state = (MstarDevice)deviceController.device;
        this.device = deviceController;
        this.menuCache = deviceController.recordManager;
        this.dataStore = (MenuConfig)this.menuCache.getMenuConfig();
        this.callback = new CameraCallback();
        // The callback is installed last, once state, device, menuCache and dataStore are all set,
        // because its methods read those fields.
        this.state.setControl(this.callback);
    }

    public static boolean isUdpRunning() {
        return CameraController2.udpRunning;
    }

    /**
     * Returns the value just assigned, so the caller gets back the flag it passed in.
     */
    public static boolean setUdpRunning(final boolean udpRunning) {
        return CameraController2.udpRunning = udpRunning;
    }

    /**
     * The path is run through PropertyEncoder before it is added to the URL; the method returns 0
     * once the request thread has started, and dispatchResponse has no branch for "del", so the
     * camera's reply is not acted on.
     */
    public final int deleteFile(final String s) {
        this.sendCommand("del", "", "http://192.168.1.1/cgi-bin/Config.cgi?action=del&property=" + PropertyEncoder.encode(s));
        return 0;
    }

    /**
     * Called on the sendCommand worker thread with that call's action and property. Specific pairs
     * are tested first, so the final catch-all only sees a "set" for any other property; that
     * catch-all re-reads every menu so the mirrored values show the change. Replies to Capture,
     * Video and StreamStatus sets and to any other "get" are dropped.
     */
    public final void dispatchResponse(final String s, final String s2, final String s3) {
        if ("get".equals(s) && "Camera.Menu.*".equals(s2)) {
            this.onAllMenusResponse(s3);
        }
        else if ("get".equals(s) && "Camera.Menu.CardInfo.*".equals(s2)) {
            this.onSdCardInfoResponse(s3);
        }
        else if ("set".equals(s) && "TimeSettings".equals(s2)) {
            this.onTimeSetResponse(s3);
        }
        else if ("set".equals(s) && "sysworkmode".equals(s2)) {
            this.onChangeModeResult(s3);
        }
        else if ("set".equals(s) && "FactoryReset".equals(s2)) {
            // A factory reset changes every setting, so all menus are fetched again.
            this.requestAllMenus();
        }
        else if ("set".equals(s) && "SD0".equals(s2)) {
            // Formatting changes the card's free and total size, so card info is fetched again.
            this.requestSdCardInfo();
        }
        else if ("set".equals(s) && "Capture".equals(s2)) {}
        else if ("set".equals(s) && "Video".equals(s2)) {}
        else if ("set".equals(s) && "StreamStatus".equals(s2)) {}
        else if ("get".equals(s)) {}
        else if ("set".equals(s)) {
            this.requestAllMenus();
        }
    }

    /**
     * Returns the display label of a target's current value. It finds the tag for the target,
     * reads the raw value from state.menuValues, finds that value's position in the tag's command
     * list, and returns the entry at the same position in the "values" array of
     * menuCache.getOptions(tag). For example a command list [A, B, C] with current value B gives
     * index 1 and returns values[1]. It returns "" when the tag, the list or the value is missing,
     * or when the values array is shorter than the list.
     */
    public final String getValueLanByTarget(final String s) {
        final String tag = this.tagOf(s);
        if (tag == null || "".equals(tag)) {
            Log2.log("XFCtrlDao_MSTAR01", "getValueLanByTarget() tag:" + tag + " tag null error!!!");
            return "";
        }
        final String s2 = this.state.menuValues.get(s);
        String valueLan = "";
        final ArrayList<String> list = (ArrayList<String>)this.dataStore.getTagCmdValuesMap().get(tag);
        // A missing or empty command list gives "" by way of the final return.
        if (list != null && list.size() > 0) {
            int n = -1;
            int i = 0;
            final int size = list.size();
            while (i < size) {
                if (list.get(i).equals(s2)) {
                    n = i;
                    break;
                }
                ++i;
            }
            // The stored value is not in the command list, for example when the camera reports a
            // value the config does not know.
            if (n < 0) {
                Log2.log("XFCtrlDao_MSTAR01", "getValueLanByTarget() target:" + s + " value:" + s2 + " index < 0 error!!!");
                return "";
            }
            final JSONObject options = this.menuCache.getOptions(tag);
            try {
                final JSONArray jsonArray = options.getJSONArray("values");
                // If the values array is shorter than the command list, valueLan keeps "", and a
                // JSONException only leaves a stack trace before "" is returned.
                if (jsonArray.length() > n) {
                    valueLan = (String)jsonArray.get(n);
                }
            }
            catch (JSONException ex) {
                ex.printStackTrace();
            }
            Log2.log("XFCtrlDao_MSTAR01", "getValueLanByTarget() tag:" + tag + " target: " + s + " value:" + s2 + " index:" + n + " valueLan:" + valueLan);
            return valueLan;
        }
        Log2.log("XFCtrlDao_MSTAR01", "getValueLanByTarget() tag:" + tag + " target: " + s + " aryString null error!!!");
        return "";
    }

    /**
     * Uses the same lookup as getValueLanByTarget but returns the position itself; a value that is
     * absent from the list returns -1 with the normal log line, while a missing tag or list
     * returns -1 with an error log.
     */
    public final int getIndexByTarget(final String s) {
        final String tag = this.tagOf(s);
        if (tag == null || "".equals(tag)) {
            Log2.log("XFCtrlDao_MSTAR01", "getIndexByTarget() target:" + s + " tag null error!!!");
            return -1;
        }
        final String s2 = this.state.menuValues.get(s);
        int n = -1;
        final ArrayList<String> list = (ArrayList<String>)this.dataStore.getTagCmdValuesMap().get(tag);
        if (list != null && list.size() > 0) {
            for (int size = list.size(), i = 0; i < size; ++i) {
                if (list.get(i).equals(s2)) {
                    n = i;
                    break;
                }
            }
            Log2.log("XFCtrlDao_MSTAR01", "getIndexByTarget() tag:" + tag + " target: " + s + " value:" + s2 + " index:" + n);
            return n;
        }
        Log2.log("XFCtrlDao_MSTAR01", "getIndexByTarget() tag:" + tag + " target: " + s + " aryString null error!!!");
        return -1;
    }

    /**
     * Looks up the property name used in command URLs; it is null for an unknown tag, and
     * setByTagAndIndex checks for that.
     */
    public final String getPropertyName(final String s) {
        return (String)this.dataStore.getTagCmdMap().get(s);
    }

    /**
     * A negative index or one at or past the list size gives "". setMenuIndex rejects negative indexes before
     * they get here.
     */
    public final String getValueAt(final String s, final int n) {
        final ArrayList<String> list = (ArrayList<String>)this.dataStore.getTagCmdValuesMap().get(s);
        if (n >= 0 && list.size() > n) {
            return list.get(n);
        }
        return "";
    }

    /**
     * Handles one UDP datagram. The text from "action=" onward is split at its first newline: the
     * first part names the action and the rest is the body, so "action=rec\nstatus=0" gives action
     * "rec" and value "0". Text without "action" is ignored. If no newline follows, substring
     * throws and the catch below logs the whole message.
     */
    public final void handleUdpResult(final String s) {
        Log2.log("XFCtrlDao_MSTAR01", "handleUDPRecv()  result:" + s);
        if (s.contains("action")) {
            try {
                final String line = s.substring(s.indexOf("action="));
                final int index = line.indexOf("\n");
                final String action = line.substring(0, index).replace("action=", "");
                final String body = line.substring(index + 1);
                final String value;
                // These five actions carry "status=<int>"; a body that is not an integer throws
                // NumberFormatException, which is caught at the end.
                if (action.equals("sd_format") || action.equals("sd_status") || action.equals("cap") || action.equals("rec") || action.equals("rtsp")) {
                    value = body.replace("status=", "");
                    final int status = Integer.valueOf(value);
                    // Format success (0) and failure (-1) post different broadcast types; whatever
                    // the status, card info is then fetched again through 12289.
                    if (action.equals("sd_format")) {
                        if (status == 0) {
                            this.postMessage(49165);
                        }
                        else if (status == -1) {
                            this.postMessage(49166);
                        }
                        this.handler.sendEmptyMessage(12289);
                    }
                    else if (action.equals("sd_status")) {
                        if (status == 0) {
                            this.postMessage(49168);
                        }
                        else if (status == 1) {
                            this.postMessage(49167);
                        }
                        else if (status == 2) {
                            this.postMessage(49169);
                            if (this.state.recordingActive && this.state.recordTime <= 0) {
                                this.onRecordVideoEnd();
                            }
                            if (this.state.captureActive) {
                                this.onTakePhotoEnd();
                            }
                        }
                        this.handler.sendEmptyMessage(12289);
                    }
                    else if (action.equals("cap")) {
                        // In mode 5 a capture is not ended by this notification; abort ends it in
                        // that mode.
                        if (status == 0 && this.state.mode != 5) {
                            this.onTakePhotoEnd();
                        }
                    }
                    else if (action.equals("rec")) {
                        if (status == 0) {
                            this.onRecordVideoEnd();
                        }
                    }
                    else if (action.equals("rtsp")) {
                        // Status 0 marks the stream active and stops it; status 1 stops it, waits
                        // 100 ms, clears the flag and posts a broadcast. Clearing rtspActive is
                        // what lets the threads waiting in the end handlers and in
                        // onChangeModeResult go on.
                        if (status == 0) {
                            this.rtspActive = true;
                            this.device.stopStream();
                        }
                        else if (status == 1) {
                            this.device.stopStream();
                            try {
                                Thread.sleep(100L);
                            }
                            catch (Exception ex) {}
                            this.rtspActive = false;
                            this.postMessage(53504);
                        }
                    }
                }
                else {
                    // Any other action is logged and dropped; the return skips the log line after
                    // the chain.
                    if (!action.equals("rec_time") && !action.equals("cap_countdown")) {
                        Log2.log("XFCtrlDao_MSTAR01", "handleUDPRecv()  unkown action~~~ result:" + s);
                        return;
                    }
                    value = body.replace("time=", "");
                    if (action.equals("rec_time")) {
                        // The device reports milliseconds and integer division keeps whole
                        // seconds, so "time=12500" stores 12. The record is marked active even
                        // when it was not started through launch, and status is broadcast.
                        this.state.recordTime = Integer.parseInt(value) / 1000;
                        Log2.log("XFCtrlDao_MSTAR01", "handleUDPRecv()  recordingTime:" + this.state.recordTime);
                        if (!this.state.recordingActive) {
                            this.state.recordingActive = true;
                        }
                        this.handler.sendEmptyMessage(12288);
                    }
                    else if (action.equals("cap_countdown")) {
                        // The integer countdown is stored in a float; when it reaches 0, message
                        // 12296 makes the handler call device.stopPlayback(), and status is
                        // broadcast either way.
                        this.state.captureTime = Integer.parseInt(value);
                        Log2.log("XFCtrlDao_MSTAR01", "handleUDPRecv()  captureTime:" + this.state.captureTime);
                        if (!this.state.captureActive) {
                            this.state.captureActive = true;
                        }
                        if (this.state.captureTime == 0.0f) {
                            this.handler.sendEmptyMessage(12296);
                        }
                        this.handler.sendEmptyMessage(12288);
                    }
                }
                Log2.log("XFCtrlDao_MSTAR01", "handleUDPRecv()  action:" + action + " value:" + value);
            }
            catch (Exception ex) {
                Log2.log("XFCtrlDao_MSTAR01", "handleUDPRecv()  error!!! " + s);
            }
        }
    }

    /**
     * Parses a reply of "key = value" lines, keeping only lines that mention Camera.Menu and split
     * into exactly two parts on "=". Four keys are also parsed as numbers after their unit suffix
     * is removed: "10S" gives 10 and "3MIN" gives 3. A value that is still not a number throws
     * NumberFormatException out of this method, so later lines and the steps after the loop are
     * skipped.
     */
    public final void onAllMenusResponse(final String s) {
        Log2.log("XFCtrlDao_MSTAR01", "respGetAllMenusValues() result:" + s);
        final String[] lines = s.split("\n");
        // The map is created once and entries are only overwritten, so a key missing from a later
        // reply keeps its earlier value.
        if (this.state.menuValues == null) {
            this.state.menuValues = new HashMap<String, String>();
        }
        for (int i = 0; i < lines.length; ++i) {
            final String line = lines[i];
            if (line.contains("Camera.Menu")) {
                final String[] parts = line.split("=");
                if (parts.length == 2) {
                    final String key = parts[0].trim();
                    final String value = parts[1].trim();
                    this.state.menuValues.put(key, value);
                    if (key.equals("Camera.Menu.CPhotoFEQ")) {
                        this.state.photoFrequency = Integer.parseInt(value.replace("S", ""));
                    }
                    if (key.equals("Camera.Menu.TPhotoCountDown")) {
                        this.state.countDownSeconds = Integer.parseInt(value.replace("S", ""));
                    }
                    if (key.equals("Camera.Menu.APhotoIntervals")) {
                        this.state.photoIntervals = Integer.parseInt(value.replace("S", ""));
                    }
                    if (key.equals("Camera.Menu.LRecTime")) {
                        this.state.maxRecordTime = Integer.parseInt(value.replace("MIN", ""));
                    }
                }
            }
        }
        Log2.log("XFCtrlDao_MSTAR01", "respGetAllMenusValues() Motion_pictures：" + this.state.photoFrequency + " Time_take_photos：" + this.state.countDownSeconds + " Automatically_take_pictures：" + this.state.photoIntervals + " recordingTimeMAX：" + this.state.maxRecordTime);
        // Blocks this worker thread, polling every 50 ms, until the menu config holds a menus
        // array with at least 9 entries; the mode is derived only after that.
        while (this.dataStore.getMenus() == null || this.dataStore.getMenus().length() < 9) {
            Log2.log("XFCtrlDao_MSTAR01", "respGetAllMenusValues() wait setdata init~~~");
            try {
                Thread.sleep(50L);
            }
            catch (InterruptedException ex) {
                ex.printStackTrace();
            }
        }
        // The mode is read only after every value from this reply has been stored, so it reflects
        // the newest sysworkmode.
        this.updateModeFromValues();
        // During startup this reply only marks its flag and lets checkInitDone decide; otherwise
        // it broadcasts status at once through 12288.
        if (this.initializing) {
            this.menusReady = true;
            this.checkInitDone();
            return;
        }
        this.handler.sendEmptyMessage(12288);
    }

    /**
     * Runs on a new thread so the sendCommand worker is not held. It waits 2 s, then until
     * rtspActive is false, then clears changingMode and re-reads the menus, and that reply updates
     * state.mode through updateModeFromValues. An interrupt skips the rest of the 2 s wait but
     * still waits on rtspActive and does the same two steps.
     */
    public final void onChangeModeResult(final String s) {
        Log2.log("XFCtrlDao_MSTAR01", "respChangeMode() result:" + s);
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Thread.sleep(2000L);
                    while (CameraController2.this.rtspActive) {
                        Thread.sleep(200L);
                    }
                    CameraController2.this.changingMode = false;
                    CameraController2.this.requestAllMenus();
                }
                catch (InterruptedException ex) {
                    ex.printStackTrace();
                    while (CameraController2.this.rtspActive) {
                        try {
                            Thread.sleep(200L);
                        }
                        catch (InterruptedException ex2) {
                            ex2.printStackTrace();
                        }
                    }
                    CameraController2.this.changingMode = false;
                    CameraController2.this.requestAllMenus();
                }
            }
        }).start();
    }

    /**
     * Only logs; triggerEmptyResponse uses it and then returns 0.
     */
    public final void onEmptyResponse() {
        Log2.log("XFCtrlDao_MSTAR01", "");
    }

    /**
     * Called every second through message 12293 and re-posts that message itself while the mode is
     * 0 to 3, adding one second to recordTime each time and broadcasting status. In any other mode
     * nothing is posted again, so the chain stops.
     */
    public final void onRecordTick() {
        switch (this.state.mode) {
            case 2: {
                this.handler.sendEmptyMessageDelayed(12293, 1000L);
                final MstarDevice state = this.state;
                ++state.recordTime;
                // In mode 2 the counter, in seconds, restarts at 0 when it reaches maxRecordTime
                // minutes, e.g. a max of 1 counts 1 to 59, then 0.
                if (this.state.recordTime == this.state.maxRecordTime * 60) {
                    this.state.recordTime = 0;
                }
                this.sendStatusRequest();
                break;
            }
            // Modes 0, 1 and 3 count up with no wraparound, unlike mode 2 above.
            case 0:
            case 1:
            case 3: {
                this.handler.sendEmptyMessageDelayed(12293, 1000L);
                ++this.state.recordTime;
                this.sendStatusRequest();
                break;
            }
            default: {}
        }
    }

    /**
     * If any record time has built up, 12296 makes the handler call device.stopPlayback() first.
     * The thread then waits for rtspActive to clear, marks the record as no longer active, clears
     * stopping, broadcasts status, refreshes card info, and posts 12297 to clear recording one
     * second later.
     */
    public final void onRecordVideoEnd() {
        Log2.log("XFCtrlDao_MSTAR01", "respRecordVideoEnd()");
        if (this.state.recordTime > 0) {
            this.handler.sendEmptyMessage(12296);
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                while (CameraController2.this.rtspActive) {
                    try {
                        Thread.sleep(200L);
                    }
                    catch (InterruptedException ex) {
                        ex.printStackTrace();
                    }
                }
                // recording stays true for that one second, so launch returns -11 until 12297
                // arrives.
                CameraController2.this.recording = true;
                CameraController2.this.state.recordingActive = false;
                CameraController2.this.stopping = false;
                CameraController2.this.handler.sendEmptyMessage(12288);
                CameraController2.this.handler.sendEmptyMessage(12289);
                Log2.log("XFCtrlDao_MSTAR01", "respRecordVideoEnd() finally~~~~");
                CameraController2.this.handler.sendEmptyMessageDelayed(12297, 1000L);
            }
        }).start();
    }

    /**
     * Reads the two card-info keys and multiplies each by 1024, so "LifeTimeTotal = 2048" gives
     * totalSize 2097152; launch later divides freeSize by 1024 twice to get megabytes. A line
     * without a value after "=" or with a non-numeric value sets both sizes to 0, which makes
     * launch return -13. If a key is absent, its previous size is kept.
     */
    public final void onSdCardInfoResponse(final String s) {
        Log2.log("XFCtrlDao_MSTAR01", "respGetSDCardInfo() result:" + s);
        final String[] lines = s.split("\n");
        int i = 0;
        try {
            for (; i < lines.length; ++i) {
                final String line = lines[i];
                if (line.contains("Camera.Menu.CardInfo.LifeTimeTotal")) {
                    this.state.totalSize = Long.parseLong(line.split("=")[1].trim()) * 1024L;
                }
                else if (line.contains("Camera.Menu.CardInfo.RemainLifeTime")) {
                    this.state.freeSize = Long.parseLong(line.split("=")[1].trim()) * 1024L;
                }
            }
        }
        catch (Exception ex) {
            Log2.log("XFCtrlDao_MSTAR01", "respGetSDCardInfo() result:" + s + " error!!! e:" + ex.toString());
            this.state.freeSize = 0L;
            this.state.totalSize = 0L;
        }
        Log2.log("XFCtrlDao_MSTAR01", "respGetSDCardInfo() size_left_B:" + this.state.freeSize + " size_total_B:" + this.state.totalSize);
        // Same startup gate as the other two startup replies: the flag is set and checkInitDone
        // decides; otherwise status is broadcast.
        if (this.initializing) {
            this.sdInfoReady = true;
            this.checkInitDone();
            return;
        }
        this.handler.sendEmptyMessage(12288);
    }

    /**
     * Runs on a new thread: it waits until rtspActive is false, then a further second, then clears
     * captureActive and busy, broadcasts status and refreshes card info. An interrupt during the
     * one-second sleep skips the rest of the wait but does the same clean-up.
     */
    public final void onTakePhotoEnd() {
        Log2.log("XFCtrlDao_MSTAR01", "respTakePhotoEnd()");
        new Thread(new Runnable() {
            @Override
            public void run() {
                while (CameraController2.this.rtspActive) {
                    try {
                        Thread.sleep(200L);
                    }
                    catch (InterruptedException ex) {
                        ex.printStackTrace();
                    }
                }
                try {
                    Thread.sleep(1000L);
                    CameraController2.this.state.captureActive = false;
                    CameraController2.this.busy = false;
                    CameraController2.this.handler.sendEmptyMessage(12288);
                    CameraController2.this.handler.sendEmptyMessage(12289);
                    Log2.log("XFCtrlDao_MSTAR01", "respTakePhotoEnd() finally~~~~");
                }
                catch (InterruptedException ex) {
                    ex.printStackTrace();
                    CameraController2.this.state.captureActive = false;
                    CameraController2.this.busy = false;
                    CameraController2.this.handler.sendEmptyMessage(12288);
                    CameraController2.this.handler.sendEmptyMessage(12289);
                    Log2.log("XFCtrlDao_MSTAR01", "respTakePhotoEnd() finally~~~~");
                }
            }
        }).start();
    }

    /**
     * The reply body is only logged; the request counts as done for the startup gate, or leads to
     * a status broadcast after startup.
     */
    public final void onTimeSetResponse(final String s) {
        Log2.log("XFCtrlDao_MSTAR01", "respTimetoDev() result:" + s);
        if (this.initializing) {
            this.timeReady = true;
            this.checkInitDone();
            return;
        }
        this.handler.sendEmptyMessage(12288);
    }

    /**
     * Returns at once if the static flag is already set; otherwise it starts two threads. The
     * receiver reads datagrams of up to 1024 bytes on a fixed local port, trims each to text,
     * passes it to handleUdpResult and pauses 100 ms before the next read. The keep-alive thread
     * sends StreamStatus=ON every 2000 ms for as long as the flag stays set.
     */
    public final void openUdpReceiver() {
        Log2.log("XFCtrlDao_MSTAR01", "openUDPRecv()");
        if (CameraController2.udpRunning) {
            Log2.log("XFCtrlDao_MSTAR01", "openUDPRecv() already open!!!");
            return;
        }
        // The flag is set before the threads start because both loops test it first and would exit
        // at once if it were still false.
        CameraController2.udpRunning = true;
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // If the socket cannot be created, the SocketException is caught below and
                    // only this receiver thread ends.
                    CameraController2.this.udpSocket = new DatagramSocket(49142);
                    while (isUdpRunning()) {
                        final byte[] array = new byte[1024];
                        final DatagramPacket datagramPacket = new DatagramPacket(array, array.length);
                        try {
                            // receive blocks until a datagram arrives; closing the socket from
                            // setUdpReceiverEnabled makes it throw, and the loop then exits on its
                            // flag check.
                            CameraController2.this.udpSocket.receive(datagramPacket);
                            final String trim = new String(datagramPacket.getData(), 0, datagramPacket.getLength()).trim();
                            Log2.log("XFCtrlDao_MSTAR01", "openUDPRecv() --- " + trim);
                            CameraController2.this.handleUdpResult(trim);
                        }
                        catch (IOException ex) {
                            ex.printStackTrace();
                            Log2.log("XFCtrlDao_MSTAR01", "openUDPRecv() recv error!!!");
                        }
                        try {
                            Thread.sleep(100L);
                        }
                        catch (InterruptedException ex2) {
                            ex2.printStackTrace();
                            Log2.log("XFCtrlDao_MSTAR01", "openUDPRecv() sleep error!!!");
                        }
                    }
                }
                catch (SocketException ex3) {
                    ex3.printStackTrace();
                    Log2.log("XFCtrlDao_MSTAR01", "openUDPRecv() new DatagramSocket error!!!");
                }
                Log2.log("XFCtrlDao_MSTAR01", "openUDPRecv() udp part end~~~~");
            }
        }).start();
        new Thread(new Runnable() {
            @Override
            public void run() {
                int cnt = 0;
                while (isUdpRunning()) {
                    try {
                        Thread.sleep(100L);
                    }
                    catch (InterruptedException ex) {
                        ex.printStackTrace();
                    }
                    // cnt counts elapsed milliseconds: twenty 100 ms sleeps reach 2000, one
                    // keep-alive is sent and the count starts again. Failed keep-alives add to
                    // retryCount in sendCommand.
                    cnt += 100;
                    if (cnt >= 2000) {
                        CameraController2.this.sendCommand("set", "StreamStatus", "http://192.168.1.1/cgi-bin/Config.cgi?action=set&property=StreamStatus&value=ON");
                        cnt = 0;
                    }
                }
                Log2.log("XFCtrlDao_MSTAR01", "openUDPRecv() keep alive part end~~~~");
            }
        }).start();
    }

    /**
     * Wraps the broadcast type n in arg1 of message 12295, so the handler calls sendType(n) and
     * broadcasts {"type": n} on its own thread.
     */
    public final void postMessage(final int n) {
        Log2.log("XFCtrlDao_MSTAR01", "handleBrocastMsg type:" + n);
        final Message obtainMessage = this.handler.obtainMessage();
        obtainMessage.what = 12295;
        obtainMessage.arg1 = n;
        this.handler.sendMessage(obtainMessage);
    }

    /**
     * Returns 0 as soon as the request thread starts; replies labelled "Video" are dropped by
     * dispatchResponse, so the end of a record is learned over UDP.
     */
    public final int requestRecordVideo(final boolean on) {
        Log2.log("XFCtrlDao_MSTAR01", "reqRecordVideo()");
        this.sendCommand("set", "Video", on
                ? "http://192.168.1.1/cgi-bin/Config.cgi?action=set&property=Video&value=recordon"
                : "http://192.168.1.1/cgi-bin/Config.cgi?action=set&property=Video&value=recordoff");
        return 0;
    }

    public final void requestAllMenus() {
        this.sendCommand("get", "Camera.Menu.*", "http://192.168.1.1/cgi-bin/Config.cgi?action=get&property=Camera.Menu.*");
    }

    public final void requestSdCardInfo() {
        Log2.log("XFCtrlDao_MSTAR01", "reqGetSDCardInfo()");
        this.sendCommand("get", "Camera.Menu.CardInfo.*", "http://192.168.1.1/cgi-bin/Config.cgi?action=get&property=Camera.Menu.CardInfo.*");
    }

    /**
     * The request is labelled "Capture" for dispatch while its URL sets the Video property to
     * capture; dispatchResponse drops "Capture" replies, so the end of a capture also comes over
     * UDP.
     */
    public final int requestTakePhoto() {
        Log2.log("XFCtrlDao_MSTAR01", "reqTakePhoto()");
        this.sendCommand("set", "Capture", "http://192.168.1.1/cgi-bin/Config.cgi?action=set&property=Video&value=capture");
        return 0;
    }

    /**
     * Builds the phone's local time as year$month$day$hour$minute$second. Each field is prefixed
     * with "0" when its decimal text is shorter than two characters, so a minute of 7 becomes "07"
     * and a four-digit year is unchanged. The month gets 1 added because Calendar.MONTH counts
     * from 0, so month index 2 is sent as "03".
     */
    public final void requestTimeSync() {
        Log2.log("XFCtrlDao_MSTAR01", "reqTimetoDev()");
        final Calendar instance = Calendar.getInstance();
        final String hour = new StringBuilder(String.valueOf(""))
                .append(new StringBuilder(String.valueOf(""))
                .append(instance.get(Calendar.HOUR_OF_DAY)).toString().length() < 2 ? "0" : "").append(instance.get(Calendar.HOUR_OF_DAY)).toString();
        final String minute = new StringBuilder(String.valueOf(""))
                .append(new StringBuilder(String.valueOf(""))
                .append(instance.get(Calendar.MINUTE)).toString()
                .length() < 2 ? "0" : "").append(instance.get(Calendar.MINUTE)).toString();
        final String second = new StringBuilder(String.valueOf(""))
                .append(new StringBuilder(String.valueOf(""))
                .append(instance.get(Calendar.SECOND)).toString().length() < 2 ? "0" : "").append(instance.get(Calendar.SECOND)).toString();
        final String year = new StringBuilder(String.valueOf(""))
                .append(new StringBuilder(String.valueOf(""))
                .append(instance.get(Calendar.YEAR)).toString().length() < 2 ? "0" : "").append(instance.get(Calendar.YEAR)).toString();
        final String month = new StringBuilder(String.valueOf(""))
                .append(new StringBuilder(String.valueOf(""))
                .append(instance.get(Calendar.MONTH) + 1).toString()
                .length() < 2 ? "0" : "").append(instance.get(Calendar.MONTH) + 1).toString();
        final String day = new StringBuilder(String.valueOf(""))
                .append(new StringBuilder(String.valueOf(""))
                .append(instance.get(Calendar.DAY_OF_MONTH)).toString().length() < 2 ? "0" : "").append(instance.get(Calendar.DAY_OF_MONTH)).toString();
        // The fields are joined in a fixed order; the reply is routed to onTimeSetResponse by the
        // "TimeSettings" property.
        this.sendCommand("set", "TimeSettings", "http://192.168.1.1/cgi-bin/Config.cgi?action=set&property=TimeSettings&value=" + new StringBuilder(year).append("$").toString()
                + new StringBuilder(month).append("$").toString()
                + new StringBuilder(day).append("$").toString()
                + new StringBuilder(hour).append("$").toString()
                + new StringBuilder(minute).append("$").toString()
                + second);
    }

    /**
     * Each call starts one thread that opens the URL with a 3 s connect timeout and a 25 s read
     * timeout. The fixed host in the URL is replaced with CameraHost.of's result first. A 200
     * reply is read in full as UTF-8 and passed to dispatchResponse with this call's action and
     * property, and retryCount is reset. Failures follow the rules in the two failure branches
     * below.
     */
    public final void sendCommand(final String action, final String property, final String strUrl) {
        Log2.log("XFCtrlDao_MSTAR01", "sendCmd() action:" + action + " property:" + property + " urlStr:" + strUrl);
        new Thread(new Runnable() {            
            @Override
            public void run() {
                InputStream is = null;
                InputStreamReader isr = null;
                StringWriter sw = null;
                BufferedReader br = null;
                HttpURLConnection conn = null;

                try {
                    URL url = new URL(strUrl.replace("//192.168.1.1/", "//" + CameraHost.of("192.168.1.1") + "/"));
                    conn = (HttpURLConnection) url.openConnection();
                    conn.setUseCaches(false);
                    conn.setDoInput(true);
                    conn.setConnectTimeout(3000);
                    conn.setReadTimeout(25000);
                    conn.connect();
                    // A non-200 reply adds to the shared counter under the lock. At maxRetries (5)
                    // consecutive failures, type 8196 is broadcast and the device is shut down;
                    // below that, the same command is sent again on a new thread with no delay.
                    if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                        Log2.log("XFCtrlDao_MSTAR01", "sendCmd() urlStr:" + strUrl + "  HTTP NOT OK error!!!");
                        final int cnt;
                        synchronized (CameraController2.this) {
                            cnt = ++retryCount;
                        }
                        Log2.log("XFCtrlDao_MSTAR01", "sendCmd()  HTTP NOT OK cnt:" + cnt);
                        if (cnt >= maxRetries) {
                            JSONObject json = new JSONObject();
                            try {
                                json.put("type", 8196);
                            } catch (JSONException e1) {
                                e1.printStackTrace();
                            }
                            device.broadcastJson(json.toString());
                            device.deinitAsync();
                        } else if (!"set".equals(action) || !"StreamStatus".equals(property)) {
                            sendCommand(action, property, strUrl);
                            Log2.log("XFCtrlDao_MSTAR01", "sendCmd() HTTP NOT OK error!!! resend now:" + strUrl);
                        }
                        return;
                    }
                    is = conn.getInputStream();
                    sw = new StringWriter();
                    char[] buffer = new char[1024];
                    isr = new InputStreamReader(is, "UTF-8");
                    br = new BufferedReader(isr);
                    int readSize = 0;
                    // Reads in 1024-char chunks until end of stream, so the whole reply is
                    // collected before dispatch.
                    while ((readSize = br.read(buffer)) != -1) {
                        sw.write(buffer, 0, readSize);
                    }
                    String result = sw.toString();
                    Log2.log("XFCtrlDao_MSTAR01", "\nsendCmd url:\n" + strUrl + "\nresult:\n" + result);
                    // Dispatch runs on this worker thread before the counter is reset, so a
                    // handler that blocks here, such as onAllMenusResponse's wait for the menu
                    // config, holds this thread until it returns.
                    dispatchResponse(action, property, result);
                    synchronized (CameraController2.this) {
                        // The counter is shared by all commands, so a success on any command
                        // clears failures counted from any other.
                        retryCount = 0;
                    }
                } catch (Exception e) {
                    Log2.log("XFCtrlDao_MSTAR01", "sendCmd() Exception  urlStr:" + strUrl + " exception error!!! e:" + e.toString());
                    // Exceptions such as timeouts or refused connections count toward maxRetries
                    // only for the keep-alive; for every other command the failure is only logged
                    // and the reply is never dispatched.
                    if ("set".equals(action) && "StreamStatus".equals(property)) {
                        final int cnt;
                        synchronized (CameraController2.this) {
                            cnt = ++retryCount;
                        }
                        Log2.log("XFCtrlDao_MSTAR01", "sendCmd()  Exception keepalive cnt:" + cnt);
                        if (cnt >= maxRetries) {
                            JSONObject json = new JSONObject();
                            try {
                                json.put("type", 8196);
                            } catch (JSONException e1) {
                                e1.printStackTrace();
                            }
                            device.broadcastJson(json.toString());
                            device.deinitAsync();
                        }
                    }
                } finally {
                    // Each stream is closed separately in finally so one failed close does not
                    // stop the others; close errors are printed, not thrown, and the connection is
                    // always disconnected.
                    if (sw != null) {
                        try {
                            sw.flush();
                            sw.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                    if (br != null) {
                        try {
                            br.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                    if (isr != null) {
                        try {
                            isr.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                    if (is != null) {
                        try {
                            is.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                    if (conn != null) {
                        conn.disconnect();
                    }
                }
            }
        }).start();
    }

    /**
     * Broadcasts a JSON object whose only field is type 53000; this is what handler message 12288
     * and the startup and end paths use to publish status.
     */
    public final void sendStatusRequest() {
        Log2.log("XFCtrlDao_MSTAR01");
        final JSONObject json = new JSONObject();
        try {
            json.put("type", 53000);
        }
        catch (JSONException ex) {
            ex.printStackTrace();
        }
        this.device.broadcastJson(json.toString());
    }

    /**
     * Broadcasts {"type": n} for the types queued by postMessage through handler message 12295.
     */
    public final void sendType(final int n) {
        Log2.log("XFCtrlDao_MSTAR01");
        final JSONObject json = new JSONObject();
        try {
            json.put("type", n);
        }
        catch (JSONException ex) {
            ex.printStackTrace();
        }
        this.device.broadcastJson(json.toString());
    }

    /**
     * Turns a tag and a list position into a set command: the tag gives the property name and the
     * position gives the command value through getValueAt. It returns -1 when the property is
     * unknown, the tag is empty or the position has no value; otherwise it sends the command and
     * returns 0 at once. The reply reaches the catch-all "set" branch of dispatchResponse, which
     * re-reads all menus.
     */
    public final int setByTagAndIndex(final String s, final int n) {
        final String propertyName = this.getPropertyName(s);
        if (propertyName == null || "".equals(s)) {
            Log2.log("XFCtrlDao_MSTAR01", "setByTagAndIndex() tag:" + s + " index:" + n + " command null error!!!!");
            return -1;
        }
        final String valueAt = this.getValueAt(s, n);
        if (valueAt == null || "".equals(valueAt)) {
            Log2.log("XFCtrlDao_MSTAR01", "setByTagAndIndex() tag:" + s + " index:" + n + " value null error!!!!");
            return -1;
        }
        this.sendCommand("set", propertyName, "http://192.168.1.1/cgi-bin/Config.cgi?action=set&property=" + propertyName + "&value=" + valueAt);
        return 0;
    }

    /**
     * The reply is routed by the "sysworkmode" property to onChangeModeResult, which clears
     * changingMode.
     */
    public final void setWorkMode(final int n) {
        Log2.log("XFCtrlDao_MSTAR01");
        this.sendCommand("set", "sysworkmode", "http://192.168.1.1/cgi-bin/Config.cgi?action=set&property=sysworkmode&value=" + this.modeName(n));
    }

    /**
     * Maps 1 to 7 to MODE1 to MODE7; 0, negatives and anything above 7 all give MODE0.
     */
    public final String modeName(final int n) {
        switch (n) {
            case 1:
                return "MODE1";
            case 2:
                return "MODE2";
            case 3:
                return "MODE3";
            case 4:
                return "MODE4";
            case 5:
                return "MODE5";
            case 6:
                return "MODE6";
            case 7:
                return "MODE7";
            default:
                return "MODE0";
        }
    }

    /**
     * Maps a Camera.Menu target key to its tag; an unknown target gives null, and the lookups that
     * use it treat null or "" as an error.
     */
    public final String tagOf(final String s) {
        return (String)this.dataStore.getTagTargetMap().get(s);
    }

    /**
     * parseMode is given the raw sysworkmode value, so the mode follows whatever the last menu
     * reply reported.
     */
    public final void updateModeFromValues() {
        Log2.log("XFCtrlDao_MSTAR01", "updateValues()");
        final String s = this.state.menuValues.get("Camera.Menu.sysworkmode");
        this.state.mode = this.parseMode(s);
        Log2.log("XFCtrlDao_MSTAR01", "updateValues() mode:" + this.state.mode + " strMode:" + s);
    }
    
    /**
     * The flags are set before any request is sent, because the three replies arrive on separate
     * worker threads in any order, and each of them must find initializing already true in order
     * to mark its flag. The UDP receiver opens next, and one status broadcast follows straight
     * away.
     */
    @Override
    public void start() {
        Log2.log("XFCtrlDao_MSTAR01");
        this.initializing = true;
        this.menusReady = false;
        this.sdInfoReady = false;
        this.timeReady = false;
        this.requestAllMenus();
        this.requestTimeSync();
        this.requestSdCardInfo();
        this.openUdpReceiver();
        this.sendStatusRequest();
    }

    @Override
    public void onMessage(final RtnMessage rtnMessage) {
        Log2.log("XFCtrlDao_MSTAR01", "msg:" + rtnMessage);
        rtnMessage.handle();
    }

    /**
     * Synchronized so that when replies finish together only one caller finds all three flags set,
     * clears initializing and posts 12288; a later caller finds initializing false and does
     * nothing.
     */
    public final synchronized void checkInitDone() {
        if (this.initializing && this.sdInfoReady && this.timeReady && this.menusReady) {
            this.initializing = false;
            this.handler.sendEmptyMessage(12288);
        }
    }

    /**
     * Compares against each mode name in turn; any string other than MODE0 to MODE7 gives 0, the
     * same as MODE0.
     */
    public final int parseMode(final String s) {
        int mode = 0;
        if (s.equals("MODE0")) {
            mode = 0;
        }
        if (s.equals("MODE1")) {
            mode = 1;
        }
        if (s.equals("MODE2")) {
            mode = 2;
        }
        if (s.equals("MODE3")) {
            mode = 3;
        }
        if (s.equals("MODE4")) {
            mode = 4;
        }
        if (s.equals("MODE5")) {
            mode = 5;
        }
        if (s.equals("MODE6")) {
            mode = 6;
        }
        if (s.equals("MODE7")) {
            mode = 7;
        }
        return mode;
    }

    /**
     * Adapts the controller to CameraControl and reads the controller's fields directly. Setters
     * return -11 while a capture or record is active, and some also while the mode is changing,
     * and otherwise return 0 once the command is sent. Many getters and setters end with a
     * constant -15 whatever their argument, and -7, -12, -13 and -14 mark bad arguments, nothing
     * to stop, no card size and too little free space.
     */
    public class CameraCallback implements CameraControl
    {
        @Override
        public JSONObject getCountDownOptions() {
            String s = tagOf("Camera.Menu.TPhotoCountDown");
            return menuCache.getOptions(s);
        }

        @Override
        public int getZoomLevel() {
            // Returns whatever zoomLevel holds in the device model; nothing in this controller
            // writes it.
            return state.zoomLevel;
        }

        @Override
        public int getExposure() {
            return -15;
        }

        @Override
        public JSONObject getResolutionOptions(final int n) {
            // n from 0 to 7 picks which resolution menu is meant; any other n enters default,
            // which falls through into case 0 and so also picks NRecRes.
            String s = "Camera.Menu.NRecRes";
            switch (n) {
                default: {
                    s = "Camera.Menu.NRecRes";
                }
                case 0: {
                    s = "Camera.Menu.NRecRes";
                    break;
                }
                case 1: {
                    s = "Camera.Menu.SRecType";
                   break;
                }
                case 2: {
                    s = "Camera.Menu.LRecRes";
                    break;
                }
                case 3: {
                    s = "Camera.Menu.TLRecRes";
                    break;
                }
                case 4: {
                    s = "Camera.Menu.NPhotoRes";
                    break;
                }
                case 5: {
                    s = "Camera.Menu.APhotoRes";
                    break;
                }
                case 6: {
                    s = "Camera.Menu.CPhotoRes";
                    break;
                }
                case 7: {
                    s = "Camera.Menu.TPhotoRes";
                    break;
                }
            }
            // The options object comes from menuCache by tag, so an unknown target passes a null
            // tag to getOptions.
            return menuCache.getOptions(tagOf(s));
        }

        @Override
        public int setRecordTimeIndex(final int n) {
            // Setting changes are refused while a capture or record is running, so the camera's
            // settings do not change under an active job.
            if (isCapturing() || isRecording()) {
                return -11;
            }
            return setByTagAndIndex(tagOf("Camera.Menu.LRecTime"), n);
        }

        @Override
        public int setExposure(final int n) {
            if (isCapturing() || isRecording()) {
                return -11;
            }
            // Once past the guard the answer is always -15, whatever n is.
            return -15;
        }

        @Override
        public int getStatus() {
            return state.status;
        }

        @Override
        public int getWhiteBalance() {
            return -15;
        }

        @Override
        public int setWhiteBalance(final int n) {
            if (isCapturing() || isRecording()) {
                return -11;
            }
            return -15;
        }

        @Override
        public int getIso() {
            return -15;
        }

        @Override
        public JSONObject getPhotoIntervalOptions() {
            String s = tagOf("Camera.Menu.APhotoIntervals");
            return menuCache.getOptions(s);
        }

        @Override
        public int setLapseIntervalIndex(final int n) {
            if (isCapturing() || isRecording()) {
                return -11;
            }
            return setByTagAndIndex(tagOf("Camera.Menu.TLRecIntervals"), n);
        }

        /**
         * Always returns 0; the call only leaves a log line.
         */
        @Override
        public int triggerEmptyResponse() {
            onEmptyResponse();
            return 0;
        }

        @Override
        public int deleteRemoteFile(final String s) {
            return deleteFile(s);
        }

        @Override
        public int getPhotoFrequencyIndex() {
            return getIndexByTarget("Camera.Menu.CPhotoFEQ");
        }

        @Override
        public long getFreeSize() {
            return state.freeSize;
        }

        @Override
        public float getCaptureTime() {
            return state.captureTime;
        }

        @Override
        public int setPhotoIntervalIndex(final int n) {
            if (isCapturing() || isRecording()) {
                return -11;
            }
            return setByTagAndIndex(tagOf("Camera.Menu.APhotoIntervals"), n);
        }

        /**
         * Follows state.recordingActive, which launch, UDP rec_time and onRecordVideoEnd change.
         */
        @Override
        public boolean isRecording() {
            return state.recordingActive;
        }

        /**
         * Sending the current mode again only broadcasts status. A different mode sets
         * changingMode and sends the request; state.mode changes only after onChangeModeResult
         * re-reads the menus, so getMode returns the old mode until then.
         */
        @Override
        public int setMode(final int n) {
            Log2.log("XFCtrlDao_MSTAR01", "mode:" + n);
            if (isRecording() || isCapturing() || changingMode) {
                return -11;
            }
            if (n == state.mode) {
                sendStatusRequest();
            }
            else {
                changingMode = true;
                setWorkMode(n);
            }
            return 0;
        }

        @Override
        public int getRecordTimeIndex() {
            return getIndexByTarget("Camera.Menu.LRecTime");
        }

        @Override
        public int getLapseIntervalIndex() {
            return getIndexByTarget("Camera.Menu.TLRecIntervals");
        }

        @Override
        public int setIso(final int n) {
            if (isCapturing() || isRecording()) {
                return -11;
            }
            return -15;
        }

        @Override
        public JSONObject getLapseIntervalOptions() {
            String s = tagOf("Camera.Menu.TLRecIntervals");
            return menuCache.getOptions(s);
        }

        /**
         * The reply re-reads every menu through dispatchResponse, so mirrored values follow the
         * reset.
         */
        @Override
        public int factoryReset() {
            if (isCapturing() || isRecording() || changingMode) {
                return -11;
            }
            sendCommand("set", "FactoryReset", "http://192.168.1.1/cgi-bin/Config.cgi?action=set&property=FactoryReset&value=FactoryReset");
            return 0;
        }

        @Override
        public int setSharpness(final int n) {
            if (isCapturing() || isRecording() || changingMode) {
                return -11;
            }
            return -15;
        }

        @Override
        public String getPhotoFrequencyLabel() {
            return getValueLanByTarget("Camera.Menu.CPhotoFEQ");
        }

        @Override
        public int getPhotoIntervalIndex() {
            return getIndexByTarget("Camera.Menu.APhotoIntervals");
        }

        /**
         * Checks run in order: nothing active gives -12, a stop already in progress gives -11, and
         * a record of 2 s or less gives -1, so a record at 3 s can be stopped but one at 2 s
         * cannot. Modes 0 to 3 run the case 3 body through their empty cases, set stopping and
         * send record off. Modes 4 and 6 refuse with -11. Modes 5 and 7 drop any pending 12291,
         * send a capture request, set busy and start onTakePhotoEnd, which clears busy about a
         * second after rtspActive clears.
         */
        @Override
        public int abort() {
            if (!isRecording() && !isCapturing()) {
                return -12;
            }
            if (busy || stopping) {
                return -11;
            }
            if (isRecording() && state.recordTime <= 2) {
                return -1;
            }
            switch (state.mode) {
                case 0: {}
                case 1: {}
                case 2: {}
                case 3: {
                    stopping = true;
                    if (state.recordTime < 2) {
                        handler.sendEmptyMessageDelayed(12292, 2000L);
                        break;
                    }
                    requestRecordVideo(false);
                    break;
                }
                case 4:
                case 6:
                    return -11;
                case 5:
                case 7:
                    if (handler.hasMessages(12291)) {
                        handler.removeMessages(12291);
                    }
                    requestTakePhoto();
                    busy = true;
                    onTakePhotoEnd();
                    break;
            }
            return 0;
        }

        @Override
        public int getSharpness() {
            return -15;
        }

        @Override
        public int setMetering(final int n) {
            if (isCapturing() || isRecording() || changingMode) {
                return -11;
            }
            return -15;
        }

        @Override
        public long getTotalSize() {
            return state.totalSize;
        }

        /**
         * Returns 0 before the work is done; the thread opens or closes the receiver and keeps
         * toggling set for a further 500 ms. Disabling clears the static flag before closing the
         * socket, so the receive loop sees false once the blocked receive throws.
         */
        @Override
        public int setUdpReceiverEnabled(final boolean enable) {
            if (toggling) {
                return -11;
            }
            toggling = true;
            new Thread(new Runnable() {
                @Override
                public void run() {
                    if (enable) {
                        if (!isUdpRunning()) {
                            openUdpReceiver();
                        }
                    }
                    else if (isUdpRunning()) {
                        // Clearing the flag also stops the keep-alive thread at its next 100 ms
                        // check.
                        setUdpRunning(false);
                        if (udpSocket != null) {
                            udpSocket.close();
                        }
                    }
                    try {
                        Thread.sleep(500L);
                    }
                    catch (Exception ex) {}
                    toggling = false;
                }
            }).start();
            return 0;
        }

        @Override
        public String getRecordTimeLabel() {
            return getValueLanByTarget("Camera.Menu.LRecTime");
        }

        @Override
        public int getRecordTime() {
            return state.recordTime;
        }

        @Override
        public int getMetering() {
            return -15;
        }

        @Override
        public String getPhotoIntervalLabel() {
            return getValueLanByTarget("Camera.Menu.APhotoIntervals");
        }

        @Override
        public boolean isRtspActive() {
            return rtspActive;
        }

        /**
         * Takes a Camera.Menu target key and returns -7 for an empty key or before any menu reply
         * has built menuValues.
         */
        @Override
        public int getMenuIndex(final String s) {
            if (s == null || "".equals(s) || state == null || state.menuValues == null) {
                return -7;
            }
            return getIndexByTarget(s);
        }

        @Override
        public int setFlickerMode(final int n) {
            if (isCapturing() || isRecording() || changingMode) {
                return -11;
            }
            return -15;
        }

        /**
         * The reply counts as the time step of startup only while initializing is true; otherwise
         * it just leads to a status broadcast.
         */
        @Override
        public int syncTime() {
            if (isCapturing() || isRecording()) {
                return -11;
            }
            requestTimeSync();
            return 0;
        }

        @Override
        public int formatSdCard() {
            if (isCapturing() || isRecording()) {
                return -11;
            }
            sendCommand("set", "SD0", "http://192.168.1.1/cgi-bin/Config.cgi?action=set&property=SD0&value=format");
            return 0;
        }

        @Override
        public int setCountDownIndex(final int n) {
            if (isCapturing() || isRecording()) {
                return -11;
            }
            return setByTagAndIndex(tagOf("Camera.Menu.TPhotoCountDown"), n);
        }

        @Override
        public int setRotation(final int n) {
            if (isCapturing() || isRecording() || changingMode) {
                return -11;
            }
            return -15;
        }

        /**
         * Refuses with -11 while anything is active, an RTSP stream is up, the mode is changing or
         * a record finished less than a second ago. Card space is checked next: totalSize of 0 or
         * less gives -13, and free space of 500 MB or less gives -14, so 524288000 bytes (exactly
         * 500 MB) is refused while 501 MB passes. Modes 0 to 3 reset recordTime and start
         * recording; modes 4 to 7 mark a capture and send a capture request.
         */
        @Override
        public int launch() {
            if (isRecording() || isCapturing() || rtspActive || changingMode || recording) {
                return -11;
            }
            final long c = getTotalSize();
            final long n = getFreeSize() / 1024L / 1024L;
            if (c <= 0L) {
                return -13;
            }
            // Free megabytes come from two integer divisions, so any remainder is dropped and
            // 500.9 MB counts as 500.
            if (n <= 500L) {
                return -14;
            }
            switch (state.mode) {
                case 0:
                case 1:
                case 3: {
                    state.recordingActive = true;
                    state.recordTime = 0;
                    requestRecordVideo(true);
                    Log2.log("XFCtrlDao_MSTAR01", "launch -- record normal/lapse/slow - start");
                    break;
                }
                case 4:
                case 6: {
                    state.captureActive = true;
                    requestTakePhoto();
                    // Modes 4 and 6 post 12296 to call device.stopPlayback() and return without
                    // the status broadcast that the other modes send.
                    handler.sendEmptyMessage(12296);
                    return 0;
                }
                case 5: {
                    state.captureActive = true;
                    state.captureTime = 0.0f;
                    requestTakePhoto();
                    Log2.log("XFCtrlDao_MSTAR01", "launch -- capture auto - time:" + state.captureTime);
                    break;
                }
                case 7: {
                    state.captureActive = true;
                    state.captureTime = 0.0f;
                    requestTakePhoto();
                    Log2.log("XFCtrlDao_MSTAR01", "launch -- capture timer - time:" + state.captureTime);
                    break;
                }
                case 2: {
                    state.recordingActive = true;
                    state.recordTime = 0;
                    requestRecordVideo(true);
                    Log2.log("XFCtrlDao_MSTAR01", "launch -- record loop - start maxtime:" + state.maxRecordTime);
                    break;
                }
                // An unknown mode starts nothing and still returns 0.
                default:
                    return 0;
            }
            sendStatusRequest();
            return 0;
        }

        /**
         * n picks the resolution menu as in getResolutionOptions and n2 is the position in that
         * menu's value list. The command is sent without the -1 checks of setByTagAndIndex, so
         * after the guard this always returns 0, and the reply re-reads the menus through the
         * catch-all "set" branch.
         */
        @Override
        public int setResolutionIndex(final int n, final int n2) {
            if (isCapturing() || isRecording()) {
                return -11;
            }
            String s = "Camera.Menu.NRecRes";
            switch (n) {
                default: {
                    s = "Camera.Menu.NRecRes";
                }
                case 0: {
                    s = "Camera.Menu.NRecRes";
                   break;
                }
                case 1: {
                    s = "Camera.Menu.SRecType";
                   break;
                }
                case 2: {
                    s = "Camera.Menu.LRecRes";
                    break;
                }
                case 3: {
                    s = "Camera.Menu.TLRecRes";
                    break;
                }
                case 4: {
                    s = "Camera.Menu.NPhotoRes";
                    break;
                }
                case 5: {
                    s = "Camera.Menu.APhotoRes";
                    break;
                }
                case 6: {
                    s = "Camera.Menu.CPhotoRes";
                    break;
                }
                case 7: {
                    s = "Camera.Menu.TPhotoRes";
                    break;
                }
            }
            final String tag = tagOf(s);
            final String propertyName = getPropertyName(tag);
            sendCommand("set", propertyName, "http://192.168.1.1/cgi-bin/Config.cgi?action=set&property=" + propertyName + "&value=" + getValueAt(tag, n2));
            return 0;
        }

        @Override
        public JSONObject getPhotoFrequencyOptions() {
            String s = tagOf("Camera.Menu.CPhotoFEQ");
            return menuCache.getOptions(s);
        }

        @Override
        public int getFlickerMode() {
            return -15;
        }

        @Override
        public int setVolume(final int n) {
            if (isCapturing() || isRecording() || changingMode) {
                return -11;
            }
            return -15;
        }

        @Override
        public int getPhotoCount() {
            return state.photoCount;
        }

        /**
         * Rejects a null or empty name or a negative index with -7; the name is passed on as a
         * tag, whereas getMenuIndex takes a Camera.Menu target key.
         */
        @Override
        public int setMenuIndex(final String s, final int n) {
            if (s == null || "".equals(s) || n < 0) {
                return -7;
            }
            return setByTagAndIndex(s, n);
        }

        /**
         * Returns 0 only when no capture, record or mode change is in progress.
         */
        @Override
        public int checkIdle() {
            if (isCapturing() || isRecording() || changingMode) {
                return -11;
            }
            return 0;
        }

        @Override
        public JSONObject getRecordTimeOptions() {
            String s = tagOf("Camera.Menu.LRecTime");
            return menuCache.getOptions(s);
        }

        @Override
        public int setPhotoFrequencyIndex(final int n) {
            if (isCapturing() || isRecording()) {
                return -11;
            }
            return setByTagAndIndex(tagOf("Camera.Menu.CPhotoFEQ"), n);
        }

        @Override
        public int getCountDownIndex() {
            return getIndexByTarget("Camera.Menu.TPhotoCountDown");
        }

        @Override
        public String getLapseIntervalLabel() {
            return getValueLanByTarget("Camera.Menu.TLRecIntervals");
        }

        @Override
        public int getRotation() {
            return -15;
        }

        /**
         * Returns 1 when device.isConnected() is true and 0 otherwise.
         */
        @Override
        public int getDeviceReadyState() {
            if (device.isConnected()) {
				return 1;
			}
            return 0;
        }

        @Override
        public int setWatermark(final int n) {
            return -15;
        }

        @Override
        public int getMode() {
            return state.mode;
        }

        @Override
        public int getVolume() {
            return -15;
        }

        @Override
        public int getWatermark() {
            return -15;
        }

        @Override
        public int getBatteryLevel() {
            return -15;
        }

        @Override
        public String getCountDownLabel() {
            String label = "";
            String s = "Camera.Menu.TPhotoCountDown";
            // Uses the same label lookup as the other getters, so it returns "" when the countdown
            // value is unknown.
            label = getValueLanByTarget(s);
            return label;
        }

        @Override
        public String getResolutionLabel(final int n) {
            String label = "";
            String s = "Camera.Menu.NRecRes";
            // Uses the same mapping from n to target as getResolutionOptions, including the
            // fall-through of default into NRecRes.
            switch (n) {
                default: {
                    s = "Camera.Menu.NRecRes";
                }
                case 0: {
                    s = "Camera.Menu.NRecRes";
                   break;
                }
                case 1: {
                    s = "Camera.Menu.SRecType";
                   break;
                }
                case 2: {
                    s = "Camera.Menu.LRecRes";
                    break;
                }
                case 3: {
                    s = "Camera.Menu.TLRecRes";
                    break;
                }
                case 4: {
                    s = "Camera.Menu.NPhotoRes";
                    break;
                }
                case 5: {
                    s = "Camera.Menu.APhotoRes";
                    break;
                }
                case 6: {
                    s = "Camera.Menu.CPhotoRes";
                    break;
                }
                case 7: {
                    s = "Camera.Menu.TPhotoRes";
                    break;
                }
            }
            label = getValueLanByTarget(s);
            return label;
        }

        /**
         * Gives the list position of the chosen resolution menu's current value, or -1 when it
         * cannot be found.
         */
        @Override
        public int getResolutionIndex(final int n) {
            String s = "Camera.Menu.NRecRes";
            switch (n) {
                default: {
                    s = "Camera.Menu.NRecRes";
                }
                case 0: {
                    s = "Camera.Menu.NRecRes";
                   break;
                }
                case 1: {
                    s = "Camera.Menu.SRecType";
                    break;
                }
                case 2: {
                    s = "Camera.Menu.LRecRes";
                    break;
                }
                case 3: {
                    s = "Camera.Menu.TLRecRes";
                    break;
                }
                case 4: {
                    s = "Camera.Menu.NPhotoRes";
                    break;
                }
                case 5: {
                    s = "Camera.Menu.APhotoRes";
                    break;
                }
                case 6: {
                    s = "Camera.Menu.CPhotoRes";
                    break;
                }
                case 7: {
                    s = "Camera.Menu.TPhotoRes";
                    break;
                }
            }
            return getIndexByTarget(s);
        }

        /**
         * Follows state.captureActive, which launch, UDP cap_countdown and onTakePhotoEnd change.
         */
        @Override
        public boolean isCapturing() {
            return state.captureActive;
        }
    }
}
