/*
 * Selects a WiFi channel with "WIFI_MODE" PUT, extending AbsWiFiChannelCmd. setChannel stores the
 * value, it goes out as "status", and the reply's "status" replaces it.
 */
package com.jieli.lib.dv.control.command.cmd;

import com.jieli.lib.dv.control.command.base.AbsWiFiChannelCmd;

import org.json.JSONObject;

import unnamed.ParamMap;

/**
 * 切换WiFi模块
 *
 */
public class WiFiModuleCmd extends AbsWiFiChannelCmd {

    /**
     * Read by getSupportChannel; the same field is both sent in requests and overwritten by
     * replies.
     */
    private int channel;
    public WiFiModuleCmd() {
        super("WIFI_MODE", "PUT");
    }

    public int getSupportChannel() {
        return channel;
    }

    @Override
    public ParamMap<String, String> getTopicParam() {
        ParamMap<String, String> params = new ParamMap<>();
        params.put("status", String.valueOf(channel));
        return params;
    }

    @Override
    public int parseTopicParam(JSONObject json) {
        // An absent "status" yields -1.
        channel = json.optInt("status",-1);
        return 0;
    }

    public void setChannel(int channel) {
        this.channel = channel;
    }
}
