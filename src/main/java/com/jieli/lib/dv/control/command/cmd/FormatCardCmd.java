/*
 * Sends a FORMAT PUT request with no parameters and records whether the device reports the card
 * format as done.
 */
package com.jieli.lib.dv.control.command.cmd;

import com.jieli.lib.dv.control.command.base.BaseCmd;

import org.json.JSONObject;

import unnamed.ParamMap;

/**
 * 格式化卡命令
 */
public class FormatCardCmd extends BaseCmd {
    private boolean success;
    public FormatCardCmd() {
        super("FORMAT", "PUT");
    }

    @Override
    public ParamMap<String, String> getTopicParam() {
        return null;
    }

    public boolean isSuccess() {
        return success;
    }

    @Override
    public int parseTopicParam(JSONObject jsonObject) {
        // True only when "frm" is the string "1". A missing key gives an empty string, so success
        // stays false.
        success = "1".equals(jsonObject.optString("frm"));
        return 0;
    }
}
