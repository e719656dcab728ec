/*
 * Runs a camera session over a device transport: it sends numbered IO-control commands through
 * DeviceController, takes the device's replies in onMessage, decodes them into the shared
 * PathBuffer state and broadcasts small JSON objects carrying a "type" code. start() opens an init
 * phase and sends its first requests; replies then set the received flags, and checkAllReady
 * broadcasts the idle type once every flag is set. Follow-up work such as status polls, stop
 * requests and idle broadcasts is posted with a delay to the Handler under private what codes. The
 * inner SettingsBridge reads that same state and sends commands on behalf of callers, refusing
 * most of them while a capture is running.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import java.io.UnsupportedEncodingException;
import java.util.Calendar;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CameraController implements MessageListener {

    /**
     * Set by abort in mode 5 and cleared by onModeEnded in mode 5 or by a storage reset; while it
     * is true, abort returns -11 and scheduleStatusPoll also queues the mode-ending step.
     */
    public boolean capturing = false;
    /**
     * Set by abort for modes 0 to 3 and cleared by finishCapture, which runs after the device
     * reports the end of recording; while it is true, abort refuses a second stop.
     */
    public boolean stopping = false;
    /**
     * Set by requestMode and cleared only by DO_COMMAND_0, which onConfigResponse posts 200 ms
     * after a config reply that arrives outside init; while it is set, setMode, launchCapture and
     * the parameter setters return -11.
     */
    public boolean requestPending = false;
    /**
     * Set by setValueByTag for device-wide tags, so the next code 1616 reply calls
     * requestCapabilities once instead of sendFlags.
     */
    public boolean waitingStop = false;
    /**
     * True from start() until checkAllReady sees every reply; while it is true, the reply handlers
     * record a flag instead of broadcasting the idle type.
     */
    public boolean initPending = false;

    /**
     * Readiness flags for the init phase, reset by start(); batteryReceived is set by code 1600 in
     * handleInitDone and not by the battery reply.
     */
    public boolean capacityReceived = false;
    public boolean batteryReceived = false;
    public boolean modeReceived = false;
    public boolean sysConfigReceived = false;
    public boolean configReceived = false;

    /**
     * When true, the next capacity reply broadcasts type 49162 instead of the idle type and clears
     * the flag; codes 1606 and 41051, some state changes and startShooting set it.
     */
    public boolean timerArmed = false;

    /**
     * Shared device state taken from the transport; the reply handlers write it and SettingsBridge
     * reads it.
     */
    public PathBuffer device;
    public DeviceController transport;
    public RecordManager settingsStore;

    /**
     * The no-argument Handler constructor binds to the Looper of the thread that builds this
     * controller, so construction must happen on a thread that has a Looper, and every delayed
     * action below runs there.
     */
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case DO_STOP:
                    requestStop();
                    break;
                case DO_QUERY_X:
                    queryState();
                    break;
                // Queries the device and then clears the recording and stopping flags, which ends
                // a video capture on the client side.
                case DO_QUERY:
                    queryState();
                    finishCapture();
                    break;
                case STOPPING:
                    onShutDown();
                    break;
                // Releases the requestPending lock, 200 ms after a config reply.
                case DO_COMMAND_0:
                    requestPending = false;
                    break;
                case DO_COMMAND_1:
                    requestIdleCommand();
                    break;
                // Queries the device and ends a photo-mode run through onModeEnded.
                case DONE_REQ_DONE:
                    queryState();
                    onModeEnded();
                    break;
            }
        }
    };
    public SettingsBridge bridge;

    /**
     * Private what codes for the handler; they only need to be distinct from each other within
     * this handler.
     */
    private static final int DO_COMMAND_1 = 12296;
    private static final int DONE_REQ_DONE = 12289;
    private static final int DO_QUERY_X = 12293;
    private static final int DO_QUERY = 12295;
    private static final int DO_COMMAND_0 = 12298;
    private static final int STOPPING = 12294;
    private static final int DO_STOP = 12297;

    /**
     * The cast needs transport.deviceInfo to be a PathBuffer, and device has to be assigned before
     * the bridge is registered on it as its listener.
     */
    public CameraController(DeviceController transport) {
        Log2.log("XFCtrlDao_V316");

        this.device = (PathBuffer) transport.deviceInfo;
        this.transport = transport;
        this.settingsStore = transport.recordManager;

        bridge = new SettingsBridge();
        device.setListener(bridge);
    }

    /**
     * Posted 2 s after code 1809; it broadcasts type 49163 before the transport is torn down
     * asynchronously.
     */
    private void onShutDown() {
        sendType(49163);
        transport.deinitAsync();
    }

    /**
     * Runs on code 1633 and polls state after 500 ms; in mode 5, when abort has set capturing, it
     * also ends the mode after 1 s through DONE_REQ_DONE.
     */
    private void scheduleStatusPoll() {
        Log2.log("XFCtrlDao_V316");
        handler.sendEmptyMessageDelayed(DO_QUERY_X, 500L);
        if (device.mode == 5 && capturing) {
            handler.sendEmptyMessageDelayed(DONE_REQ_DONE, 1000L);
        }
    }

    /**
     * Sends code 1636 with no payload; start() calls it first, and onCommandAck calls it again
     * through DO_STOP 100 ms after a code 1614 reply.
     */
    private void requestStop() {
        Log2.log("XFCtrlDao_V316", "");
        IoCtrlMessage msg = new IoCtrlMessage(device.deviceId, 1636, (byte[]) null, 0);
        transport.sendIoCtrl(msg);
    }

    /**
     * Sends code 1845 with no payload; onBatteryInfo handles the code 1846 reply.
     */
    private void requestBattery() {
        Log2.log("XFCtrlDao_V316", "");
        IoCtrlMessage msg = new IoCtrlMessage(device.deviceId, 1845, (byte[]) null, 0);
        transport.sendIoCtrl(msg);
    }

    /**
     * Sends IO command 1607 with argument 0; it is used at start, in polls and before the
     * capture-ending steps.
     */
    private void queryState() {
        Log2.log("XFCtrlDao_V316", "");
        transport.sendIoCmd(1607, 0);
    }

    /**
     * Stores the decoded level on device and broadcasts type 49164; it does not touch the init
     * flags.
     */
    private void onBatteryInfo(RtnMessage msg) {
        Log2.log("XFCtrlDao_V316");
        BatteryInfo respInfo = new BatteryInfo(msg.getData());
        Log2.log("XFCtrlDao_V316", "battery info:" + respInfo.toString());
        device.battery = respInfo.level;
        Log2.log("XFCtrlDao_V316", "battery:" + device.battery);
        sendType(49164);
    }

    /**
     * Sends the phone's current local time as separate fields; Calendar.MONTH counts from 0, so
     * March is read as 2 and sent as 3.
     */
    private void syncDeviceTime() {
        Log2.log("XFCtrlDao_V316");
        Calendar cal = Calendar.getInstance();
        int hourTimeDiff  = cal.get(Calendar.HOUR_OF_DAY);
        int minTimeDiff   = cal.get(Calendar.MINUTE);
        int secTimeDiff   = cal.get(Calendar.SECOND);
        int yearTimeDiff  = cal.get(Calendar.YEAR);
        int monTimeDiff   = cal.get(Calendar.MONTH) + 1;
        int dayTimeDiff   = cal.get(Calendar.DAY_OF_MONTH);
        // This string is only logged; the encoder receives the numeric fields.
        String timetodev =
                yearTimeDiff+" ,"+monTimeDiff+" ,"+dayTimeDiff
                        +" ,"+hourTimeDiff+" ,"+minTimeDiff+" ,"+secTimeDiff;
        Log2.log("XFCtrlDao_V316", "reqTimetoDev() msg = " +timetodev);
        byte[] data = TimeCodec.encodeTime(yearTimeDiff, monTimeDiff, dayTimeDiff, hourTimeDiff, minTimeDiff, secTimeDiff);
        IoCtrlMessage msg = new IoCtrlMessage(device.deviceId, 1599, data, PacketBuilder.getPacketLength());
        transport.sendIoCtrl(msg);
    }

    /**
     * Sends code 1619 with the integer 8 converted to bytes; it runs at start and after a
     * device-wide setting is acknowledged with code 1616.
     */
    private void requestCapabilities() {
        Log2.log("XFCtrlDao_V316");
        IoCtrlMessage msg2 = new IoCtrlMessage(device.deviceId, 1619, IntByteConverter.intToBytes(8), PacketBuilder.getPacketLength());
        transport.sendIoCtrl(msg2);
    }

    /**
     * Broadcasts {"type":53000}, the notice that the controller has settled after a reply or
     * command.
     */
    private void requestIdleCommand() {
        Log2.log("XFCtrlDao_V316");
        JSONObject obj = new JSONObject();
        // A put of an int under a fixed non-null key does not fail, so the catch only prints a
        // trace.
        try {
            obj.put("type", 53000);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        transport.broadcastJsonString(obj.toString());
    }

    private void checkCapturing() {
        if (device.recording) {
        }
    }

    /**
     * Clears the client-side recording state and broadcasts the idle type; DO_QUERY reaches it 200
     * ms after a modes 0 to 3 state 5 report.
     */
    private void finishCapture() {
        device.recording = false;
        stopping = false;
        requestIdleCommand();
    }

    /**
     * Ends a photo-mode run: it clears device.busy and, in mode 5 only, the capturing flag, and
     * then broadcasts the idle type.
     */
    private void onModeEnded() {
        if (device.busy) {
            device.busy = false;
        }
        if (device.mode == 5) {
            capturing = false;
        }
        requestIdleCommand();
    }

    /**
     * initPending is cleared before the broadcast, so later replies take their normal path and the
     * idle type goes out once per start().
     */
    private void checkAllReady() {
        if (initPending && capacityReceived && batteryReceived && modeReceived && sysConfigReceived && configReceived) {
            initPending = false;
            requestIdleCommand();
        }
    }

    /**
     * Sends code 1617 with the given integer, which is always the current device.mode in the shown
     * calls.
     */
    private void sendFlags(int i) {
        Log2.log("XFCtrlDao_V316");
        IoCtrlMessage msg = new IoCtrlMessage(device.deviceId, 1617, IntByteConverter.intToBytes(i), PacketBuilder.getPacketLength());
        transport.sendIoCtrl(msg);
    }

    // Called when a message is received.
    @Override
    public void onMessage(RtnMessage msg) {
        Log2.log("XFCtrlDao_V316", "msg:" + msg);

        // Dispatches on the reply code; codes not listed here are ignored.
        switch (msg.getCode()) {
            case 1606:
                // Arms timerArmed and polls after 2 s, so the capacity reply that follows
                // broadcasts type 49162.
                timerArmed = true;
                handler.sendEmptyMessageDelayed(DO_QUERY_X, 2000L);
                break;
            case 1614:
                onCommandAck(msg);
                break;
            case 1633:
                scheduleStatusPoll();
                break;
            case 41031:
                checkCapturing();
                break;
            case 41051:
                // Storage is reported as zero, so any capture in progress is dropped on the client
                // side, the idle type goes out after 100 ms and state is polled after 2 s.
                device.freeSpace = 0;
                device.totalSpace = 0;
                if (device.recording || device.busy) {
                    stopping = false;
                    capturing = false;
                    device.recording = false;
                    device.busy = false;
                    handler.sendEmptyMessageDelayed(DO_COMMAND_1, 0x64L);
                }
                timerArmed = true;
                handler.sendEmptyMessageDelayed(DO_QUERY_X, 2000L);
                break;
            case 1635:
                checkCapturing();
                break;
            case 1618:
                onConfigResponse(msg);
                break;
            case 1637:
                onModeResponse(msg);
                break;
            case 1638:
                onStateChanged(msg);
                break;
            case 1608:
                onCapacity(msg);
                break;
            case 1809:
                // Delays shutdown by 2 s through the STOPPING message.
                handler.sendEmptyMessageDelayed(STOPPING, 2000L);
                break;
            case 1620:
                onSysConfig(msg);
                break;
            case 1846:
                onBatteryInfo(msg);
                break;
            case 1616:
                // A 1616 after a device-wide set refreshes with requestCapabilities; any other
                // 1616 echoes the current mode through sendFlags.
                if (waitingStop) {
                    requestCapabilities();
                    waitingStop = false;
                } else {
                    sendFlags(device.mode);
                }
                break;
            case 1600:
                handleInitDone();
                break;
        }
    }

    /**
     * Code 1600 during init counts as the battery reply; outside init it only broadcasts the idle
     * type.
     */
    private void handleInitDone() {
        Log2.log("XFCtrlDao_V316");
        if (initPending) {
            batteryReceived = true;
            checkAllReady();
        } else {
            requestIdleCommand();
        }
    }

    /**
     * Stores capacity in bytes by scaling the reported megabyte counts by 1048576, so a total of
     * 32768 becomes 34359738368; the long literal keeps the product from overflowing int.
     */
    public final void onCapacity(RtnMessage msg) {
        Log2.log("XFCtrlDao_V316");
        CapacityInfo info = new CapacityInfo(msg.getData());
        Log2.log("XFCtrlDao_V316", "capacity:" + info.toString());
        device.totalSpace = info.total * 1048576L;
        device.freeSpace = info.free * 1048576L;
        Log2.log("XFCtrlDao_V316", "total:" + device.totalSpace + " left:" + device.freeSpace);
        // During init it marks capacity as received; otherwise an armed timer turns this reply
        // into type 49162, and any other case broadcasts the idle type.
        if (initPending) {
            capacityReceived = true;
            checkAllReady();
        } else if (timerArmed) {
            timerArmed = false;
            sendType(49162);
        } else {
            requestIdleCommand();
        }
    }

    /**
     * Broadcasts {"type":i} through the transport, the same path as requestIdleCommand but with a
     * caller-chosen code.
     */
    private void sendType(int i) {
        Log2.log("XFCtrlDao_V316");
        JSONObject obj = new JSONObject();
        try {
            obj.put("type", i);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        transport.broadcastJsonString(obj.toString());
    }

    /**
     * Decodes a state and value pair and acts on it; the pairs (1,0) and (0,0) are handled the
     * same in every mode, and all other pairs depend on device.mode.
     */
    public final void onStateChanged(RtnMessage msg) {
        Log2.log("XFCtrlDao_V316");
        StateInfo info = new StateInfo(msg.getData());
        Log2.log("XFCtrlDao_V316", "state = " + info.state + "value = " + info.value);
        int type = info.state;
        // State 1 with value 0 is the storage reset of code 41051, except that the poll waits 3 s
        // instead of 2 s.
        if (type == 1 && info.value == 0) {
            device.freeSpace = 0;
            device.totalSpace = 0;
            if (device.recording || device.busy) {
                stopping = false;
                capturing = false;
                device.recording = false;
                device.busy = false;
                handler.sendEmptyMessageDelayed(DO_COMMAND_1, 100L);
            }
            timerArmed = true;
            handler.sendEmptyMessageDelayed(DO_QUERY_X, 3000L);
        } else if (type == 0 && info.value == 0) {
            timerArmed = true;
            handler.sendEmptyMessageDelayed(DO_QUERY_X, 2000L);
        } else {
            // In modes 0 to 3, state 6 carries recording progress and state 5 stops playback and
            // finishes the capture through DO_QUERY after 200 ms.
            switch (device.mode) {
                case 0:
                    if (type == 6) {
                        device.progress = info.value;
                        requestIdleCommand();
                    }
                    if (info.state == 5) {
                        transport.stopPlay();
                        handler.sendEmptyMessageDelayed(DO_QUERY, 200L);
                    }
                    break;
                case 1:
                    if (type == 6) {
                        device.progress = info.value;
                        requestIdleCommand();
                    }
                    if (info.state == 5) {
                        transport.stopPlay();
                        handler.sendEmptyMessageDelayed(DO_QUERY, 200L);
                    }
                    break;
                case 2:
                    if (type == 6) {
                        device.progress = info.value;
                        // Loop mode stops playback one step before device.total, which
                        // launchCapture sets to minutes times 60, so a 5-minute length gives 300
                        // and the stop happens at progress 299.
                        if (device.progress == device.total - 1) {
                            transport.stopPlay();
                        }
                        requestIdleCommand();
                    }
                    if (info.state == 5) {
                        transport.stopPlay();
                        handler.sendEmptyMessageDelayed(DO_QUERY, 200L);
                    }
                    break;
                case 3:
                    if (type == 6) {
                        device.progress = info.value;
                        requestIdleCommand();
                    }
                    if (info.state == 5) {
                        transport.stopPlay();
                        handler.sendEmptyMessageDelayed(DO_QUERY, 200L);
                    }
                    break;
                case 4:
                    if (type == 4) {
                        // In mode 4, state 4 ends the run after 200 ms through DONE_REQ_DONE,
                        // which queries state and clears busy.
                        handler.sendEmptyMessageDelayed(DONE_REQ_DONE, 0xC8L);
                    }
                    break;
                case 5:
                    // In mode 5, state 8 carries the remaining countdown; at 1 or below playback
                    // is stopped, and a later state 4 with a small countdown stops it again.
                    if (type == 8) {
                        device.timerValue = info.value;
                        if (device.timerValue <= 1) {
                            transport.stopPlay();
                        }
                        requestIdleCommand();
                    }
                    if (info.state == 4 && device.timerValue <= 1) {
                        transport.stopPlay();
                        requestIdleCommand();
                    }
                    break;
                case 6:
                    if (type == 4) {
                        handler.sendEmptyMessageDelayed(DONE_REQ_DONE, 0xC8L);
                    }
                    break;
                case 7:
                    // In mode 7, state 4 stops playback and ends the run after 200 ms, and state 8
                    // only updates the countdown.
                    if (type == 4) {
                        transport.stopPlay();
                        handler.sendEmptyMessageDelayed(DONE_REQ_DONE, 0xC8L);
                    } else if (type == 8) {
                        device.timerValue = info.value;
                        requestIdleCommand();
                    }
                    break;
            }
        }
    }

    /**
     * Modes 4 to 7 give mode / 4 == 1 and are kept as primaryMode, while any other mode goes to
     * secondaryMode; for example 5 goes to primary and 2 to secondary.
     */
    public final void onModeResponse(RtnMessage msg) {
        Log2.log("XFCtrlDao_V316", "");
        ModeInfo info = new ModeInfo(msg.getData());
        Log2.log("XFCtrlDao_V316", "respGetMode: \n[" + info.toString() + "]");
        device.mode = info.mode;
        if (device.mode / 4 == 1) {
            device.primaryMode = device.mode;
        } else {
            device.secondaryMode = device.mode;
        }
        // modeReceived is set but checkAllReady is not called here, so a later init reply
        // completes the check.
        if (initPending) {
            modeReceived = true;
        }
        sendFlags(device.mode);
    }

    /**
     * Rebuilds device.indices from entries of 8 bytes each, with the value read at entry offset 0
     * and the slot number at offset 4.
     */
    public final void onConfigResponse(RtnMessage msg) {
        Log2.log("XFCtrlDao_V316");
        ConfigBlock dataResp = new ConfigBlock(msg.getData());
        // Math.max keeps a negative count from throwing NegativeArraySizeException, and a fresh
        // array means slots not present in this reply read as 0.
        device.indices = new int[Math.max(dataResp.count, 0)];
        // A short buffer ends the loop early: with count 3 and 20 data bytes, the entries at
        // offsets 0 and 8 fit, and the one at 16 needs 22 bytes and stops the loop.
        for (int i = 0; i < dataResp.count; i++) {
            int off = i * 8;
            if (!hasEntry(dataResp.data, off)) {
                break;
            }
            short optValue = ByteReader.readShort(dataResp.data, off);
            short optIndex = ByteReader.readShort(dataResp.data, off + 4);
            // Slot numbers outside the array are skipped so one bad entry cannot abort the whole
            // reply.
            if (optIndex < 0 || optIndex >= device.indices.length) {
                continue;
            }
            device.indices[optIndex] = optValue;
            Log2.log("XFCtrlDao_V316", "mode = " + dataResp.mode + " i = " + i + " value = " + optValue + " index = " + optIndex);
        }

        if (initPending) {
            configReceived = true;
            checkAllReady();
        } else {
            handler.sendEmptyMessageDelayed(DO_COMMAND_0, 200L);
            requestIdleCommand();
        }
    }

    /**
     * Decodes the device-wide config into device.offsets in the same 8-byte entry layout as
     * onConfigResponse.
     */
    public final void onSysConfig(RtnMessage msg) {
        Log2.log("XFCtrlDao_V316");
        ConfigBlock dataResp = new ConfigBlock(msg.getData());
        device.offsets = new int[Math.max(dataResp.count, 0)];

        Log2.log("XFCtrlDao_V316", "respSysConfig mode: " + dataResp.mode + "dataResp.count:" + dataResp.count);

        for (int i = 0; i < dataResp.count; i++) {
            int off = i * 8;
            if (!hasEntry(dataResp.data, off)) {
                break;
            }
            short optValue = ByteReader.readShort(dataResp.data, off);
            short optIndex = ByteReader.readShort(dataResp.data, off + 4);
            if (optIndex < 0 || optIndex >= device.offsets.length) {
                continue;
            }
            device.offsets[optIndex] = optValue;
            Log2.log("XFCtrlDao_V316", "i = " + i + " value = " + optValue + " index = " + optIndex);
        }

        // Forces the slot of the wireless tag to 1; findTagIndex adds 100 to positions from the
        // device-wide list, so 103 becomes slot 3, while a position under 100 is used as it is.
        int indexWifi = findTagIndex("ml_device_wireless");
        Log2.log("XFCtrlDao_V316", "indexWifi = " + indexWifi);
        if (indexWifi >= 100) {
            indexWifi -= 100;
        }
        if (indexWifi >= 0 && device.offsets.length > indexWifi) {
            device.offsets[indexWifi] = 1;
        }
        if (initPending) {
            sysConfigReceived = true;
            checkAllReady();
            return;
        }
        requestIdleCommand();
    }

    /**
     * Checks that six bytes starting at off are present, the span that the reads at off and off +
     * 4 draw from; null data or a negative offset give false.
     */
    private static boolean hasEntry(byte[] data, int off) {
        return data != null && off >= 0 && off + 6 <= data.length;
    }

    /**
     * Schedules requestStop 100 ms after the code 1614 reply.
     */
    private void onCommandAck(RtnMessage msg) {
        Log2.log("XFCtrlDao_V316");
        handler.sendEmptyMessageDelayed(DO_STOP, 100L);
    }

    /**
     * The flags are reset before any request goes out, so no reply can be counted against an
     * earlier session; the four requests are sent in a fixed order without waiting for each other.
     */
    @Override
    public void start() {
        Log2.log("XFCtrlDao_V316");
        initPending = true;
        capacityReceived = false;
        batteryReceived = false;
        modeReceived = false;
        sysConfigReceived = false;
        configReceived = false;
        requestStop();
        queryState();
        syncDeviceTime();
        requestCapabilities();
    }

    /**
     * Resolves a tag to a slot: first its position in the current mode's list from
     * getModeSettings, then its position in list 8 plus 100, so a match at position 2 of list 8
     * gives 102.
     */
    private int findTagIndex(String tag) {
        int optIndex = -1;// default tag not in list
        JSONArray jsonArray = settingsStore.getModeSettings();

        // Returns -1 when there is no state or settings list, when device.mode has no list, or
        // when the tag is in neither list.
        if (device == null || jsonArray == null) {
            return optIndex;
        }

        if (jsonArray.length() > device.mode) {
            try {
                JSONArray mode = (JSONArray) jsonArray.get(device.mode);
                int jsize = mode.length();

                for (int i = 0; i < jsize; i++) {
                    JSONObject iModeInfo = (JSONObject) mode.get(i);
                    String iTag = iModeInfo.getString("tag");
                    if (iTag.equals(tag)) {
                        optIndex = i;
                        break;
                    }
                }

                // find device config
                if (optIndex < 0 && jsonArray.length() > 8) {
                    JSONArray deviceMode = (JSONArray) jsonArray.get(8);
                    int deviceSize = deviceMode.length();

                    for (int i = 0; i < deviceSize; i++) {
                        JSONObject iModeInfo = (JSONObject) deviceMode.get(i);
                        String iTag = iModeInfo.getString("tag");
                        if (iTag.equals(tag)) {
                            optIndex = i + 100;
                            break;
                        }
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return optIndex;
    }

    /**
     * Keeps only digits and dots, so " 0.5s " gives "0.5" and "10 min" gives "10"; null or empty
     * input gives null, and input without digits gives an empty string.
     */
    private String extractNumber(String str) {
        if (str == null || str.length() <= 0) {
            return null;
        } else {
            str = str.trim();
        }

        String subStr = "";
        for (int i = 0; i < str.length(); i++) {
            if ((str.charAt(i) >= '0' && str.charAt(i) <= '9') || str.charAt(i) == '.') {
                subStr += str.charAt(i);
            }
        }
        return subStr;
    }

    /**
     * requestPending is set before sending code 1613, so overlapping mode changes and setters are
     * refused until a later config reply releases it.
     */
    private void requestMode(int mode) {
        Log2.log("XFCtrlDao_V316");
        requestPending = true;
        byte[] bytes = V316Crypt.encodeValue(mode);
        IoCtrlMessage msg = new IoCtrlMessage(device.deviceId, 1613, bytes, V316Crypt.getLength());

        transport.sendIoCtrl(msg);
    }

    /**
     * Implements CameraControl on top of the controller's state. Return codes: 0 means sent
     * without confirmation, -7 bad input, -11 busy, -12 nothing to stop, -13 no capacity, -14 low
     * space, -15 not supported.
     */
    public class SettingsBridge implements CameraControl {

        public SettingsBridge() {
        }

        @Override
        public long getCapacity() {
            return device.totalSpace;
        }

        @Override
        public long getFreeSpace() {
            return device.freeSpace;
        }

        @Override
        public int getLoopCount() {
            return device.progress;
        }

        /**
         * Reads slot 1 of the per-mode config; several getters below read this same slot.
         */
        @Override
        public int getRecordValue() {
            if (device.indices != null && device.indices.length > 0) {
                return device.indices[1];
            }
            return 0;
        }

        @Override
        public int getBatteryLevel() {
            return device.battery;
        }

        @Override
        public float getTemperature() {
            return device.timerValue;
        }

        /**
         * Sends tag and value with code 1615; a device-wide tag (index 100 or more) is sent with 8
         * in the mode slot and arms waitingStop, which is disarmed again if the send returns
         * nonzero.
         */
        @Override
        public int setValueByTag(String tag, int value) {
            if (tag == null || "".equals(tag) || value < 0) {
                return -7;
            }

            byte[] cmd = null;
            try {
                cmd = tag.getBytes("UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            // A tag that is not found gives -1 and falls to the current-mode branch, so the method
            // still returns 0.
            int optIndex = findTagIndex(tag);
            if (optIndex >= 100) { // 100起始value为设备配置
                waitingStop = true;
                IoCtrlMessage msg = new IoCtrlMessage(device.deviceId, 1615, ParamPacketBuilder.buildParam(8, value, cmd), ParamPacketBuilder.getLength());
                int result = DeviceController.getInstance().sendIoCtrl(msg);
                if (result != 0) { // reset flag
                    waitingStop = false;
                }
            } else { // 小于100时设置的value为当前模式下的值
                IoCtrlMessage msg = new IoCtrlMessage(device.deviceId, 1615, ParamPacketBuilder.buildParam(device.mode, value, cmd), ParamPacketBuilder.getLength());
                DeviceController.getInstance().sendIoCtrl(msg);
            }
            return 0;
        }

        /**
         * Reports device.busy, which launchCapture sets for photo modes 4 to 7, while isBusy
         * reports device.recording for video modes 0 to 3; the guards check both to cover either
         * kind of capture.
         */
        @Override
        public boolean isRecording() {
            if (device.busy) {
                return true;
            }
            return false;
        }

        /**
         * Each of the option setters from A to G sends its own fixed IO command with the caller's
         * param, but only when no capture is running.
         */
        @Override
        public int setOptionA(int param) {
            if (isRecording() || isBusy()) {
                return -11;
            }
            transport.sendIoCmd(40989, param);
            return 0;
        }

        @Override
        public int setOptionB(int param) {
            if (isRecording() || isBusy()) {
                return -11;
            }
            transport.sendIoCmd(40993, param);
            return 0;
        }

        @Override
        public int setOptionC(int param) {
            if (isRecording() || isBusy()) {
                return -11;
            }
            transport.sendIoCmd(40969, param);
            return 0;
        }

        @Override
        public int setOptionD(int param) {
            if (isRecording() || isBusy()) {
                return -11;
            }
            transport.sendIoCmd(40973, param);
            return 0;
        }

        @Override
        public int setOptionE(int param) {
            if (isRecording() || isBusy()) {
                return -11;
            }
            transport.sendIoCmd(41046, param);
            return 0;
        }

        @Override
        public int setOptionF(int param) {
            if (isRecording() || isBusy()) {
                return -11;
            }
            transport.sendIoCmd(40967, param);
            return 0;
        }

        @Override
        public int setOptionG(int param) {
            if (isRecording() || isBusy()) {
                return -11;
            }
            transport.sendIoCmd(41040, param);
            return 0;
        }

        @Override
        public int setCameraOption(int param) {
            if (!isRecording() && !isBusy()) {
                transport.sendIoCmd(41042, param);
                return 0;
            }
            return -11;
        }

        /**
         * The parameter setters send code 1615 with a tag name and a fixed number in the slot that
         * setValueByTag fills with the mode, here 6, and they also wait for requestPending to
         * clear.
         */
        @Override
        public int setPhotoFrequency(int param) {
            if (isRecording() || isBusy() || requestPending) {
                return -11;
            }
            byte[] cmd = null;
            try {
                cmd = "ml_photo_freq".getBytes("UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            IoCtrlMessage msg = new IoCtrlMessage(device.deviceId, 1615, ParamPacketBuilder.buildParam(6, param, cmd), ParamPacketBuilder.getLength());
            transport.sendIoCtrl(msg);
            return 0;
        }

        /**
         * Sends the ml_photo_interval tag with 5 in the mode slot.
         */
        @Override
        public int setResolutionValue(int param) {
            if (isRecording() || isBusy() || requestPending) {
                return -11;
            }
            byte[] cmd = null;
            try {
                cmd = "ml_photo_interval".getBytes("UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            IoCtrlMessage msg = new IoCtrlMessage(device.deviceId, 1615, ParamPacketBuilder.buildParam(5, param, cmd), ParamPacketBuilder.getLength());
            transport.sendIoCtrl(msg);
            return 0;
        }

        @Override
        public int setRecordLength(int param) {
            if (isRecording() || isBusy() || requestPending) {
                return -11;
            }
            byte[] cmd = null;
            try {
                cmd = "ml_record_length".getBytes("UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            IoCtrlMessage msg = new IoCtrlMessage(device.deviceId, 1615, ParamPacketBuilder.buildParam(2, param, cmd), ParamPacketBuilder.getLength());
            transport.sendIoCtrl(msg);
            return 0;
        }

        @Override
        public int setRecordInterval(int param) {
            if (isRecording() || isBusy() || requestPending) {
                return -11;
            }
            byte[] cmd = null;
            try {
                cmd = "ml_record_interval".getBytes("UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            IoCtrlMessage msg = new IoCtrlMessage(device.deviceId, 1615, ParamPacketBuilder.buildParam(3, param, cmd), ParamPacketBuilder.getLength());
            transport.sendIoCtrl(msg);
            return 0;
        }

        @Override
        public int setPhotoCountdown(int param) {
            if (isRecording() || isBusy() || requestPending) {
                return -11;
            }
            byte[] cmd = null;
            try {
                cmd = "ml_photo_countdown".getBytes("UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            IoCtrlMessage msg = new IoCtrlMessage(device.deviceId, 1615, ParamPacketBuilder.buildParam(7, param, cmd), ParamPacketBuilder.getLength());
            transport.sendIoCtrl(msg);
            return 0;
        }

        @Override
        public int startRecording() {
            if (isRecording() || isBusy()) {
                return -11;
            }
            transport.sendIoCmd(1808, 1);
            return 0;
        }

        /**
         * Arms timerArmed so that the capacity reply after shooting broadcasts type 49162.
         */
        @Override
        public int startShooting() {
            if (isRecording() || isBusy()) {
                return -11;
            }
            timerArmed = true;
            transport.sendIoCmd(1605, 1);
            return 0;
        }

        @Override
        public int syncTimeOption() {
            if (isRecording() || isBusy()) {
                return -11;
            }
            syncDeviceTime();
            return 0;
        }

        /**
         * Tears the transport down right after sending IO command 41008, without waiting for any
         * reply.
         */
        @Override
        public int startMenu() {
            if (isRecording() || isBusy()) {
                return -11;
            }
            transport.sendIoCmd(41008, 1);
            transport.deinitAsync();
            return 0;
        }

        /**
         * Operations this device does not support answer -15.
         */
        @Override
        public int rejectInt(int iValue) {
            return -15;
        }

        @Override
        public int setUnsupported(boolean uBoolVale) {
            return -15;
        }

        @Override
        public int rejectString(String sValue) {
            return -15;
        }

        @Override
        public int rejectAll() {
            return -15;
        }

        @Override
        public boolean isBusy() {
            return device.recording;
        }

        @Override
        public boolean isUnsupported() {
            return false;
        }

        @Override
        public int getMode() {
            return device.mode;
        }

        @Override
        public int getSettingsIndex() {
            return device.primaryMode;
        }

        @Override
        public int getCurrentMode() {
            return device.secondaryMode;
        }

        /**
         * Choosing the current mode only broadcasts the idle type and leaves requestPending unset.
         */
        @Override
        public int setMode(int mode) {
            Log2.log("XFCtrlDao_V316", "mode:" + mode);
            if (isBusy() || isRecording() || requestPending) {
                return -11;
            }
            if (mode == device.mode) {
                requestIdleCommand();
            } else {
                requestMode(mode);
            }
            return 0;
        }

        /**
         * The tag is chosen from param: 0 and 2 map to record resolution, 1 to slow motion, 3 to
         * timelapse and 4 to 7 to photo resolution; any other param sends an empty tag, and param
         * also fills the mode slot.
         */
        @Override
        public int setResolution(int param, int value) {
            if (isRecording() || isBusy() || requestPending) {
                return -11;
            }
            String cmd = "";
            switch (param) {
                case 0:
                case 2:
                    cmd = "ml_record_resolution";
                    break;
                case 1:
                    cmd = "ml_record_slowmotion";
                    break;
                case 3:
                    cmd = "ml_timelapse_resolution";
                    break;
                default:
                    switch (param) {
                        case 4:
                        case 5:
                        case 6:
                        case 7:
                            cmd = "ml_photo_resolution";
                            break;
                    }
                    break;
            }
            byte[] bytes = null;
            try {
                bytes = cmd.getBytes("UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            IoCtrlMessage msg = new IoCtrlMessage(device.deviceId, 1615, ParamPacketBuilder.buildParam(param, value, bytes), ParamPacketBuilder.getLength());
            transport.sendIoCtrl(msg);
            return 0;
        }

        /**
         * Only requests a battery reading; the reply updates device.battery and broadcasts type
         * 49164.
         */
        @Override
        public int resetMode() {
            requestBattery();
            return 0;
        }

        /**
         * Returns -12 when no capture runs and -11 while a stop is already pending or in modes 4,
         * 6 and 7; mode 5 sets capturing and sends 1632/0, and modes 0 to 3 set stopping and send
         * 1634/0.
         */
        @Override
        public int abort() {
            if (!isBusy() && !isRecording()) {
                return -12;
            }

            if (stopping || capturing) {
                return -11;
            }

            int mode = device.mode;
            if (mode == 4 || mode == 6 || mode == 7) {
                return -11;
            }
            if (mode == 5) {
                capturing = true;
                transport.sendIoCmd(1632, 0);
                return 0;
            } else if (mode == 0 || mode == 3 || mode == 2 || mode == 1) {
                stopping = true;
                transport.sendIoCmd(1634, 0);
                return 0;
            }

            // A running capture in any other mode returns 0 without sending anything.
            return 0;
        }

        @Override
        public int startCapture() {
            return 0;
        }

        /**
         * Refuses with -13 when no capacity has been reported (for example after a storage reset)
         * and with -14 at 100 MiB free or less; free space is divided down in integer steps, so
         * 104857600 bytes gives 100 and is refused.
         */
        @Override
        public int launchCapture() {
            String time;
            if (isBusy() || isRecording() || requestPending) {
                return -11;
            }
            long total = getCapacity();
            long free = getFreeSpace();
            if (total <= 0) {
                return -13;
            }
            if ((free / 1024 / 1024) <= 100) {
                return -14;
            }
            int mode = device.mode;
            // Modes 4 and 6 start the shot, stop playback and return at once, without the idle
            // broadcast the other branches send.
            if (mode == 4 || mode == 6) {
                device.busy = true;
                transport.sendIoCmd(1632, 1);
                transport.stopPlay();
                return 0;
            } else if (mode == 5) { // auto
                device.busy = true;
                transport.sendIoCmd(1632, 1);
                // The countdown comes from the interval name: a name holding "0." is parsed as a
                // float, so "0.5s" gives 0.5, and any other name as an int, so "3s" gives 3.
                time = extractNumber(getPhotoIntervalString());
                if (getPhotoIntervalString().contains("0.")) {
                    device.timerValue = Float.parseFloat(time);
                } else {
                    device.timerValue = Integer.parseInt(time);
                }
                Log2.log("XFCtrlDao_V316", "launch -- capture auto - time:" + device.timerValue);
            } else if (mode == 7) { // timer
                device.busy = true;
                transport.sendIoCmd(1632, 1);
                time = extractNumber(getPhotoCountdownString());
                device.timerValue = Integer.parseInt(time);
                Log2.log("XFCtrlDao_V316", "launch -- capture timer - time:" + device.timerValue);
            } else if (mode == 0 || mode == 3) { // normal or lapse
                device.recording = true;
                device.progress = 0;
                transport.sendIoCmd(1634, 1);
                Log2.log("XFCtrlDao_V316", "launch -- record normal/lapse - start");
            } else if (mode == 1) { // High  speed
                device.recording = true;
                device.progress = 0;
                transport.sendIoCmd(1634, 1);
                Log2.log("XFCtrlDao_V316", "launch -- record SLOW - start");
            } else if (mode == 2) { // loop
                device.recording = true;
                device.progress = 0;
                time = extractNumber(getRecordLength());
                // The loop length name is in minutes and device.total in steps of one second: "5
                // min" gives 300.
                device.total = Integer.parseInt(time) * 60;
                transport.sendIoCmd(1634, 1); // 循环
                Log2.log("XFCtrlDao_V316", "launch -- record loop - start maxtime:" + device.total);
            } else {
                return 0;
            }
            requestIdleCommand();
            return 0;
        }

        @Override
        public int getZeroValue() {
            return 0;
        }

        @Override
        public int getOneValue() {
            return 0;
        }

        @Override
        public int getTwoValue() {
            return 0;
        }

        @Override
        public int getThreeValue() {
            return 0;
        }

        @Override
        public int getFourValue() {
            return 0;
        }

        @Override
        public int getFiveValue() {
            return 0;
        }

        @Override
        public int getViewValue() {
            if (device.indices != null && device.indices.length > 0) {
                return device.indices[1];
            }
            return 0;
        }

        @Override
        public int getValueAt(int index) {
            if (device.indices != null && device.indices.length > 0) {
                return device.indices[0];
            }
            return 0;
        }

        @Override
        public int getMinValue() {
            return 0;
        }

        @Override
        public int getNoValue() {
            return -1;
        }

        /**
         * Uses the same param-to-tag mapping as setResolution and names the setting stored in slot
         * 0; values outside 0 to 7 return null.
         */
        @Override
        public String getResolutionString(int value) {
            int setting = getValueAt(value);
            switch (value) {
                case 0:
                case 2:
                    return settingsStore.getValueName("ml_record_resolution", setting);
                case 1:
                    return settingsStore.getValueName("ml_record_slowmotion", setting);
                case 3:
                    return settingsStore.getValueName("ml_timelapse_resolution", setting);
                default:
                    switch (value) {
                        case 4:
                        case 5:
                        case 6:
                        case 7:
                            return settingsStore.getValueName("ml_photo_resolution", setting);
                    }
                    return null;
            }
        }

        /**
         * Uses the same mapping to return the whole setting object, or null for values outside 0
         * to 7.
         */
        @Override
        public JSONObject getResolutionSettings(int value) {
            switch (value) {
                case 0:
                case 2:
                    return settingsStore.getSetting("ml_record_resolution");
                case 1:
                    return settingsStore.getSetting("ml_record_slowmotion");
                case 3:
                    return settingsStore.getSetting("ml_timelapse_resolution");
                default:
                    switch (value) {
                        case 4:
                        case 5:
                        case 6:
                        case 7:
                            return settingsStore.getSetting("ml_photo_resolution");
                    }
                    return null;
            }
        }

        /**
         * Turns the value in slot 1 into its display name for ml_photo_freq.
         */
        @Override
        public String getPhotoFrequency() {
            int value = getViewValue();
            return settingsStore.getValueName("ml_photo_freq", value);
        }

        @Override
        public JSONObject getPhotoFrequencySettings() {
            return settingsStore.getSetting("ml_photo_freq");
        }

        @Override
        public String getRecordLength() {
            int value = getRecordValue();
            return settingsStore.getValueName("ml_record_length", value);
        }

        @Override
        public JSONObject getRecordLengthSettings() {
            return settingsStore.getSetting("ml_record_length");
        }

        @Override
        public String getRecordIntervalValue() {
            int value = getIntervalValue();
            return settingsStore.getValueName("ml_record_interval", value);
        }

        @Override
        public JSONObject getRecordIntervalSettings() {
            return settingsStore.getSetting("ml_record_interval");
        }

        @Override
        public int getIntervalValue() {
            if (device.indices != null && device.indices.length > 0) {
                return device.indices[1];
            }
            return 0;
        }

        @Override
        public JSONObject getIntervalSettings() {
            return settingsStore.getSetting("ml_photo_interval");
        }

        @Override
        public String getPhotoIntervalString() {
            int value = getPhotoIntervalValue();
            return settingsStore.getValueName("ml_photo_interval", value);
        }

        @Override
        public int getPhotoIntervalValue() {
            if (device.indices != null && device.indices.length > 0) {
                return device.indices[1];
            }
            return 0;
        }

        @Override
        public String getPhotoCountdownString() {
            int value = getPhotoCountdownValue();
            return settingsStore.getValueName("ml_photo_countdown", value);
        }

        @Override
        public JSONObject getPhotoCountdownSettings() {
            return settingsStore.getSetting("ml_photo_countdown");
        }

        @Override
        public int getPhotoCountdownValue() {
            if (device.indices != null && device.indices.length > 0) {
                return device.indices[1];
            }
            return 0;
        }

        /**
         * Returns -7 for an empty tag, before both config replies have arrived, for an unknown tag
         * or for a slot out of range.
         */
        @Override
        public int getSetValue(String tag) {
            if (tag == null || "".equals(tag) ||
                    device == null || device.indices == null
                    || device.offsets == null) {
                return -7;
            }
            int optIndex = findTagIndex(tag);
            Log2.log("XFCtrlDao_V316", "getSetValue-[tag:" + tag + "]index:" + optIndex);
            // A result of 102 reads device.offsets[2], and a result under 100 reads device.indices
            // directly.
            if (optIndex >= 100) {
                optIndex -= 100; //大于100表示配置信息偏移位置从100开始
                if (device.offsets.length > optIndex) {
                    Log2.log("XFCtrlDao_V316", "getSetValue-[tag:" + tag + "]" + device.offsets[optIndex]);
                    return device.offsets[optIndex];
                }
            } else if (optIndex >= 0 && device.indices.length > optIndex) {
                Log2.log("XFCtrlDao_V316", "getSetValue-[tag:" + tag + "]" + device.indices[optIndex]);
                return device.indices[optIndex];
            }
            return -7;
        }

        /**
         * Answers 1 when the transport reports the device as ready and 0 otherwise.
         */
        @Override
        public int isRecordingActive() {
            return transport.isDeviceReady() ? 1 : 0;
        }
    }
}
