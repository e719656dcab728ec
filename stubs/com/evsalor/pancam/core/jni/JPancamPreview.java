// Stand-in for the ICatch PanCam SDK's native preview renderer (JNI): it keeps the stream it is asked to start and reports it running; it decodes and draws nothing.
package com.evsalor.pancam.core.jni;

public final class JPancamPreview {
    private JPancamPreview() {
    }

    public static int getStreamControl_Jni(int session) {
        return -1;
    }

    public static int getStreamPublish_Jni(int session) {
        return -1;
    }

    public static int getStreamStablization_Jni(int session) {
        return -1;
    }

    public static int disableRender_Jni(int session) {
        return -1;
    }

    public static int enableGLRender_Jni(int session, int flipMode) {
        return -1;
    }

    public static boolean enableRender_Jni(int session, int surfaceId) {
        return false;
    }

    /** "size|time" of the thumbnail frame written into buffer; null: no frame. */
    public static String getThumbnail_Jni(int session, int mode, byte[] buffer, int thumbW) {
        return null;
    }

    private static volatile String stream;

    /** The stream parameters of the running preview, or null. */
    public static String stream() {
        return stream;
    }

    public static boolean isStreamingOn_Jni(int session) {
        return stream != null;
    }

    public static boolean start_Jni(int session, String param, boolean audio, int bitrate, boolean sendAudio, boolean sendMeta) {
        stream = param;
        return true;
    }

    public static boolean stop_Jni(int session, int streamType) {
        return true;
    }

    public static boolean stop_Jni(int session) {
        stream = null;
        return true;
    }
}
