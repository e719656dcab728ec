/*
 * Drives one camera through a DeviceController. It sends numbered I/O commands, handles numbered
 * replies in onMessage, copies device settings into the shared DeviceV3 config, and broadcasts
 * small JSON messages to listeners. A start handshake begun in onStart waits for three replies
 * (41013, 40978 and 41003) before it sends the first heartbeat. Recording and photo capture run as
 * timed loops on messageHandler, whose message codes map to the private tick and stop methods. The
 * inner ControlBridge is the public control surface: its setters only send commands and refuse
 * while recording or capturing, and config changes only when replies arrive and are parsed.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import java.util.Calendar;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Gets device callbacks through MessageListener: onStart begins a session and onMessage handles
 * each reply code.
 */
public class CameraController3 implements MessageListener {
   /**
    * Holds option lists and labels keyed by setting name; the bridge's list and label getters, and
    * every label parsed for a countdown or loop length, read from it.
    */
   public RecordManager settings;
   /**
    * Sends every command and JSON broadcast, and also supplies the firmware version string that
    * parseConfig checks.
    */
   public DeviceController connection;
   /**
    * Device state shared with the ControlBridge getters; parses, ticks and resets all write here.
    */
   public DeviceV3 config;
   public ControlBridge control;
   /**
    * setMode sets this for modes 4 to 7 and clears it for modes 0 to 3; parseConfig reads it
    * together with timelapseReady to rebuild config.mode.
    */
   public boolean slowMotionReady = false;
   /**
    * Only setMode(1) sets this, and every other mode change clears it; while it is set,
    * parseConfig forces mode 1.
    */
   public boolean timelapseReady = false;
   /**
    * abort raises this when it stops a mode 5 capture, and onTimerTick or the 41051 reset clears
    * it. While it is set, abort refuses and schedulePoll arms its 2 s timer in mode 5.
    */
   public boolean recordRunning = false;
   /**
    * Stays true from the stop command until resetRecordState. It keeps stopRecording from sending
    * twice and sends checkRecordState into its stop branch.
    */
   public boolean stopPending = false;
   /**
    * Start handshake flags. onStart raises startPending, and each of the next three flags records
    * one reply; checkAllReady needs all four before it finishes the start.
    */
   public boolean startPending = false;
   public boolean configLoaded = false;
   public boolean elapsedCount = false;
   public boolean maxCount = false;
   /**
    * Each message code calls one method below. Delayed sends of these codes act as the timers, and
    * removeMessages cancels them.
    */
   public Handler messageHandler = new Handler() {
      @Override
      public void handleMessage(Message msg) {
         super.handleMessage(msg);
         switch(msg.what) {
         case 12290:
            CameraController3.this.tickCountdown();
            break;
         case 12291:
            CameraController3.this.refreshRecordCount2();
            break;
         case 12292:
            CameraController3.this.stopRecording();
            break;
         case 12293:
            CameraController3.this.sendStartCommand41002();
            break;
         case 12294:
            CameraController3.this.sendStopAndRefresh();
            break;
         case 12295:
            CameraController3.this.resetRecordState();
            break;
         case 12296:
            CameraController3.this.sendHeartbeat();
            break;
         case 12289:
            CameraController3.this.onTimerTick();
         }

      }
   };
   /**
    * Tells the next parseStorage run to broadcast type 49162 instead of a heartbeat; parseStorage
    * clears it, so it fires once.
    */
   public boolean captureRequested;

   /**
    * Runs 2 s after reply 41045. It broadcasts type 49163 and then calls deinitAsync on the
    * connection.
    */
   private void sendStopAndRefresh() {
      this.sendTypeCommand(49163);
      this.connection.deinitAsync();
   }

   /**
    * Wraps the type in a one-field JSON object and broadcasts it; sendHeartbeat builds the same
    * object with the fixed type 53000.
    */
   private void sendTypeCommand(int type) {
      Log2.log("XFCtrlDao_V3");
      JSONObject jsonObj = new JSONObject();

      try {
         jsonObj.put("type", type);
      } catch (JSONException e) {
         e.printStackTrace();
      }

      this.connection.broadcastJsonString(jsonObj.toString());
   }

   /**
    * Ends a photo run whose timer was armed by schedulePoll, or by tickCountdown in mode 7.
    * Clearing capturing lets the setters and performRequestChain accept calls again.
    */
   private void onTimerTick() {
      if(this.config.capturing) {
         this.config.capturing = false;
      }

      if(this.config.mode == 5) {
         this.recordRunning = false;
      }

      this.sendHeartbeat();
   }

   /**
    * Reads the local clock and sends it with command 40977 on the device channel, packed as six
    * integers: year, month, day, hour, minute, second.
    */
   private void syncTime() {
      Log2.log("XFCtrlDao_V3");
      Calendar calendar = Calendar.getInstance();
      int hour = calendar.get(11);
      int minute = calendar.get(12);
      int second = calendar.get(13);
      int year = calendar.get(1);
      // Calendar months count from 0, so January is sent as 1; the other fields are sent as read.
      int month = calendar.get(2) + 1;
      int day = calendar.get(5);
      String msg = year + " ," + month + " ," + day + " ," + hour + " ," + minute + " ," + second;
      Log2.log("XFCtrlDao_V3", "reqTimetoDev() msg = " + msg);
      byte[] valueBuf = PacketBuilder.packIntsToBytes(year, month, day, hour, minute, second);
      IoCtrlMessage cmdPkg = new IoCtrlMessage(this.config.channel, 40977, valueBuf, PacketBuilder.getPacketLength());
      this.connection.sendIoCtrl(cmdPkg);
   }

   /**
    * Handles reply 41017, which is one above the capture command 41016. It queues a storage query
    * for 500 ms later and, in timed photo modes, sets the delay after which onTimerTick ends the
    * capture.
    */
   private void schedulePoll() {
      Log2.log("XFCtrlDao_V3");
      this.messageHandler.sendEmptyMessageDelayed(12293, 500L);
      int interval;
      // && binds tighter than ||, so mode 4 always arms the timer, while mode 5 arms it only after
      // abort has set recordRunning.
      if(this.config.mode == 4 || this.config.mode == 5 && this.recordRunning) {
         interval = 2000;
         this.messageHandler.sendEmptyMessageDelayed(12289, (long)interval);
      } else if(this.config.mode == 6) {
         if(this.config.motionPhoto == 1) {
            interval = 6000;
         } else if(this.config.motionPhoto == 2) {
            interval = 9000;
         } else {
            interval = 20000;
         }

         this.messageHandler.sendEmptyMessageDelayed(12289, (long)interval);
      }

   }

