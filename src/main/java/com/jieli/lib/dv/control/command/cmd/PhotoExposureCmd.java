/*
 * Sets or reads photo exposure compensation as a signed integer under "exp"; for example, -2 is
 * sent as "exp":"-2".
 */
package com.jieli.lib.dv.control.command.cmd;

import com.jieli.lib.dv.control.command.base.BaseCmd;

import org.json.JSONObject;

import unnamed.ParamMap;

/**
 * 拍照曝光命令
 */
public class PhotoExposureCmd extends BaseCmd{
    /**
     * These bounds are not enforced here, because setExposure stores any int as given.
     */
    public static final int EXPOSURE_MIN = -3;
    public static final int EXPOSURE_MAX = 3;

    private int exposure;

    public PhotoExposureCmd() {
        super("PHOTO_EXP", "PUT");
    }

    public int getExposure() {
        return exposure;
    }

    @Override
    public ParamMap<String, String> getTopicParam() {
        ParamMap<String, String> paramMap = new ParamMap<>();
        paramMap.put("exp", String.valueOf(exposure));
        return paramMap;
    }

    @Override
    public int parseTopicParam(JSONObject jsonObject) {
        // Unlike the sibling commands that pass -1, no default is given, so a missing or
        // non-numeric "exp" parses as 0, which is also a valid exposure.
        exposure = jsonObject.optInt("exp");
        return 0;
    }

    public void setExposure(int exposure) {
        this.exposure = exposure;
    }
}
