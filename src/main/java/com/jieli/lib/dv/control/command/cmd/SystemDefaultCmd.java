/*
 * Asks the device to restore factory settings through "SYSTEM_DEFAULT" PUT, sending the flag under
 * "def" and reading the same key from the reply.
 */
package com.jieli.lib.dv.control.command.cmd;

import com.jieli.lib.dv.control.command.base.BaseCmd;

import org.json.JSONObject;

import unnamed.ParamMap;

/**
 * 系统恢复出厂设置
 *
 */
public class SystemDefaultCmd extends BaseCmd {

    private boolean factoryDefault;

    public SystemDefaultCmd() {
        super("SYSTEM_DEFAULT", "PUT");
    }

    @Override
    public ParamMap<String, String> getTopicParam() {
        ParamMap<String, String> params = new ParamMap<>();
        // true goes out as "1" and false as "0".
        params.put("def", factoryDefault ? "1" : "0");
        return params;
    }

    public boolean isFactoryDefault() {
        return factoryDefault;
    }

    @Override
    public int parseTopicParam(JSONObject json) {
        // Only the exact string "1" counts as true; a missing key, "0" or any other text gives
        // false.
        factoryDefault = "1".equals(json.optString("def"));
        return 0;
    }

    public void setFactoryDefault(boolean factoryDefault) {
        this.factoryDefault = factoryDefault;
    }
}