   /**
    * Second half of a stop, run 2.5 s after checkRecordState saw the stop reply. Clearing both
    * flags lets the setters and abort work again.
    */
   private void resetRecordState() {
      this.config.recording = false;
      this.stopPending = false;
      this.sendHeartbeat();
   }

   /**
    * Record clock that ticks once a second. In modes 0 to 3 each run re-arms itself, so it keeps
    * going until removeMessages(12291) cancels it; in any other mode it neither counts nor
    * re-arms.
    */
   private void refreshRecordCount2() {
      Log2.log("XFCtrlDao_V3", "refreshRecordCount()");
      if(this.config.mode == 0 || this.config.mode == 1 || this.config.mode == 3) {
         this.messageHandler.sendEmptyMessageDelayed(12291, 1000L);
         // recordSeconds feeds getRecordLoopIdx and the 2-second minimum that abort checks.
         this.config.recordSeconds++;
         this.sendHeartbeat();
      } else if(this.config.mode == 2) {
         this.messageHandler.sendEmptyMessageDelayed(12291, 1000L);
         // Loop recording restarts its counter when the segment length is reached
         if(++this.config.recordSeconds == this.config.maxRecordSeconds) {
            // With a 3-minute segment, maxRecordSeconds is 180: the count runs 1 to 179, reaches
            // 180 and drops back to 0 before the heartbeat.
            this.config.recordSeconds = 0;
         }

         this.sendHeartbeat();
      }

   }

   /**
    * Sends command 41012 with value 0. onStart, setMode and the 17 setter reply codes in onMessage
    * all call it.
    */
   private void sendStartCommand41012() {
      Log2.log("XFCtrlDao_V3", "");
      this.connection.sendIoCmd(41012, 0);
   }

   /**
    * Sends command 41002 with value 0, at start and after a delay from several replies;
    * parseStorage handles 41003, the code one above.
    */
   private void sendStartCommand41002() {
      Log2.log("XFCtrlDao_V3", "");
      this.connection.sendIoCmd(41002, 0);
   }

   /**
    * Expects deviceController.device to be a DeviceV3, because the cast fails for any other type.
    * The bridge is built here and handed to config through setControl.
    */
   public CameraController3(DeviceController deviceController) {
      this.captureRequested = false;
      Log2.log("XFCtrlDao_V3");
      this.config = (DeviceV3)deviceController.device;
      this.connection = deviceController;
      this.settings = deviceController.recordManager;
      this.control = new ControlBridge();
      this.config.setControl(this.control);
   }

   /**
    * Sends 41022 with value 1, then resets startPending and the three reply flags before the
    * queries go out; the first heartbeat waits until checkAllReady sees all three set again.
    */
   @Override
   public void onStart() {
      Log2.log("XFCtrlDao_V3");
      this.connection.sendIoCmd(41022, 1);
      this.startPending = true;
      this.configLoaded = false;
      this.elapsedCount = false;
      this.maxCount = false;
      this.sendStartCommand41012();
      this.sendStartCommand41002();
      this.syncTime();
   }

   // Keeps only the decimal digits of a label
   private String extractDigits(String text) {
      // Null or empty input returns null. Otherwise the text is trimmed and every non-digit
      // character is dropped, so the label "10 s" gives "10".
      if(text != null && text.length() > 0) {
         text = text.trim();
         String result = "";

         for(int i = 0; i < text.length(); ++i) {
            // 48 to 57 are the character codes of '0' to '9'.
            if(text.charAt(i) >= 48 && text.charAt(i) <= 57) {
               result = result + text.charAt(i);
            }
         }

         return result;
      } else {
         return null;
      }
   }

   /**
    * Handles each reply by its command code; any code not listed here is ignored.
    */
   @Override
   public void onMessage(RtnMessage msg) {
      Log2.log("XFCtrlDao_V3", "msg:" + msg);
      switch(msg.getCommand()) {
      // Each of these codes is one above a command that a ControlBridge setter sends, for example
      // 40964 after 40963 from setVideoTimeLengthValue. Each one is answered with 41012, the same
      // command that onStart and setMode send.
      case 40962:
      case 40964:
      case 40966:
      case 40968:
      case 40970:
      case 40974:
      case 40990:
      case 40994:
      case 41029:
      case 41035:
      case 41037:
      case 41039:
      case 41041:
      case 41043:
      case 41047:
      case 41049:
      case 41061:
         this.sendStartCommand41012();
         break;
      // 40978 is one above syncTime's 40977. During start it fills one of the three handshake
      // slots.
      case 40978:
         this.onStartRequest();
         break;
      // Sets captureRequested so that the next parseStorage run, after the delayed 41002 query,
      // broadcasts type 49162 instead of a heartbeat.
      case 40992:
      case 41050:
         this.captureRequested = true;
         this.messageHandler.sendEmptyMessageDelayed(12293, 2000L);
         break;
      case 41003:
         this.parseStorage(msg);
         break;
      case 41013:
         this.parseConfig(msg);
         break;
      case 41017:
         this.schedulePoll();
         break;
      case 41019:
      case 41031:
         this.checkRecordState();
         break;
      // Waits 2 s before sendStopAndRefresh broadcasts type 49163 and deinitialises the
      // connection.
      case 41045:
         this.messageHandler.sendEmptyMessageDelayed(12294, 2000L);
         break;
      // The storage sizes are zeroed first, so performRequestChain returns -13 until parseStorage
      // stores new totals.
      case 41051:
         this.config.freeSpace = 0L;
         this.config.totalSpace = 0L;
         if(!this.config.recording && !this.config.capturing) {
            this.captureRequested = true;
            this.messageHandler.sendEmptyMessageDelayed(12293, 2000L);
         } else {
            if(this.messageHandler.hasMessages(12290)) {
               this.messageHandler.removeMessages(12290);
            }

            if(this.messageHandler.hasMessages(12291)) {
               this.messageHandler.removeMessages(12291);
            }

            this.stopPending = false;
            this.recordRunning = false;
            this.config.recording = false;
            this.config.capturing = false;
            this.messageHandler.sendEmptyMessageDelayed(12296, 500L);
            this.captureRequested = true;
            this.messageHandler.sendEmptyMessageDelayed(12293, 2000L);
         }
      }

   }

