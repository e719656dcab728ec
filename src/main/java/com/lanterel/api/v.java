/*
 * Loads two native libraries and declares their functions as static native methods. It also holds
 * static state: a handle, a target object and one frame listener. Static methods store that state
 * and route work through it: errors go to AppInitHelper with the target, frames go to the
 * listener, and the stored handle goes to two of the native methods. Call setHandle before
 * setParams or stopStream, or they pass 0.
 */
package com.lanterel.api;

import unnamed.AppInitHelper;

public class v {
    /**
     * Shared by every caller, and stays 0 until setHandle runs.
     */
    public static long handle = 0;

    static {
        // A load failure is only printed, so the class still initializes, and calling a native
        // method that did not link then throws UnsatisfiedLinkError.
        try {
            // If this load fails, the next one is skipped because both are in one try block.
            System.loadLibrary("aw_net_client");
            System.loadLibrary("ipcamera");
        } catch (UnsatisfiedLinkError se) {
            se.printStackTrace();
        }
    }

    public native static int dt();

    public native static int dd(int a);

    public native static void gd(int a);

    public native static int cd(String a, String b);

    public native static int gn(int a, byte[] b);

    public native static int pd(int a, String b);

    public native static int sa(int a);

    public native static int sac(int a, int b, byte[] c, int d);

    public native static int sam(int a);

    public native static int sda(int a, byte[] b, int c, byte[] d, int e, byte[] f);

    public native static int sed();

    public native static int st(Object a);

    public native static String it(String a, int b);

    public native static int sp(int a);

    public native static int spb(int a, byte[] b);

    public native static int spm(int a);

    public native static int ssm(int a);

    public native static int sv(byte[] a, int b, byte[] c, int d, byte[] e);

    public native static void vii(long h, int i, int sid);

    public native static int ss(int b, String a);

    public native static void vr(long h);

    public native static int sbm(int session);

    public native static int spbm(int session);

    /**
     * notifyTarget passes this to AppInitHelper.checkPackageName together with the error code. It
     * is null if never assigned.
     */
    public static Object target = null;

    //<editor-fold desc="Callbacks">
    public static void setHandle(long h) {
        handle = h;
    }

    public static void notifyTarget(int error) {
        AppInitHelper.checkPackageName(target, error);
    }

    public static FrameListener listener = null;

    public static void setListener(FrameListener l) {
        listener = l;
    }

    // Forwards a frame to the registered listener, if any.
    public static int onFrame(int streamId, byte[] data, int offset, byte[] dts, int type) {
        // Reading the field once into a local means clearing or swapping the listener after the
        // null check cannot cause a NullPointerException.
        FrameListener l = listener;
        if (l != null) {
            l.onFrame(streamId, data, offset, dts, type);
        }
        // Returns 0 whether or not a listener was registered.
        return 0;
    }

    public static void setParams(int a, int b) {
        vii(handle, a, b);
    }

    public static void stopStream() {
        vr(handle);
    }
    //</editor-fold>

    public interface FrameListener {
        /**
         * Arguments arrive by position from onFrame: frameType gets streamId, len gets offset and
         * id gets type.
         */
        public void onFrame(int frameType, byte[] frame, int len, byte[] bytes, int id);
    }
}
