/*
 * Sets or reads photo sharpness as a level from 0 to 2 under the "acu" key; for example,
 * SHARPNESS_HIGH is sent as "acu":"2".
 */
package com.jieli.lib.dv.control.command.cmd;

import com.jieli.lib.dv.control.command.base.BaseCmd;

import org.json.JSONObject;

import unnamed.ParamMap;

/**
 * 拍照清晰度命令
 */
public class PhotoSharpnessCmd extends BaseCmd {
    public static final int SHARPNESS_LOW = 0;
    public static final int SHARPNESS_MEDIUM = 1;
    public static final int SHARPNESS_HIGH = 2;

    private int sharpness;

    public PhotoSharpnessCmd() {
        super("PHOTO_SHARPNESS", "PUT");
    }

    public int getSharpness() {
        return sharpness;
    }

    @Override
    public ParamMap<String, String> getTopicParam() {
        ParamMap<String, String> paramMap = new ParamMap<>();
        paramMap.put("acu", String.valueOf(sharpness));
        return paramMap;
    }

    @Override
    public int parseTopicParam(JSONObject jsonObject) {
        // A missing or non-numeric "acu" gives -1, outside the level range.
        sharpness = jsonObject.optInt("acu",-1);
        return 0;
    }

    /**
     * Stores the value unchecked, so levels other than the three constants pass straight through.
     */
    public void setSharpness(int sharpness) {
        this.sharpness = sharpness;
    }
}