   /**
    * Handles replies 41019 and 41031, one above the record commands 41018 and 41030. If recording
    * is set and no stop is pending, as after performRequestChain, it starts the one-second record
    * clock. If a stop is pending, it cancels the clock, stops playback and schedules
    * resetRecordState. Either way, storage is queried again after 500 ms.
    */
   public final void checkRecordState() {
      this.messageHandler.sendEmptyMessageDelayed(12293, 500L);
      if(this.config.recording && !this.stopPending) {
         this.messageHandler.sendEmptyMessageDelayed(12291, 1000L);
      } else if(this.stopPending) {
         if(this.messageHandler.hasMessages(12291)) {
            this.messageHandler.removeMessages(12291);
         }

         this.connection.stopPlay();
         this.messageHandler.sendEmptyMessageDelayed(12295, 2500L);
      }

   }

   /**
    * Sizes arrive in megabytes and are stored in bytes. The 1024L factors keep the product in long
    * arithmetic, so 30000 MB becomes 31,457,280,000 bytes, which is past the int range.
    */
   public final void parseStorage(RtnMessage msg) {
      Log2.log("XFCtrlDao_V3");
      StorageInfo tmp = new StorageInfo(msg.getData());
      this.config.totalSpace = tmp.totalMb * 1024L * 1024L;
      this.config.freeSpace = tmp.freeMb * 1024L * 1024L;
      Log2.log("XFCtrlDao_V3", "total:" + this.config.totalSpace + " left:" + this.config.freeSpace);
      // During start this fills the storage slot. Otherwise a pending captureRequested takes
      // priority over the plain heartbeat and is cleared so it fires only once.
      if(this.startPending) {
         this.maxCount = true;
         this.checkAllReady();
      } else if(this.captureRequested) {
         this.captureRequested = false;
         this.sendTypeCommand(49162);
      } else {
         this.sendHeartbeat();
      }

   }

   /**
    * Runs every 1.1 s while capturing. Each run first re-arms itself and then lowers countdown by
    * one, so a countdown that starts at 3 shows 2, 1 and 0, then reaches -1 on the fourth run.
    */
   private void tickCountdown() {
      if(this.config.capturing) {
         this.messageHandler.sendEmptyMessageDelayed(12290, 1100L);
         DeviceV3 cfg = this.config;
         cfg.countdown -= 1.0F;
         // Counts that start from a parsed integer and drop by 1.0 stay exact in float, so this
         // equality is reached.
         if(this.config.countdown == -1.0F) {
            // This also removes the 1.1 s message just queued above, so in mode 5 only the 950 ms
            // restart remains.
            this.messageHandler.removeMessages(12290);
            this.connection.stopPlay();
            String time;
            // Mode 7 finishes through onTimerTick 1.5 s later and skips the heartbeat. Mode 5
            // reloads the interval from the auto-capture label and keeps repeating. Any other mode
            // stops ticking after this heartbeat.
            if(this.config.mode == 7) {
               this.messageHandler.sendEmptyMessageDelayed(12289, 1500L);
               return;
            } else if(this.config.mode == 5) {
               time = extractDigits(this.control.getAutoCaptureLabel());
               this.config.countdown = Integer.parseInt(time);
               this.messageHandler.sendEmptyMessageDelayed(12290, 950L);
            }
         }

         this.sendHeartbeat();
      }

   }

   /**
    * Broadcasts the fixed JSON type 53000. The start handshake, parses, ticks and resets all end
    * with this call.
    */
   public final void sendHeartbeat() {
      Log2.log("XFCtrlDao_V3");
      JSONObject jsonObj = new JSONObject();

      try {
         jsonObj.put("type", 53000);
      } catch (JSONException e) {
         e.printStackTrace();
      }

      this.connection.broadcastJsonString(jsonObj.toString());
   }

   /**
    * Handles reply 40978. During start it fills the elapsedCount slot; otherwise it only sends a
    * heartbeat.
    */
   public final void onStartRequest() {
      Log2.log("XFCtrlDao_V3");
      if(this.startPending) {
         this.elapsedCount = true;
         this.checkAllReady();
      } else {
         this.sendHeartbeat();
      }

   }

   /**
    * The three replies can come in any order. Only the reply that completes the set clears
    * startPending and sends the first heartbeat; later replies take their normal paths.
    */
   private void checkAllReady() {
      if(this.startPending && this.configLoaded && this.elapsedCount && this.maxCount) {
         this.startPending = false;
         this.sendHeartbeat();
      }

   }

