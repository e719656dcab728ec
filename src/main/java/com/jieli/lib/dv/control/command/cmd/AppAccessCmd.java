/*
 * Announces the app to the device on APP_ACCESS with a fixed "type" of "0" and the version text
 * given to setVersionCode. The reply has nothing this class reads.
 */
package com.jieli.lib.dv.control.command.cmd;

import com.jieli.lib.dv.control.command.base.BaseCmd;

import org.json.JSONObject;

import unnamed.ParamMap;

@SuppressWarnings("WeakerAccess")
public class AppAccessCmd extends BaseCmd {

    private String versionCode; //app version

    public AppAccessCmd() {
        super("APP_ACCESS", "PUT");
    }

    /**
     * 构造实例
     * @return 返回构造的实例
     */
    public static AppAccessCmd builder() {
        // Returns a fresh instance; the version still has to be set before packing.
        return new AppAccessCmd();
    }

    @Override
    public ParamMap<String, String> getTopicParam() {
        ParamMap<String, String> paramMap = new ParamMap<>();

        paramMap.put("type", "0");
        // If setVersionCode was never called, the version goes out as the string "null".
        paramMap.put("ver", versionCode);
        return paramMap;
    }

    @Override
    public int parseTopicParam(JSONObject jsonObject) {
        // The reply is ignored here, though parsePayload has already stored its errno, op and
        // params.
        return 0;
    }

    /**
     * 设置app的版本号
     * @param versionCode 版本号
     */
    public void setVersionCode(String versionCode) {
        this.versionCode = versionCode;
    }
}
