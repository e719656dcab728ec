/*
 * Switches two-way talk on or off with "RT_TALK_CTL" PUT. The flag is sent under "status" as "1"
 * or "0" and read back from the same key.
 */
package com.jieli.lib.dv.control.command.cmd;

import com.jieli.lib.dv.control.command.base.BaseCmd;

import org.json.JSONObject;

import unnamed.ParamMap;

/**
 * 对讲设置
 *
 */
public class VoiceIntercomCmd extends BaseCmd {

    private boolean open;

    public VoiceIntercomCmd() {
        super("RT_TALK_CTL", "PUT");
    }

    @Override
    public ParamMap<String, String> getTopicParam() {
        ParamMap<String, String> params = new ParamMap<>();
        params.put("status", open ? "1" : "0");
        return params;
    }

    public boolean isOpen() {
        return open;
    }

    @Override
    public int parseTopicParam(JSONObject json) {
        // Any value but "1", including a missing key, leaves open false.
        open = "1".equals(json.optString("status"));
        return 0;
    }

    public void setOpen(boolean open) {
        this.open = open;
    }
}