   /**
    * The exact firmware string match picks ConfigResponse, the only parser that also sets
    * videoOpenCtl. Any other version uses LegacyConfigResponse and leaves videoOpenCtl untouched.
    */
   public final void parseConfig(RtnMessage msg) {
      Log2.log("XFCtrlDao_V3", "");
      if(this.connection.deviceInfo.firmwareVersion.equals("T24007.V1.0")) {
         ConfigResponse response = new ConfigResponse(msg.getData());
         Log2.log("XFCtrlDao_V3", "respGetAllConfig: \n[" + response.toString() + "]");
         this.config.videoResolution = response.videoResolution;
         this.config.recordSound = response.recordSound;
         this.config.videoDelay = response.videoDelay;
         this.config.videoTimeLength = response.videoTimeLength;
         this.config.videoSlow = response.videoSlow;
         this.config.photoResolution = response.photoResolution;
         this.config.timedPhoto = response.timedPhoto;
         this.config.autoPhoto = response.autoPhoto;
         this.config.motionPhoto = response.motionPhoto;
         this.config.exposure = response.exposure;
         this.config.whiteBalance = response.whiteBalance;
         this.config.imageRotation = response.imageRotation;
         this.config.lightFreq = response.lightFreq;
         this.config.ledLights = response.ledLights;
         this.config.screenSwitch = response.screenSwitch;
         this.config.timeWatermark = response.timeWatermark;
         // timeWatermark is capped at 1, so any larger reported value reads back as 1.
         if(this.config.timeWatermark > 1) {
            this.config.timeWatermark = 1;
         }

         this.config.videoOpenCtl = response.videoOpenCtl;
      } else {
         LegacyConfigResponse response1 = new LegacyConfigResponse(msg.getData());
         Log2.log("XFCtrlDao_V3", "respGetAllConfig: \n[" + response1.toString() + "]");
         this.config.videoResolution = response1.videoResolution;
         this.config.recordSound = response1.recordSound;
         this.config.videoDelay = response1.videoDelay;
         this.config.videoTimeLength = response1.videoTimeLength;
         this.config.videoSlow = response1.videoSlow;
         this.config.photoResolution = response1.photoResolution;
         this.config.timedPhoto = response1.timedPhoto;
         this.config.autoPhoto = response1.autoPhoto;
         this.config.motionPhoto = response1.motionPhoto;
         this.config.exposure = response1.exposure;
         this.config.whiteBalance = response1.whiteBalance;
         this.config.imageRotation = response1.imageRotation;
         this.config.lightFreq = response1.lightFreq;
         this.config.ledLights = response1.ledLights;
         this.config.screenSwitch = response1.screenSwitch;
         this.config.timeWatermark = response1.timeWatermark;
         if(this.config.timeWatermark > 1) {
            this.config.timeWatermark = 1;
         }
      }

      // Rebuilds the mode from the two flags that setMode sets. In every branch the photo checks
      // run in order and a later positive setting wins: timedPhoto (7) over motionPhoto (6) over
      // autoPhoto (5) over plain 4.
      if(this.timelapseReady) {
         // timelapseReady on its own forces mode 1 whatever the settings are. With slowMotionReady
         // also set, the mode follows photoMode, although setMode never leaves both flags true.
         if(!this.slowMotionReady) {
            this.config.mode = 1;
            this.config.videoMode = 1;
            this.config.photoMode = 4;
            if(this.config.autoPhoto > 0) {
               this.config.photoMode = 5;
            }

            if(this.config.motionPhoto > 0) {
               this.config.photoMode = 6;
            }

            if(this.config.timedPhoto > 0) {
               this.config.photoMode = 7;
            }
         } else {
            this.config.videoMode = 1;
            this.config.photoMode = 4;
            if(this.config.autoPhoto > 0) {
               this.config.photoMode = 5;
            }

            if(this.config.motionPhoto > 0) {
               this.config.photoMode = 6;
            }

            if(this.config.timedPhoto > 0) {
               this.config.photoMode = 7;
            }

            this.config.mode = this.config.photoMode;
         }
      } else {
         // slowMotionReady on its own makes the mode equal to the photo mode; videoMode is still
         // derived so that getVideoMode stays current.
         if(this.slowMotionReady) {
            this.config.videoMode = 0;
            if(this.config.videoDelay > 0) {
               this.config.videoMode = 3;
            }

            if(this.config.videoTimeLength > 0) {
               this.config.videoMode = 2;
            }

            this.config.photoMode = 4;
            if(this.config.autoPhoto > 0) {
               this.config.photoMode = 5;
            }

            if(this.config.motionPhoto > 0) {
               this.config.photoMode = 6;
            }

            if(this.config.timedPhoto > 0) {
               this.config.photoMode = 7;
            }

            this.config.mode = this.config.photoMode;
         } else {
            // With neither flag set, the mode is the video mode, and videoTimeLength wins over
            // videoDelay. For example, delay 2 and length 1 give videoMode 3 and then 2, so the
            // mode is 2.
            this.config.videoMode = 0;
            if(this.config.videoDelay > 0) {
               this.config.videoMode = 3;
            }

            if(this.config.videoTimeLength > 0) {
               this.config.videoMode = 2;
            }

            if(this.config.videoMode == 0) {
               this.config.mode = 0;
            }

            if(this.config.videoMode == 3) {
               this.config.mode = 3;
            }

            if(this.config.videoMode == 2) {
               this.config.mode = 2;
            }

            this.config.photoMode = 4;
            if(this.config.autoPhoto > 0) {
               this.config.photoMode = 5;
            }

            if(this.config.motionPhoto > 0) {
               this.config.photoMode = 6;
            }

            if(this.config.timedPhoto > 0) {
               this.config.photoMode = 7;
            }
         }
      }

      // During start this fills the configLoaded slot; otherwise a heartbeat publishes the new
      // settings.
      if(this.startPending) {
         this.configLoaded = true;
         this.checkAllReady();
      } else {
         this.sendHeartbeat();
      }

   }

   /**
    * Deferred stop that abort schedules when fewer than 2 seconds were recorded; the stopPending
    * check stops a second call from resending. Mode 1 uses 41030 and every other mode uses 41018,
    * matching the command that started the recording.
    */
   private void stopRecording() {
      Log2.log("XFCtrlDao_V3");
      if(this.messageHandler.hasMessages(12291)) {
         this.messageHandler.removeMessages(12291);
      }

      if(!this.stopPending) {
         this.stopPending = true;
         this.connection.sendIoCmd(this.config.mode == 1 ? 41030 : 41018, 0);
      }

   }

   /**
    * Public control API handed to DeviceV3. Getters read config, settings or connection directly.
    * Setters send one command and return 0, or return -11 while recording or capturing. No setter
    * writes config, so a getter returns the old value until a later parseConfig run stores the new
    * one.
    */
   public class ControlBridge implements CameraControl {
      public ControlBridge() {
      }

      @Override
      public JSONObject getTimeTakePhotosList() {
         return CameraController3.this.settings.getOptions("Time_take_photos");
      }

      @Override
      public int getPhotoMode() {
         return CameraController3.this.config.photoMode;
      }

      @Override
      public int getRecordSoundValue() {
         return CameraController3.this.config.recordSound;
      }

      /**
       * Modes below 4 are video modes: mode 1 uses the slow-motion list, and 0, 2, 3 and negative
       * values use the video list. Mode 4 and above use the photo list.
       */
      @Override
      public JSONObject getResolutionList(int mode) {
         String key;
         if(mode < 4) {
            key = mode == 1 ? "video_slowp" : "video_resolution";
         } else {
            key = "photo_resolution";
         }

         return CameraController3.this.settings.getOptions(key);
      }

      /**
       * setMode sends this same command directly, with 0 to turn the loop length off or 1 to turn
       * it on.
       */
      @Override
      public int setVideoTimeLengthValue(int e) {
         if(!this.isRecording() && !this.isCapturing()) {
            CameraController3.this.connection.sendIoCmd(40963, e);
            return 0;
         } else {
            return -11;
         }
      }

      @Override
      public int setLedLightValue(int e) {
         if(!this.isCapturing() && !this.isRecording()) {
            CameraController3.this.connection.sendIoCmd(41042, e);
            return 0;
         } else {
            return -11;
         }
      }

      @Override
      public int getVideoMode() {
         return CameraController3.this.config.videoMode;
      }

      /**
       * Returns -15 when videoOpenCtl is negative and -1 when it is positive; only 0 sends 41014
       * with value 1. Unlike the setters, it does not check the recording or capturing flags.
       */
      @Override
      public int triggerVideoOpen() {
         if(CameraController3.this.config.videoOpenCtl < 0) {
            return -15;
         } else if(CameraController3.this.config.videoOpenCtl != 0) {
            return -1;
         } else {
            CameraController3.this.connection.sendIoCmd(41014, 1);
            return 0;
         }
      }

