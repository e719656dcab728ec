/*
 * Carries a GEN_CHK NOTIFY message whose "status" flag says whether gravity sensing was triggered.
 * Parsing and building both use that one key, so a parsed message rebuilds the same status.
 */
package com.jieli.lib.dv.control.command.cmd;

import com.jieli.lib.dv.control.command.base.BaseCmd;

import org.json.JSONObject;

import unnamed.ParamMap;

/**
 * 重力感应检测命令
 */
public class GravitySensingDetectionCmd extends BaseCmd {
    private boolean detected;

    public GravitySensingDetectionCmd() {
        super("GEN_CHK", "NOTIFY");
    }

    @Override
    public ParamMap<String, String> getTopicParam() {
        ParamMap<String, String> paramMap = new ParamMap<>();
        paramMap.put("status", detected ? "1" : "0");
        return paramMap;
    }

    public boolean isDetected() {
        return detected;
    }

    @Override
    public int parseTopicParam(JSONObject jsonObject) {
        // Only the exact string "1" counts as detected; "true" or a missing key leaves it false.
        detected = "1".equals(jsonObject.optString("status"));
        return 0;
    }
}
