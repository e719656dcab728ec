/*
 * Sets or reads picture quality as a level from 0 to 2 under "qua" with a PHOTO_QUALITY PUT;
 * QUALITY_MEDIUM goes out as "qua":"1".
 */
package com.jieli.lib.dv.control.command.cmd;

import com.jieli.lib.dv.control.command.base.BaseCmd;

import org.json.JSONObject;

import unnamed.ParamMap;

/**
 * 画质命令
 */
public class PictureQualityCmd extends BaseCmd {
    public static final int QUALITY_LOW = 0;
    public static final int QUALITY_MEDIUM = 1;
    public static final int QUALITY_HIGH = 2;
    private int quality;
    public PictureQualityCmd() {
        super("PHOTO_QUALITY", "PUT");
    }

    public int getQuality() {
        return quality;
    }

    @Override
    public ParamMap<String, String> getTopicParam() {
        ParamMap<String, String> paramMap = new ParamMap<>();
        paramMap.put("qua", String.valueOf(quality));
        return paramMap;
    }

    @Override
    public int parseTopicParam(JSONObject jsonObject) {
        // -1 marks a reply without a numeric "qua" and differs from QUALITY_LOW, which is 0.
        quality = jsonObject.optInt("qua", -1);
        return 0;
    }

    /**
     * Any int is accepted, though only 0, 1 and 2 have constants.
     */
    public void setQuality(int quality) {
        this.quality = quality;
    }
}
