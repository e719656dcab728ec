/*
 * Sets or reads photo ISO under "iso". The constants are the actual values sent rather than
 * indexes, so ISO_MEDIUM goes out as "iso":"200" and ISO_OFF as "iso":"0".
 */
package com.jieli.lib.dv.control.command.cmd;

import com.jieli.lib.dv.control.command.base.BaseCmd;

import org.json.JSONObject;

import unnamed.ParamMap;

/**
 * 拍照感光度命令
 */
public class PhotoIsoCmd extends BaseCmd{
    public static final int ISO_OFF = 0;
    public static final int ISO_LOW = 100;
    public static final int ISO_MEDIUM = 200;
    public static final int ISO_HIGH = 400;
    private int sensibility;

    public PhotoIsoCmd() {
        super("PHOTO_ISO", "PUT");
    }

    public int getSensibility() {
        return sensibility;
    }

    @Override
    public ParamMap<String, String> getTopicParam() {
        ParamMap<String, String> paramMap = new ParamMap<>();
        paramMap.put("iso", String.valueOf(sensibility));
        return paramMap;
    }

    @Override
    public int parseTopicParam(JSONObject jsonObject) {
        // -1 signals a missing or non-numeric "iso" and differs from ISO_OFF, which is 0.
        sensibility = jsonObject.optInt("iso",-1);
        return 0;
    }

    public void setSensibility(int sensibility) {
        this.sensibility = sensibility;
    }
}
