// Stand-in for the GeneralPlus SDK's ffmpegWrapper (native FFmpeg player and GL renderer, no registry serves it): it keeps the stream it is given and reports its state to the view's handler; it decodes and draws nothing.
package com.generalplus.ffmpegLib;

import android.opengl.GLSurfaceView;
import android.os.Handler;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class ffmpegWrapper implements GLSurfaceView.Renderer {
    public enum ePlayerStatus { E_PlayerStatus_Playing, E_PlayerStatus_Stoped }

    private static final ffmpegWrapper instance = new ffmpegWrapper();
    private static volatile Handler handler;
    private static volatile int status = ePlayerStatus.E_PlayerStatus_Stoped.ordinal();
    private static volatile String url = "";
    private static volatile long startedAt;
    private static volatile long pausedAt = -1;

    public static ffmpegWrapper getInstance() {
        return instance;
    }

    public void SetViewHandler(Handler viewHandler) {
        handler = viewHandler;
    }

    public static String getUrl() {
        return url;
    }

    public static void naSetStreaming(boolean streaming) {
    }

    public static int naInitAndPlay(String path, String options) {
        url = path;
        startedAt = System.currentTimeMillis();
        pausedAt = -1;
        setStatus(ePlayerStatus.E_PlayerStatus_Playing);
        return 0;
    }

    public static int naStatus() {
        return status;
    }

    public static int naStop() {
        setStatus(ePlayerStatus.E_PlayerStatus_Stoped);
        return 0;
    }

    /** Microseconds played since naInitAndPlay, less the paused time. */
    public static long naGetPosition() {
        if (status != ePlayerStatus.E_PlayerStatus_Playing.ordinal()) return 0;
        return ((pausedAt >= 0 ? pausedAt : System.currentTimeMillis()) - startedAt) * 1000L;
    }

    public static int naPause() {
        if (pausedAt < 0) pausedAt = System.currentTimeMillis();
        return 0;
    }

    public static int naResume() {
        if (pausedAt >= 0) {
            startedAt += System.currentTimeMillis() - pausedAt;
            pausedAt = -1;
        }
        return 0;
    }

    public static void naSetBufferingTime(long ms) {
    }

    public static int naDrawFrame() {
        return 0;
    }

    private static void setStatus(ePlayerStatus s) {
        status = s.ordinal();
        Handler h = handler;
        if (h != null) h.sendEmptyMessage(s.ordinal());
    }

    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
    }

    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height) {
    }

    @Override
    public void onDrawFrame(GL10 gl) {
    }
}
