/*
 * Requests a series of frames from a video file with "THUMBNAILS" PUT. Setters give the path,
 * offset, frame count and time interval. Each reply either reports a failed path or carries a
 * status that sets the ready and finish flags.
 */
package com.jieli.lib.dv.control.command.cmd;

import com.jieli.lib.dv.control.command.base.BaseCmd;

import org.json.JSONObject;

import unnamed.ParamMap;

/**
 * 视频多帧命令
 *
 */
public class VideoMultiFrameCmd extends BaseCmd {

    /**
     * Request-only fields; parseTopicParam never changes them.
     */
    private String path;
    private int offset;
    private int number;
    private int interval;

    /**
     * At most one of ready and finish is true after a parse; both are false for any status other
     * than 0 or 1.
     */
    private boolean ready;//status 0
    private boolean finish;//status 1
    private String failedPath;

    public VideoMultiFrameCmd() {
        super("THUMBNAILS", "PUT");
    }

    public String getFailedPath() {
        return failedPath;
    }

    @Override
    public ParamMap<String, String> getTopicParam() {
        ParamMap<String, String> params = new ParamMap<>();
        // path goes in as stored, which is null if setPath was never called.
        params.put("path", path);
        params.put("offset", String.valueOf(offset));
        params.put("num", String.valueOf(number));
        params.put("timeinv", String.valueOf(interval));
        return params;
    }

    public boolean isFinish() {
        return finish;
    }

    public boolean isReady() {
        return ready;
    }

    @Override
    public int parseTopicParam(JSONObject json) {
        // When the base class reports error type 11, only failedPath is updated and -1 is
        // returned; ready and finish keep their previous values.
        if(getErrorType() == 11) {
            failedPath = json.optString("path");
            return -1;
        }
        // Example: status 0 gives ready=true and finish=false, status 1 gives the reverse, and a
        // missing status (-1) clears both.
        int status = json.optInt("status",-1);
        ready = status == 0;
        finish = status == 1;
        return 0;
    }

    public void setInterval(int interval) {
        this.interval = interval;
    }

    public void setNumber(int number) {
        this.number = number;
    }

    public void setOffset(int offset) {
        this.offset = offset;
    }

    public void setPath(String path) {
        this.path = path;
    }
}
