/*
 * Sets or reads the TV output mode with "TV_MODE" PUT, using the "tvm" key in both directions.
 */
package com.jieli.lib.dv.control.command.cmd;

import com.jieli.lib.dv.control.command.base.BaseCmd;

import org.json.JSONObject;

import unnamed.ParamMap;

/**
 * TV输出模式
 *
 */
public class TvModeCmd extends BaseCmd {

    /**
     * The two named modes; setMode sends any int without checking it against them.
     */
    public static final int TV_MODE_PAL = 0;
    public static final int TV_MODE_NTSC = 1;
    private int mode;

    public TvModeCmd() {
        super("TV_MODE", "PUT");
    }

    public int getMode() {
        return mode;
    }

    @Override
    public ParamMap<String, String> getTopicParam() {
        ParamMap<String, String> params = new ParamMap<>();
        params.put("tvm", String.valueOf(mode));
        return params;
    }

    @Override
    public int parseTopicParam(JSONObject json) {
        // An absent "tvm" yields -1, which matches neither TV_MODE_PAL nor TV_MODE_NTSC.
        mode = json.optInt("tvm",-1);
        return 0;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }
}
