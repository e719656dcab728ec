/*
 * Requests the device UUID with a GET that sends no parameters, and stores the reply's "uuid".
 */
package com.jieli.lib.dv.control.command.cmd;

import com.jieli.lib.dv.control.command.base.BaseCmd;

import org.json.JSONObject;

import unnamed.ParamMap;

@SuppressWarnings("WeakerAccess")
public class DeviceUuidCmd extends BaseCmd {

    private String deviceUuid;

    public DeviceUuidCmd() {
        super("UUID", "GET");
    }

    public String getDeviceUuid() {
        return deviceUuid;
    }

    @Override
    public ParamMap<String, String> getTopicParam() {
        return null;
    }

    @Override
    public int parseTopicParam(JSONObject jsonObject) {
        // A missing "uuid" becomes "". A reply without a param object never reaches this method,
        // so the value stays null.
        deviceUuid = jsonObject.optString("uuid");
        return 0;
    }
}
