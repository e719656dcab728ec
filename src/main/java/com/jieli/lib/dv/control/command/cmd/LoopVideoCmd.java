/*
 * Sets or reads the loop recording interval under "cyc". The constants are the values sent, not
 * indexes: INTERVAL_MEDIUM is written as "cyc":"5" and INTERVAL_OFF as "cyc":"0".
 */
package com.jieli.lib.dv.control.command.cmd;

import com.jieli.lib.dv.control.command.base.BaseCmd;

import org.json.JSONObject;

import unnamed.ParamMap;

/**
 * 循环录像命令
 */
public class LoopVideoCmd extends BaseCmd {
    public static final int INTERVAL_OFF = 0;
    public static final int INTERVAL_SHORT = 3;
    public static final int INTERVAL_MEDIUM = 5;
    public static final int INTERVAL_LONG = 10;
    private int interval;

    public LoopVideoCmd() {
        super("VIDEO_LOOP", "PUT");
    }

    public int getInterval() {
        return interval;
    }

    @Override
    public ParamMap<String, String> getTopicParam() {
        ParamMap<String, String> paramMap = new ParamMap<>();
        paramMap.put("cyc", String.valueOf(interval));
        return paramMap;
    }

    @Override
    public int parseTopicParam(JSONObject jsonObject) {
        // -1 marks a missing or non-numeric "cyc"; it differs from INTERVAL_OFF, which is 0.
        interval = jsonObject.optInt("cyc", -1);
        return 0;
    }

    public void setInterval(int interval) {
        this.interval = interval;
    }
}
