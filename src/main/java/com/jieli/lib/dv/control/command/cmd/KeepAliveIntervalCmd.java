/*
 * Queries the device's heartbeat interval with a parameterless GET and stores the "timeout" value
 * from the reply.
 */
package com.jieli.lib.dv.control.command.cmd;

import com.jieli.lib.dv.control.command.base.BaseCmd;

import org.json.JSONObject;

import unnamed.ParamMap;

/**
 * 心跳间隔命令
 */
public class KeepAliveIntervalCmd extends BaseCmd {
    private int timeInterval;
    public KeepAliveIntervalCmd() {
        super("KEEP_ALIVE_INTERVAL", "GET");
    }

    public int getTimeInterval() {
        return timeInterval;
    }

    @Override
    public ParamMap<String, String> getTopicParam() {
        return null;
    }

    @Override
    public int parseTopicParam(JSONObject jsonObject) {
        // Falls back to 3000 when "timeout" is absent or not a number; otherwise the value is kept
        // exactly as the device sent it.
        timeInterval = jsonObject.optInt("timeout", 3000);
        return 0;
    }
}
