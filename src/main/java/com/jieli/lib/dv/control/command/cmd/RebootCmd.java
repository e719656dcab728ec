/*
 * Asks the device to restart with a RESET PUT that carries no parameters; nothing is read from the
 * reply.
 */
package com.jieli.lib.dv.control.command.cmd;

import com.jieli.lib.dv.control.command.base.BaseCmd;

import org.json.JSONObject;

import unnamed.ParamMap;

/**
 * 重启命令
 */
public class RebootCmd extends BaseCmd{
    public RebootCmd() {
        super("RESET", "PUT");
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
