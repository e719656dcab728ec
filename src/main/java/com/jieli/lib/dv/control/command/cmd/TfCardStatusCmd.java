/*
 * Reads whether a TF card is present using the "SD_STATUS" GET command, which sends no parameters.
 */
package com.jieli.lib.dv.control.command.cmd;

import com.jieli.lib.dv.control.command.base.BaseCmd;

import org.json.JSONObject;

import unnamed.ParamMap;

/**
 * tf卡在线状态
 *
 */
public class TfCardStatusCmd extends BaseCmd {

    private boolean online;

    public TfCardStatusCmd() {
        super("SD_STATUS", "GET");
    }

    @Override
    public ParamMap<String, String> getTopicParam() {
        return null;
    }

    public boolean isOnline() {
        return online;
    }

    @Override
    public int parseTopicParam(JSONObject json) {
        // online is true only for the exact string "1"; an absent key reads as false.
        online = "1".equals(json.optString("online"));
        return 0;
    }
}
