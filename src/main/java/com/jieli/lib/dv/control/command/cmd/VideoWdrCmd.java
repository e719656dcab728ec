/*
 * Turns video WDR on or off with "VIDEO_WDR" PUT, sending and reading the flag under "wdr".
 */
package com.jieli.lib.dv.control.command.cmd;

import com.jieli.lib.dv.control.command.base.BaseCmd;

import org.json.JSONObject;

import unnamed.ParamMap;

/**
 * 视频WDR设置命令
 *
 */
public class VideoWdrCmd extends BaseCmd {

    private boolean open;

    public VideoWdrCmd() {
        super("VIDEO_WDR", "PUT");
    }

    @Override
    public ParamMap<String, String> getTopicParam() {
        ParamMap<String, String> params = new ParamMap<>();
        // The flag is sent as "1" or "0".
        params.put("wdr", open ? "1" : "0");
        return params;
    }

    public boolean isOpen() {
        return open;
    }

    @Override
    public int parseTopicParam(JSONObject json) {
        // Only the exact string "1" sets open; an absent key or any other value clears it.
        open = "1".equals(json.optString("wdr"));
        return 0;
    }

    public void setOpen(boolean open) {
        this.open = open;
    }
}
