/*
 * Receives camera SDK events as Android handler messages and forwards a fixed set of them to one
 * listener. registerEvents builds a single SdkEvent bound to this handler and the given control,
 * then registers eleven ids. release drops queued messages and unregisters the same eleven ids.
 * handleMessage clears the shared static handling flag, then for seven known message codes calls
 * onEvent and writes a log line; any other code is only logged. The flag is static, so it is
 * shared by every instance and is reached through Companion.
 */
package com.renvofen.icatchcase;

import android.os.Handler;
import android.os.Message;

import com.evsalor.control.customer.ICatchCameraControl;

import unnamed.LogFileManager;
import unnamed.Logger2;
import unnamed.SdkEvent;

public final class SdkEventHandler extends Handler{
    /**
     * handleMessage sets this to false on every message, whatever its code; other code reads or
     * sets it through Companion.
     */
    public static boolean handling;
    public static final Companion Companion = new Companion();
    /**
     * Created once by registerEvents and kept afterwards; while it is non-null, later
     * registerEvents calls only log and register nothing.
     */
    public SdkEvent sdkEvent;
    public final EventListener listener;

    public SdkEventHandler(EventListener listener) {
        super();
        // Throws NullPointerException for a null listener before it is stored.
        listener.getClass();
        this.listener = listener;
    }

    public final void unregisterEvents() {
        // An exception from any call is printed and skips the unregister calls after it; sdkEvent
        // itself stays set.
        try {
            // SDK event ids, as registered in registerEvents
            sdkEvent.unregisterEvent(17);
            sdkEvent.unregisterEvent(36);
            sdkEvent.unregisterEvent(34);
            sdkEvent.unregisterEvent(33);
            sdkEvent.unregisterEvent(82);
            sdkEvent.unregisterEvent(35);
            sdkEvent.unregisterEvent(74);
            sdkEvent.unregisterEvent(81);
            sdkEvent.unregisterEvent(20);
            sdkEvent.unregisterEvent(19);
            sdkEvent.unregisterEvent(55);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public final void release() {
        // A null token matches every pending callback and message, so nothing already queued
        // reaches the listener after release.
        this.removeCallbacksAndMessages((Object)null);
        if (this.sdkEvent != null) {
            this.unregisterEvents();
        }

    }

    public final void registerEvents(ICatchCameraControl control) {
        // A null control is ignored without logging.
        if (control != null) {
            if (sdkEvent == null) {
                sdkEvent = new SdkEvent(this, control);
                sdkEvent.registerEvent(17);
                sdkEvent.registerEvent(19);
                sdkEvent.registerEvent(20);
                sdkEvent.registerEvent(36);
                sdkEvent.registerEvent(34);
                sdkEvent.registerEvent(33);
                sdkEvent.registerEvent(82);
                sdkEvent.registerEvent(35);
                sdkEvent.registerEvent(74);
                sdkEvent.registerEvent(81);
                sdkEvent.registerEvent(55);
            } else {
                Logger2.log("IcathEventHandler is ready running");
            }
        }
    }

    @Override
    public void handleMessage(Message msg) {
        msg.getClass();
        super.handleMessage(msg);
        handling = false;
        // The listener gets the message code as eventId and -1 as value: a message with what 4
        // becomes onEvent(4, -1).
        switch(msg.what) {
            case 1:
                this.listener.onEvent(1, -1);
                LogFileManager.writeLog$default(LogFileManager.INSTANCE, " SDKEvent.EVENT_CAPTURE_COMPLETED", false, 2, null);
                break;
            case 4:
                this.listener.onEvent(4, -1);
                LogFileManager.writeLog$default(LogFileManager.INSTANCE, " SDKEvent.EVENT_SD_CARD_FULL", false, 2, null);
                break;
            case 5:
                this.listener.onEvent(5, -1);
                LogFileManager.writeLog$default(LogFileManager.INSTANCE, " SDKEvent.EVENT_VIDEO_OFF", false, 2, null);
                break;
            case 9:
                this.listener.onEvent(9, -1);
                LogFileManager.writeLog$default(LogFileManager.INSTANCE, " SDKEvent.EVENT_TIME_LAPSE_STOP", false, 2, null);
                break;
            case 16:
                this.listener.onEvent(16, -1);
                LogFileManager.writeLog$default(LogFileManager.INSTANCE, " SDKEvent.EVENT_SDCARD_REMOVED", false, 2, null);
                break;
            case 17:
                this.listener.onEvent(17, -1);
                LogFileManager.writeLog$default(LogFileManager.INSTANCE, " SDKEvent.EVENT_SDCARD_INSERT", false, 2, null);
                break;
            case 110:
                this.listener.onEvent(110, -1);
                LogFileManager.writeLog$default(LogFileManager.INSTANCE, " SDKEvent.EVENT_BURST_NUM_CHANGE", false, 2, null);
                break;
            // Codes outside the list reach no listener and only log their number, for example "
            // SDKEvent.EVENT =3".
            default:
                LogFileManager.writeLog$default(LogFileManager.INSTANCE, " SDKEvent.EVENT =" + msg.what, false, 2, null);
        }

    }

    public interface EventListener {
        void onEvent(int eventId, int value);
    }

    public static final class Companion {
        public final boolean getHandling() {
            return SdkEventHandler.handling;
        }

        public final void setHandling(boolean value) {
            SdkEventHandler.handling = value;
        }
    }
}
