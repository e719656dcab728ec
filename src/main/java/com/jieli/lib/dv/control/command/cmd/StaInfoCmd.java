/*
 * Sends an SSID, a password and a save flag with the "STA_SSID_INFO" PUT command, and reads the
 * SSID and password back from a reply.
 */
package com.jieli.lib.dv.control.command.cmd;

import com.jieli.lib.dv.control.command.base.BaseCmd;

import org.json.JSONObject;

import unnamed.ParamMap;

/**
 * ssid、密码设置命令
 *
 */
public class StaInfoCmd extends BaseCmd {

    private String ssid;
    private String password;
    /**
     * Sent as "1" or "0"; parseTopicParam does not touch it, so it keeps whatever setSave last
     * stored.
     */
    private boolean save;

    public StaInfoCmd() {
        super("STA_SSID_INFO", "PUT");
    }

    public String getPassword() {
        return password;
    }

    public String getSsid() {
        return ssid;
    }

    @Override
    public ParamMap<String, String> getTopicParam() {
        ParamMap<String, String> params = new ParamMap<>();
        // ssid and password go in as stored, which is null if their setters were never called.
        params.put("ssid", ssid);
        params.put("pwd", password);
        params.put("status", save ? "1" : "0");
        return params;
    }

    @Override
    public int parseTopicParam(JSONObject json) {
        // optString yields an empty string for an absent key, so after parsing these fields are
        // not null.
        ssid = json.optString("ssid");
        password = json.optString("pwd");
        return 0;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setSave(boolean save) {
        this.save = save;
    }

    public void setSsid(String ssid) {
        this.ssid = ssid;
    }
}
