/*
 * Heartbeat request: a CTP_KEEP_ALIVE PUT with no parameters, whose reply carries nothing this
 * class reads.
 */
package com.jieli.lib.dv.control.command.cmd;

import com.jieli.lib.dv.control.command.base.BaseCmd;

import org.json.JSONObject;

import unnamed.ParamMap;

/**
 * 心跳命令
 */
public class KeepAliveCmd extends BaseCmd {
    public KeepAliveCmd() {
        super("CTP_KEEP_ALIVE", "PUT");
    }

    @Override
    public ParamMap<String, String> getTopicParam() {
        return null;
    }

    @Override
    public int parseTopicParam(JSONObject jsonObject) {
        return 0;
    }
}