      @Override
      public int setTimeWaterMarkValue(int e) {
         if(!this.isCapturing() && !this.isRecording()) {
            CameraController3.this.connection.sendIoCmd(40989, e);
            return 0;
         } else {
            return -11;
         }
      }

      @Override
      public int getExposureValue() {
         return CameraController3.this.config.exposure;
      }

      @Override
      public JSONObject getAutoCaptureList() {
         return CameraController3.this.settings.getOptions("Automatically_take_pictures");
      }

      @Override
      public int setVideoDelaypValue(int e) {
         if(!this.isRecording() && !this.isCapturing()) {
            CameraController3.this.connection.sendIoCmd(41028, e);
            return 0;
         } else {
            return -11;
         }
      }

      /**
       * Returns fixed answers: the format total is always -2, the remain-KB and Wi-Fi value
       * setters always return -15, and isSupported is false.
       */
      @Override
      public int getTotalFormat() {
         return -2;
      }

      @Override
      public int setRemainKbValue(String value) {
         return -15;
      }

      @Override
      public int getMotionCaptureValue() {
         return CameraController3.this.config.motionPhoto;
      }

      /**
       * Value is in bytes, as stored by parseStorage; it is 0 before the first storage reply and
       * after reply 41051.
       */
      @Override
      public long getLeft() {
         return CameraController3.this.config.freeSpace;
      }

      /**
       * Reports the countdown of a mode 5 or 7 capture, which tickCountdown lowers.
       */
      @Override
      public float track() {
         return CameraController3.this.config.countdown;
      }

      @Override
      public int setAutoCaptureValue(int e) {
         if(!this.isRecording() && !this.isCapturing()) {
            CameraController3.this.connection.sendIoCmd(41038, e);
            return 0;
         } else {
            return -11;
         }
      }

      @Override
      public boolean isRecording() {
         return CameraController3.this.config.recording;
      }

      /**
       * Returns -11 while busy. Asking for the current mode skips the switch and only sends 41012.
       * A change updates the mode flags; when a device setting must be turned on or off, it sends
       * that command and returns without 41012, and the setting's reply code is in onMessage's
       * list, which sends 41012 then. When no setting needs changing, break falls through to
       * 41012.
       */
      @Override
      public int setMode(int mode) {
         if(!this.isRecording() && !this.isCapturing()) {
            if(mode != CameraController3.this.config.mode) {
               switch(mode) {
               // Mode 0 needs both loop length and delay off, because parseConfig picks mode 2 or
               // 3 whenever either one is positive.
               case 0:
                  if(CameraController3.this.slowMotionReady) {
                     CameraController3.this.slowMotionReady = false;
                  }

                  if(CameraController3.this.timelapseReady) {
                     CameraController3.this.timelapseReady = false;
                  }

                  if(CameraController3.this.config.videoTimeLength <= 0 && CameraController3.this.config.videoDelay <= 0) {
                     break;
                  }

                  if(CameraController3.this.config.videoTimeLength > 0) {
                     CameraController3.this.connection.sendIoCmd(40963, 0);
                  }

                  if(CameraController3.this.config.videoDelay > 0) {
                     CameraController3.this.connection.sendIoCmd(41028, 0);
                  }

                  return 0;
               // Mode 1 sets timelapseReady, which on its own decides mode 1 in parseConfig; the
               // loop length and delay settings are also turned off.
               case 1:
                  if(CameraController3.this.slowMotionReady) {
                     CameraController3.this.slowMotionReady = false;
                  }

                  CameraController3.this.timelapseReady = true;
                  if(CameraController3.this.config.videoTimeLength <= 0 && CameraController3.this.config.videoDelay <= 0) {
                     break;
                  }

                  if(CameraController3.this.config.videoTimeLength > 0) {
                     CameraController3.this.connection.sendIoCmd(40963, 0);
                  }

                  if(CameraController3.this.config.videoDelay > 0) {
                     CameraController3.this.connection.sendIoCmd(41028, 0);
                  }

                  return 0;
               // Modes 2 and 3 each send value 1 for their own setting only when that setting is
               // off; the other of the two settings is not changed.
               case 2:
                  if(CameraController3.this.slowMotionReady) {
                     CameraController3.this.slowMotionReady = false;
                  }

                  if(CameraController3.this.timelapseReady) {
                     CameraController3.this.timelapseReady = false;
                  }

                  if(CameraController3.this.config.videoTimeLength <= 0) {
                     CameraController3.this.connection.sendIoCmd(40963, 1);
                     return 0;
                  }
                  break;
               case 3:
                  if(CameraController3.this.slowMotionReady) {
                     CameraController3.this.slowMotionReady = false;
                  }

                  if(CameraController3.this.timelapseReady) {
                     CameraController3.this.timelapseReady = false;
                  }

                  if(CameraController3.this.config.videoDelay <= 0) {
                     CameraController3.this.connection.sendIoCmd(41028, 1);
                     return 0;
                  }
                  break;
               // Mode 4 needs auto, motion and timed photo all off, since any positive one makes
               // parseConfig pick 5, 6 or 7 instead.
               case 4:
                  CameraController3.this.slowMotionReady = true;
                  if(CameraController3.this.timelapseReady) {
                     CameraController3.this.timelapseReady = false;
                  }

                  if(CameraController3.this.config.autoPhoto <= 0 && CameraController3.this.config.motionPhoto <= 0 && CameraController3.this.config.timedPhoto <= 0) {
                     break;
                  }

                  if(CameraController3.this.config.autoPhoto > 0) {
                     CameraController3.this.connection.sendIoCmd(41038, 0);
                  }

                  if(CameraController3.this.config.motionPhoto > 0) {
                     CameraController3.this.connection.sendIoCmd(41048, 0);
                  }

                  if(CameraController3.this.config.timedPhoto > 0) {
                     CameraController3.this.connection.sendIoCmd(41036, 0);
                  }

                  return 0;
               // Modes 5 to 7 only turn on their own photo setting; parseConfig still ranks timed
               // over motion over auto.
               case 5:
                  CameraController3.this.slowMotionReady = true;
                  if(CameraController3.this.timelapseReady) {
                     CameraController3.this.timelapseReady = false;
                  }

                  if(CameraController3.this.config.autoPhoto <= 0) {
                     CameraController3.this.connection.sendIoCmd(41038, 1);
                     return 0;
                  }
                  break;
               case 6:
                  CameraController3.this.slowMotionReady = true;
                  if(CameraController3.this.timelapseReady) {
                     CameraController3.this.timelapseReady = false;
                  }

                  if(CameraController3.this.config.motionPhoto <= 0) {
                     CameraController3.this.connection.sendIoCmd(41048, 1);
                     return 0;
                  }
                  break;
               case 7:
                  CameraController3.this.slowMotionReady = true;
                  if(CameraController3.this.timelapseReady) {
                     CameraController3.this.timelapseReady = false;
                  }

                  if(CameraController3.this.config.timedPhoto <= 0) {
                     CameraController3.this.connection.sendIoCmd(41036, 1);
                     return 0;
                  }
                  break;
               // A mode outside 0 to 7 returns 0 without sending anything.
               default:
                  return 0;
               }
            }

            CameraController3.this.sendStartCommand41012();
            return 0;
         } else {
            return -11;
         }
      }

