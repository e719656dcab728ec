// Stands in for the JieLi DV SDK's playback-download callbacks (start, each received block, progress, stop, error).
package com.jieli.lib.dv.control.player;

public abstract class OnDownloadListener {
    public abstract void onStart();

    public abstract void onReceived(int type, byte[] dataBlock);

    public abstract void onProgress(float progress);

    public abstract void onStop();

    public abstract void onError(int code, String msg);
}
