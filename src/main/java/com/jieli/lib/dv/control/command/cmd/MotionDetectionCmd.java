/*
 * Turns motion detection on or off through the "mot" flag, sending "1" or "0" and reading the same
 * key from the device's reply.
 */
package com.jieli.lib.dv.control.command.cmd;

import com.jieli.lib.dv.control.command.base.BaseCmd;

import org.json.JSONObject;

import unnamed.ParamMap;

/**
 * 移动侦测命令
 */
public class MotionDetectionCmd extends BaseCmd {
    private boolean open;
    public MotionDetectionCmd() {
        super("MOVE_CHECK", "PUT");
    }

    @Override
    public ParamMap<String, String> getTopicParam() {
        ParamMap<String, String> paramMap = new ParamMap<>();
        paramMap.put("mot", open ? "1" : "0");
        return paramMap;
    }

    public boolean isOpen() {
        return open;
    }

    @Override
    public int parseTopicParam(JSONObject jsonObject) {
        // Only the exact string "1" reads as on; an absent key or any other text leaves open
        // false.
        open = "1".equals(jsonObject.optString("mot"));
        return 0;
    }

    public void setOpen(boolean open) {
        this.open = open;
    }
}
