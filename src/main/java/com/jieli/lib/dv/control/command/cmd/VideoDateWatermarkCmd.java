/*
 * Turns the date watermark on or off with "VIDEO_DATE" PUT, sending the flag under "dat" as "1" or
 * "0".
 */
package com.jieli.lib.dv.control.command.cmd;

import com.jieli.lib.dv.control.command.base.BaseCmd;

import org.json.JSONObject;

import unnamed.ParamMap;

/**
 * 视频日期水印叠加命令
 *
 */
public class VideoDateWatermarkCmd extends BaseCmd {

    private boolean open;

    public VideoDateWatermarkCmd() {
        super("VIDEO_DATE", "PUT");
    }

    @Override
    public ParamMap<String, String> getTopicParam() {
        ParamMap<String, String> params = new ParamMap<>();
        params.put("dat", open ? "1" : "0");
        return params;
    }

    public boolean isOpen() {
        return open;
    }

    @Override
    public int parseTopicParam(JSONObject json) {
        // Reads "dat" back; only "1" gives true, so an absent key turns the flag off.
        open = "1".equals(json.optString("dat"));
        return 0;
    }

    public void setOpen(boolean open) {
        this.open = open;
    }
}
