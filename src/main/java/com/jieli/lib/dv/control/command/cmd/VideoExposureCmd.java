/*
 * Sets or reads the video exposure value with "VIDEO_EXP" PUT, sent as a decimal string under
 * "exp".
 */
package com.jieli.lib.dv.control.command.cmd;

import com.jieli.lib.dv.control.command.base.BaseCmd;

import org.json.JSONObject;

import unnamed.ParamMap;

/**
 * 视频曝光
 *
 */
public class VideoExposureCmd extends BaseCmd {
    private int exposure;

    public VideoExposureCmd() {
        super("VIDEO_EXP", "PUT");
    }

    public int getExposure() {
        return exposure;
    }

    @Override
    public ParamMap<String, String> getTopicParam() {
        ParamMap<String, String> params = new ParamMap<>();
        params.put("exp", String.valueOf(exposure));
        return params;
    }

    @Override
    public int parseTopicParam(JSONObject json) {
        // This read uses no -1 default, so an absent "exp" reads as 0 and cannot be told apart
        // from a real exposure of 0.
        exposure = json.optInt("exp");
        return 0;
    }

    public void setExposure(int exposure) {
        this.exposure = exposure;
    }
}
