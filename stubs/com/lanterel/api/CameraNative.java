package com.lanterel.api;

/**
 * Stand-in for com.lanterel.api.CameraNative, the JNI surface of the W18 camera's native libraries
 * (libaw_net_client / libipcamera), which no registry serves. Only the members the project calls.
 * There is no native session here: calls that would reach the camera report failure (-1), and the
 * package-name check it() never returns the caller's package name, so AppInitHelper.checkPackageName
 * ends the way its code says it ends when the check fails.
 */
public class CameraNative {
    public static Object target = null;

    public static FrameListener listener = null;

    /** Result code of a native call with no native library behind it. */
    private static final int NO_NATIVE = -1;

    public static int dt() { return NO_NATIVE; }

    public static int dd(int a) { return NO_NATIVE; }

    public static int cd(String a, String b) { return NO_NATIVE; }

    public static int sac(int a, int b, byte[] c, int d) { return NO_NATIVE; }

    public static int sed() { return NO_NATIVE; }

    public static int st(Object a) { return NO_NATIVE; }

    /** The native package check: without the native library nothing confirms the package name. */
    public static String it(String a, int b) { return "error: native package check unavailable"; }

    public static int ssm(int a) { return NO_NATIVE; }

    public static int ss(int b, String a) { return NO_NATIVE; }

    public static void notifyTarget(int error) {
        unnamed.AppInitHelper.checkPackageName(target, error);
    }

    public static void setListener(FrameListener l) {
        listener = l;
    }

    public interface FrameListener {
        void onFrame(int frameType, byte[] frame, int len, byte[] bytes, int id);
    }
}
