/*
 * Sends the self-timer delay for "SELF_TIMER" under the "phm" key, and reads back both the
 * configured delay and a "timeleft" value from the reply.
 */
package com.jieli.lib.dv.control.command.cmd;

import com.jieli.lib.dv.control.command.base.BaseCmd;

import org.json.JSONObject;

import unnamed.ParamMap;

/**
 * 自拍延时
 *
 */
public class SelfTimerCmd extends BaseCmd {

    /**
     * Named delay presets; setTiming sends whatever int it is given.
     */
    public static final int TIMING_OFF = 0;
    public static final int TIMING_SHORT = 2;
    public static final int TIMING_LONG = 5;
    public static final int TIMING_LONGER = 10;

    /**
     * Filled only by parseTopicParam; it has no setter and is never sent.
     */
    private int left;
    private int timing;

    public SelfTimerCmd() {
        super("SELF_TIMER", "PUT");
    }

    public int getLeft() {
        return left;
    }

    public int getTiming() {
        return timing;
    }

    @Override
    public ParamMap<String, String> getTopicParam() {
        ParamMap<String, String> params = new ParamMap<>();
        params.put("phm", String.valueOf(timing));
        return params;
    }

    @Override
    public int parseTopicParam(JSONObject json) {
        // Both fields become -1 when their key is absent, so a missing value stays distinct from
        // TIMING_OFF (0).
        left = json.optInt("timeleft",-1);
        timing = json.optInt("phm",-1);
        return 0;
    }

    public void setTiming(int timing) {
        this.timing = timing;
    }
}