      @Override
      public int getVideoTimeLengthValue() {
         return CameraController3.this.config.videoTimeLength;
      }

      @Override
      public int getVideoDelaypValue() {
         return CameraController3.this.config.videoDelay;
      }

      @Override
      public int setScreenSwitchValue(int e) {
         if(!this.isCapturing() && !this.isRecording()) {
            CameraController3.this.connection.sendIoCmd(40993, e);
            return 0;
         } else {
            return -11;
         }
      }

      @Override
      public JSONObject getVideoDelaypList() {
         return CameraController3.this.settings.getOptions("video_delayp");
      }

      @Override
      public int setToDefaultConfig() {
         if(!this.isCapturing() && !this.isRecording()) {
            CameraController3.this.connection.sendIoCmd(41044, 1);
            return 0;
         } else {
            return -11;
         }
      }

      @Override
      public int setExposureValue(int e) {
         if(!this.isCapturing() && !this.isRecording()) {
            CameraController3.this.connection.sendIoCmd(40969, e);
            return 0;
         } else {
            return -11;
         }
      }

      @Override
      public String getMotionCaptureLabel() {
         return CameraController3.this.settings.getLabel("Motion_pictures", CameraController3.this.config.motionPhoto);
      }

      @Override
      public int getAutoCaptureValue() {
         return CameraController3.this.config.autoPhoto;
      }

      /**
       * Stops the running job. Returns -12 when idle, and -11 when a stop is already pending, a
       * mode 5 stop is in flight, or the mode is 4, 6 or 7, which end on their own timers.
       */
      @Override
      public int abort() {
         if(!this.isRecording() && !this.isCapturing()) {
            return -12;
         } else if(!CameraController3.this.stopPending && !CameraController3.this.recordRunning) {
            if(CameraController3.this.config.mode == 4) {
               return -11;
            } else if(CameraController3.this.config.mode == 6) {
               return -11;
            } else if(CameraController3.this.config.mode == 7) {
               return -11;
            } else if(CameraController3.this.config.mode == 5) {
               if(CameraController3.this.messageHandler.hasMessages(12290)) {
                  CameraController3.this.messageHandler.removeMessages(12290);
               }

               CameraController3.this.recordRunning = true;
               CameraController3.this.connection.sendIoCmd(41016, 0);
               return 0;
            } else {
               // A mode outside 0 to 7 sends nothing and still returns 0.
               if(CameraController3.this.config.mode != 0 && CameraController3.this.config.mode != 3 && CameraController3.this.config.mode != 2) {
                  if(CameraController3.this.config.mode == 1) {
                     if(CameraController3.this.messageHandler.hasMessages(12291)) {
                        CameraController3.this.messageHandler.removeMessages(12291);
                     }

                     // A recording shorter than 2 seconds is stopped through stopRecording 2 s
                     // later instead of at once. Otherwise stopPending is raised before the
                     // command, so checkRecordState takes its stop branch.
                     if(CameraController3.this.config.recordSeconds < 2) {
                        CameraController3.this.messageHandler.sendEmptyMessageDelayed(12292, 2000L);
                     } else {
                        CameraController3.this.stopPending = true;
                        CameraController3.this.connection.sendIoCmd(41030, 0);
                     }
                  }
               } else {
                  if(CameraController3.this.messageHandler.hasMessages(12291)) {
                     CameraController3.this.messageHandler.removeMessages(12291);
                  }

                  if(CameraController3.this.config.recordSeconds < 2) {
                     CameraController3.this.messageHandler.sendEmptyMessageDelayed(12292, 2000L);
                  } else {
                     CameraController3.this.stopPending = true;
                     CameraController3.this.connection.sendIoCmd(41018, 0);
                  }
               }

               return 0;
            }
         } else {
            return -11;
         }
      }

      @Override
      public int getWhiteBalanceValue() {
         return CameraController3.this.config.whiteBalance;
      }

      @Override
      public int setRecordSoundValue(int e) {
         if(!this.isCapturing() && !this.isRecording()) {
            CameraController3.this.connection.sendIoCmd(40973, e);
            return 0;
         } else {
            return -11;
         }
      }

      @Override
      public long getTotal() {
         return CameraController3.this.config.totalSpace;
      }

      @Override
      public int setWifiOnOffValue(boolean enabled) {
         return -15;
      }

      @Override
      public String getVideoTimeLengthLabel() {
         return CameraController3.this.settings.getLabel("video_time_length", CameraController3.this.config.videoTimeLength);
      }

      @Override
      public int getRecordLoopIdx() {
         return CameraController3.this.config.recordSeconds;
      }

      @Override
      public int getImageRotationValue() {
         return CameraController3.this.config.imageRotation;
      }

      @Override
      public String getAutoCaptureLabel() {
         return CameraController3.this.settings.getLabel("Automatically_take_pictures", CameraController3.this.config.autoPhoto);
      }

      @Override
      public boolean isSupported() {
         return false;
      }

