/*
 * Reports the WiFi channel currently running through "WIFI_RUN_MODE" PUT. It extends
 * AbsWiFiChannelCmd and reads the reply's "status" into currentChannel.
 */
package com.jieli.lib.dv.control.command.cmd;

import com.jieli.lib.dv.control.command.base.AbsWiFiChannelCmd;

import org.json.JSONObject;

import unnamed.ParamMap;

/**
 * 查询当前运行中的WiFi模块
 *
 */
public class WiFiRunningCmd extends AbsWiFiChannelCmd {

    /**
     * There is no setter, so requests send the last parsed value, or "0" before any reply.
     */
    private int currentChannel;
    public WiFiRunningCmd() {
        super("WIFI_RUN_MODE", "PUT");
    }

    public int getCurrentChannel() {
        return currentChannel;
    }

    @Override
    public ParamMap<String, String> getTopicParam() {
        ParamMap<String, String> params = new ParamMap<>();
        params.put("status", String.valueOf(currentChannel));
        return params;
    }

    @Override
    public int parseTopicParam(JSONObject json) {
        // An absent "status" gives -1, which the next request would then send.
        currentChannel = json.optInt("status",-1);
        return 0;
    }


}
