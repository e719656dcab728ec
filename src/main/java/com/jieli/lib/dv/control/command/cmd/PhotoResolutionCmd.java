/*
 * Sets or reads photo resolution under "res" as an index from RESOLUTION_VGA (0) to
 * RESOLUTION_BEST (7). The index is sent as text, so RESOLUTION_MEDIUM becomes "res":"4".
 */
package com.jieli.lib.dv.control.command.cmd;

import com.jieli.lib.dv.control.command.base.BaseCmd;

import org.json.JSONObject;

import unnamed.ParamMap;

/**
 * 拍照分辨率命令
 */
public class PhotoResolutionCmd extends BaseCmd {
    public static final int RESOLUTION_VGA = 0;
    public static final int RESOLUTION_LOWER = 1;
    public static final int RESOLUTION_LOW = 2;
    public static final int RESOLUTION_NORMAL = 3;
    public static final int RESOLUTION_MEDIUM = 4;
    public static final int RESOLUTION_HIGH = 5;
    public static final int RESOLUTION_HIGHER = 6;
    public static final int RESOLUTION_BEST = 7;

    private int resolution;

    public PhotoResolutionCmd() {
        super("PHOTO_RESO", "PUT");
    }

    public int getResolution() {
        return resolution;
    }

    @Override
    public ParamMap<String, String> getTopicParam() {
        ParamMap<String, String> paramMap = new ParamMap<>();
        paramMap.put("res", String.valueOf(resolution));
        return paramMap;
    }

    @Override
    public int parseTopicParam(JSONObject jsonObject) {
        // A missing or non-numeric "res" gives -1, which lies outside the 0 to 7 range of the
        // constants, so callers can tell that no value was reported.
        resolution = jsonObject.optInt("res", -1);
        return 0;
    }

    /**
     * No range check is made, so values outside 0 to 7 are stored and sent unchanged.
     */
    public void setResolution(int resolution) {
        this.resolution = resolution;
    }
}
