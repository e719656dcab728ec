/*
 * Sends access-point credentials as "ssid" and "pwd" with a reboot flag on AP_SSID_INFO. The reply
 * updates only ssid and password.
 */
package com.jieli.lib.dv.control.command.cmd;

import com.jieli.lib.dv.control.command.base.BaseCmd;

import org.json.JSONObject;

import unnamed.ParamMap;

@SuppressWarnings("WeakerAccess")
public class ApInfoCmd extends BaseCmd {

    private String ssid; //WiFi的ssid
    private String password; //WiFi的密码
    private boolean rebootNow; //是否立即重启设备

    public ApInfoCmd() {
        super("AP_SSID_INFO", "PUT");
    }

    public String getPassword() {
        return password;
    }

    public String getSsid() {
        return ssid;
    }

    @Override
    public ParamMap<String, String> getTopicParam() {
        ParamMap<String, String> paramMap = new ParamMap<>();

        // An ssid or password that was never set is null here, and buildCmdJson writes it as the
        // string "null".
        paramMap.put("ssid", ssid);
        paramMap.put("pwd", password);
        // The reboot flag is only sent, as "1" or "0", and is never read back from a reply.
        paramMap.put("status", rebootNow ? "1" : "0");
        return paramMap;
    }

    @Override
    public int parseTopicParam(JSONObject jsonObject) {
        // Missing keys become "", replacing earlier values.
        ssid = jsonObject.optString("ssid");
        password = jsonObject.optString("pwd");

        return 0;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setRebootNow(boolean rebootNow) {
        this.rebootNow = rebootNow;
    }

    public void setSsid(String ssid) {
        this.ssid = ssid;
    }
}