      /**
       * Maps a setting key to its getter. The three resolution keys become mode 0, 1 or 4 for
       * getResolutionValue. Null, empty or unknown keys return -7.
       */
      @Override
      public int getValue(String key) {
         if(key != null && !"".equals(key)) {
            int mode;
            if("video_resolution".equals(key)) {
               mode = 0;
            } else {
               if("record_sound".equals(key)) {
                  return this.getRecordSoundValue();
               }

               if("video_delayp".equals(key)) {
                  return this.getVideoDelaypValue();
               }

               if("video_time_length".equals(key)) {
                  return this.getVideoTimeLengthValue();
               }

               if("video_slowp".equals(key)) {
                  mode = 1;
               } else {
                  if(!"photo_resolution".equals(key)) {
                     if("Time_take_photos".equals(key)) {
                        return this.getTimeTakePhotosValue();
                     }

                     if("Automatically_take_pictures".equals(key)) {
                        return this.getAutoCaptureValue();
                     }

                     if("Motion_pictures".equals(key)) {
                        return this.getMotionCaptureValue();
                     }

                     if("exposure".equals(key)) {
                        return this.getExposureValue();
                     }

                     if("white_balance".equals(key)) {
                        return this.getWhiteBalanceValue();
                     }

                     // The wifionoff value comes from the connection, not from config.
                     if("wifionoff".equals(key)) {
                        return this.getWifiOnOff();
                     }

                     if("Image_rotation".equals(key)) {
                        return this.getImageRotationValue();
                     }

                     if("light_freq".equals(key)) {
                        return this.getLightFreqValue();
                     }

                     if("LED_lights".equals(key)) {
                        return this.getLedLightValue();
                     }

                     if("screen_switch".equals(key)) {
                        return this.getScreenSwitchValue();
                     }

                     if("time_water_mark".equals(key)) {
                        return this.getTimeWaterMarkValue();
                     }

                     if("video_open_ctl".equals(key)) {
                        return this.getBoundingBoxValue();
                     }

                     return -7;
                  }

                  mode = 4;
               }
            }

            return this.getResolutionValue(mode);
         } else {
            return -7;
         }
      }

      @Override
      public int setImageRotationValue(int e) {
         if(!this.isCapturing() && !this.isRecording()) {
            CameraController3.this.connection.sendIoCmd(41046, e);
            return 0;
         } else {
            return -11;
         }
      }

      /**
       * Wraps the outer syncTime in a busy check. The call needs the CameraController3.this
       * qualifier because an unqualified syncTime() would call this method again.
       */
      @Override
      public int syncTime() {
         if(!this.isCapturing() && !this.isRecording()) {
            CameraController3.this.syncTime();
            return 0;
         } else {
            return -11;
         }
      }

      /**
       * Sends 40991 and sets captureRequested. Code 40992 in onMessage sets the flag again and
       * queues the storage query whose parse broadcasts type 49162.
       */
      @Override
      public int sendStorageCommand() {
         if(!this.isCapturing() && !this.isRecording()) {
            CameraController3.this.captureRequested = true;
            CameraController3.this.connection.sendIoCmd(40991, 1);
            return 0;
         } else {
            return -11;
         }
      }

      @Override
      public int setTimeTakePhotosValue(int e) {
         if(!this.isRecording() && !this.isCapturing()) {
            CameraController3.this.connection.sendIoCmd(41036, e);
            return 0;
         } else {
            return -11;
         }
      }

      @Override
      public int setWhiteBalanceValue(int e) {
         if(!this.isCapturing() && !this.isRecording()) {
            CameraController3.this.connection.sendIoCmd(40967, e);
            return 0;
         } else {
            return -11;
         }
      }

      /**
       * Starts a job for the current mode. Returns -11 while busy, -13 while the total size is 0
       * or below, and -14 when 100 MiB or less is free: 104,857,600 free bytes give 100 and are
       * refused, while 105,906,176 give 101 and pass.
       */
      @Override
      public int performRequestChain() {
         if(!this.isRecording() && !this.isCapturing()) {
            long total = this.getTotal();
            long left = this.getLeft();
            if(total <= 0L) {
               return -13;
            } else if(left / 1024L / 1024L <= 100L) {
               return -14;
            } else {
               int mode = CameraController3.this.config.mode;
               // Modes 4 and 6 only raise capturing and send 41016; schedulePoll's timer clears
               // capturing later, and no heartbeat is sent here.
               if(mode == 4 || mode == 6) {
                  CameraController3.this.config.capturing = true;
                  CameraController3.this.connection.sendIoCmd(41016, 1);
                  CameraController3.this.connection.stopPlay();
                  return 0;
               }

               // Modes 5 and 7 also load countdown from the digits of their label and start
               // tickCountdown after 1 s, so the label has to contain digits for parseInt.
               if(mode == 5) {
                  CameraController3.this.config.capturing = true;
                  CameraController3.this.connection.sendIoCmd(41016, 1);
                  String digits = CameraController3.this.extractDigits(this.getAutoCaptureLabel());
                  CameraController3.this.config.countdown = Integer.parseInt(digits);
                  Log2.log("XFCtrlDao_V3", "launch -- capture auto - time:" + CameraController3.this.config.countdown);
               } else if(mode == 7) {
                  CameraController3.this.config.capturing = true;
                  CameraController3.this.connection.sendIoCmd(41016, 1);
                  String digits = CameraController3.this.extractDigits(this.getTimeTakePhotosLabel());
                  CameraController3.this.config.countdown = Integer.parseInt(digits);
                  Log2.log("XFCtrlDao_V3", "launch -- capture timer - time:" + CameraController3.this.config.countdown);
               } else {
                  if(mode != 0 && mode != 3) {
                     if(mode == 1) {
                        CameraController3.this.config.recording = true;
                        CameraController3.this.config.recordSeconds = 0;
                        CameraController3.this.connection.sendIoCmd(41030, 1);
                        Log2.log("XFCtrlDao_V3", "launch -- record SLOW - start");
                     } else if(mode == 2) {
                        CameraController3.this.config.recording = true;
                        CameraController3.this.config.recordSeconds = 0;
                        // The loop length label counts minutes: the digits "3" give
                        // maxRecordSeconds 180.
                        String digits = CameraController3.this.extractDigits(this.getVideoTimeLengthLabel());
                        CameraController3.this.config.maxRecordSeconds = Integer.parseInt(digits) * 60;
                        CameraController3.this.connection.sendIoCmd(41018, 1);
                        Log2.log("XFCtrlDao_V3", "launch -- record loop - start maxtime:" + CameraController3.this.config.maxRecordSeconds);
                     } else {
                        // A mode outside 0 to 7 starts nothing, returns 0 and skips the heartbeat.
                        return 0;
                     }
                  } else {
                     CameraController3.this.config.recording = true;
                     CameraController3.this.config.recordSeconds = 0;
                     CameraController3.this.connection.sendIoCmd(41018, 1);
                     Log2.log("XFCtrlDao_V3", "launch -- record normal/lapse - start");
                  }

                  CameraController3.this.sendHeartbeat();
                  return 0;
               }

               CameraController3.this.sendHeartbeat();
               CameraController3.this.messageHandler.sendEmptyMessageDelayed(12290, 1000L);
               return 0;
            }
         } else {
            return -11;
         }
      }

