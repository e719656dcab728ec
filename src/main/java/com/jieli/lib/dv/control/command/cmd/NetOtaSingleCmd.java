/*
 * Starts a single network OTA upgrade with a NET_OTA_SINGLE PUT that sends a fixed "status":"1",
 * and reads whether the device answers ready.
 */
package com.jieli.lib.dv.control.command.cmd;

import com.jieli.lib.dv.control.command.base.BaseCmd;

import org.json.JSONObject;

import unnamed.ParamMap;

/**
 * 单个网络OTA升级命令
 */
public class NetOtaSingleCmd extends BaseCmd{
    private boolean ready;

    public NetOtaSingleCmd(){
        super("NET_OTA_SINGLE","PUT");
    }

    @Override
    public ParamMap<String, String> getTopicParam() {
        ParamMap<String, String> paramMap = new ParamMap<>();
        paramMap.put("status", "1");
        return paramMap;
    }

    public boolean isReady() {
        return ready;
    }

    @Override
    public int parseTopicParam(JSONObject jsonObject) {
        // Defaults to "0" when "status" is absent, so only a reply with status "1" marks the
        // device ready.
        ready = jsonObject.optString("status", "0").equalsIgnoreCase("1");
        return 0;
    }
}
