/*
 * Builds and reads the "NET_SCR" PUT command for screen projection. Setters fill the width,
 * height, frame rate and an on/off flag, and getTopicParam turns them into string parameters.
 * parseTopicParam overwrites the same fields from a reply.
 */
package com.jieli.lib.dv.control.command.cmd;

import com.jieli.lib.dv.control.command.base.BaseCmd;

import org.json.JSONObject;

import unnamed.ParamMap;

/**
 * 投屏命令
 *
 */
public class ScreenProjectionCmd extends BaseCmd {

    private int width;
    private int height;
    private int frameRate;
    private boolean open;

    public ScreenProjectionCmd() {
        super("NET_SCR", "PUT");
    }

    @Override
    public ParamMap<String, String> getTopicParam() {
        // Each int is sent as a decimal string and the flag as "1" or "0"; ints never set go out
        // as "0".
        ParamMap<String, String> params = new ParamMap<>();
        params.put("w", String.valueOf(width));
        params.put("h", String.valueOf(height));
        params.put("fps", String.valueOf(frameRate));
        params.put("status", open ? "1" : "0");
        return params;
    }

    public boolean isOpen() {
        return open;
    }

    @Override
    public int parseTopicParam(JSONObject json) {
        // Keys missing from the reply leave -1 in the size and rate fields. The method always
        // returns 0.
        width= json.optInt("w",-1);
        height = json.optInt("h",-1);
        frameRate = json.optInt("fps",-1);
        // The flag is open only when "status" is exactly the string "1"; a missing key or any
        // other value clears it.
        open = "1".equals(json.optString("status"));
        return 0;
    }

    public void setFrameRate(int frameRate) {
        this.frameRate = frameRate;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setOpen(boolean open) {
        this.open = open;
    }

    public void setWidth(int width) {
        this.width = width;
    }
}
