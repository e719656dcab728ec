/*
 * Sends the "VIDEO_CYC_SAVEFILE" PUT command with no parameters, and records from the reply's
 * "status" whether the save succeeded.
 */
package com.jieli.lib.dv.control.command.cmd;

import com.jieli.lib.dv.control.command.base.BaseCmd;

import org.json.JSONObject;

import unnamed.ParamMap;

/**
 * 触发保存
 *
 */
public class TriggerSaveVideoCmd extends BaseCmd {

    private boolean success;

    public TriggerSaveVideoCmd() {
        super("VIDEO_CYC_SAVEFILE", "PUT");
    }

    @Override
    public ParamMap<String, String> getTopicParam() {
        return null;
    }

    public boolean isSuccess() {
        return success;
    }

    @Override
    public int parseTopicParam(JSONObject json) {
        // Only the exact string "1" counts as success; a missing key reads as failure.
        success = "1".equals(json.optString("status"));
        return 0;
    }
}