      /**
       * Picks the resolution command by mode: 0, 2 and 3 use 40961, 1 uses 41034, and 4 to 7 use
       * 40965. Any other mode returns 0 and sends nothing.
       */
      @Override
      public int setResolutionValue(int mode, int value) {
         if(!this.isCapturing() && !this.isRecording()) {
            int command;
            switch(mode) {
            case 0:
            case 2:
            case 3:
               command = 40961;
               break;
            case 1:
               command = 41034;
               break;
            case 4:
            case 5:
            case 6:
            case 7:
               command = 40965;
               break;
            default:
               return 0;
            }

            CameraController3.this.connection.sendIoCmd(command, value);
            return 0;
         } else {
            return -11;
         }
      }

      @Override
      public JSONObject getMotionCaptureList() {
         return CameraController3.this.settings.getOptions("Motion_pictures");
      }

      @Override
      public int getLightFreqValue() {
         return CameraController3.this.config.lightFreq;
      }

      @Override
      public int setLightFreqValue(int e) {
         if(!this.isCapturing() && !this.isRecording()) {
            CameraController3.this.connection.sendIoCmd(41040, e);
            return 0;
         } else {
            return -11;
         }
      }

      @Override
      public int getDeviceStatus() {
         return CameraController3.this.config.deviceStatus;
      }

      /**
       * Uses the same key map as getValue, and a negative value is rejected with -7 like a bad
       * key. For wifionoff the value is ignored and 41008 is always sent with 1.
       */
      @Override
      public int setValue(String key, int value) {
         if(key != null && !"".equals(key) && value >= 0) {
            int mode;
            if("video_resolution".equals(key)) {
               mode = 0;
            } else {
               if("record_sound".equals(key)) {
                  return this.setRecordSoundValue(value);
               }

               if("video_delayp".equals(key)) {
                  return this.setVideoDelaypValue(value);
               }

               if("video_time_length".equals(key)) {
                  return this.setVideoTimeLengthValue(value);
               }

               if("video_slowp".equals(key)) {
                  mode = 1;
               } else {
                  if(!"photo_resolution".equals(key)) {
                     if("Time_take_photos".equals(key)) {
                        return this.setTimeTakePhotosValue(value);
                     }

                     if("Automatically_take_pictures".equals(key)) {
                        return this.setAutoCaptureValue(value);
                     }

                     if("Motion_pictures".equals(key)) {
                        return this.setMotionCaptureValue(value);
                     }

                     if("exposure".equals(key)) {
                        return this.setExposureValue(value);
                     }

                     if("white_balance".equals(key)) {
                        return this.setWhiteBalanceValue(value);
                     }

                     if("wifionoff".equals(key)) {
                        return this.setWifiOnOff();
                     }

                     if("Image_rotation".equals(key)) {
                        return this.setImageRotationValue(value);
                     }

                     if("light_freq".equals(key)) {
                        return this.setLightFreqValue(value);
                     }

                     if("LED_lights".equals(key)) {
                        return this.setLedLightValue(value);
                     }

                     if("screen_switch".equals(key)) {
                        return this.setScreenSwitchValue(value);
                     }

                     if("time_water_mark".equals(key)) {
                        return this.setTimeWaterMarkValue(value);
                     }

                     if("video_open_ctl".equals(key)) {
                        return this.setBoundingBoxValue(value);
                     }

                     return -7;
                  }

                  mode = 4;
               }
            }

            return this.setResolutionValue(mode, value);
         } else {
            return -7;
         }
      }

      @Override
      public int setWifiOnOff() {
         if(!this.isCapturing() && !this.isRecording()) {
            CameraController3.this.connection.sendIoCmd(41008, 1);
            return 0;
         } else {
            return -11;
         }
      }

      @Override
      public JSONObject getVideoTimeLengthList() {
         return CameraController3.this.settings.getOptions("video_time_length");
      }

      @Override
      public int setMotionCaptureValue(int e) {
         if(!this.isRecording() && !this.isCapturing()) {
            CameraController3.this.connection.sendIoCmd(41048, e);
            return 0;
         } else {
            return -11;
         }
      }

      @Override
      public int getTimeTakePhotosValue() {
         return CameraController3.this.config.timedPhoto;
      }

      @Override
      public String getVideoDelaypLabel() {
         return CameraController3.this.settings.getLabel("video_delayp", CameraController3.this.config.videoDelay);
      }

      @Override
      public int getTimeWaterMarkValue() {
         return CameraController3.this.config.timeWatermark;
      }

      @Override
      public int getWifiOnOff() {
         return CameraController3.this.connection.isWifiOn()?1:0;
      }

      /**
       * The videoOpenCtl check comes before the busy test, so a value of -1 returns -15 even while
       * recording.
       */
      @Override
      public int setBoundingBoxValue(int e) {
         if(CameraController3.this.config.videoOpenCtl == -1) {
            return -15;
         } else if(!this.isRecording() && !this.isCapturing()) {
            CameraController3.this.connection.sendIoCmd(41060, e);
            return 0;
         } else {
            return -11;
         }
      }

      @Override
      public int getState() {
         return CameraController3.this.config.mode;
      }

      @Override
      public int getLedLightValue() {
         return CameraController3.this.config.ledLights;
      }

      @Override
      public int getScreenSwitchValue() {
         return CameraController3.this.config.screenSwitch;
      }

      @Override
      public int getBoundingBoxValue() {
         return CameraController3.this.config.videoOpenCtl == -1?-15:CameraController3.this.config.videoOpenCtl;
      }

      @Override
      public String getTimeTakePhotosLabel() {
         return CameraController3.this.settings.getLabel("Time_take_photos", CameraController3.this.config.timedPhoto);
      }

      /**
       * Looks up the stored value for the mode, then returns the label for that value under the
       * mode's key; modes outside 0 to 7 return null.
       */
      @Override
      public String getResolutionLabel(int mode) {
         int value = this.getResolutionValue(mode);
         String key;
         switch(mode) {
         case 0:
         case 2:
         case 3:
            key = "video_resolution";
            break;
         case 1:
            key = "video_slowp";
            break;
         case 4:
         case 5:
         case 6:
         case 7:
            key = "photo_resolution";
            break;
         default:
            return null;
         }

         return CameraController3.this.settings.getLabel(key, value);
      }

      /**
       * Any mode outside 0 to 7 reads as 0.
       */
      @Override
      public int getResolutionValue(int mode) {
         switch(mode) {
         case 0:
         case 2:
         case 3:
            return CameraController3.this.config.videoResolution;
         case 1:
            return CameraController3.this.config.videoSlow;
         case 4:
         case 5:
         case 6:
         case 7:
            return CameraController3.this.config.photoResolution;
         default:
            return 0;
         }
      }

      @Override
      public boolean isCapturing() {
         return CameraController3.this.config.capturing;
      }
   }
}
