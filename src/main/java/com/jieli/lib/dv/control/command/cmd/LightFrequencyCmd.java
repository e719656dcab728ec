/*
 * Sets or reads the light flicker frequency, sent as plain integer text under "fre"; for example,
 * FREQ_60 goes out as "fre":"60".
 */
package com.jieli.lib.dv.control.command.cmd;

import com.jieli.lib.dv.control.command.base.BaseCmd;

import org.json.JSONObject;

import unnamed.ParamMap;

/**
 * 光频率命令
 */
public class LightFrequencyCmd extends BaseCmd {
    public static final int FREQ_50 = 50;//50HZ
    public static final int FREQ_60 = 60;//60HZ
    private int frequency;
    public LightFrequencyCmd() {
        super("LIGHT_FRE", "PUT");
    }

    public int getFrequency() {
        return frequency;
    }

    @Override
    public ParamMap<String, String> getTopicParam() {
        ParamMap<String, String> paramMap = new ParamMap<>();
        paramMap.put("fre", String.valueOf(frequency));
        return paramMap;
    }

    @Override
    public int parseTopicParam(JSONObject jsonObject) {
        // A missing or non-numeric "fre" falls back to FREQ_50 rather than an invalid marker, so a
        // reply without the key reads as 50.
        frequency = jsonObject.optInt("fre", FREQ_50);
        return 0;
    }

    public void setFrequency(int frequency) {
        this.frequency = frequency;
    }
}
