/*
 * Sets and reads the time-lapse recording interval with "VIDEO_INV" PUT, sending and receiving it
 * under the "gap" key.
 */
package com.jieli.lib.dv.control.command.cmd;

import com.jieli.lib.dv.control.command.base.BaseCmd;

import org.json.JSONObject;

import unnamed.ParamMap;

/**
 * 延时录像命令
 *
 */
public class TimelapseVideoCmd extends BaseCmd {

    /**
     * Named interval presets; setInterval passes any int through unchecked.
     */
    public static final int INTERVAL_OFF = 0;//关闭
    public static final int INTERVAL_LONG = 500; //长
    public static final int INTERVAL_MEDIUM = 200;//中
    public static final int INTERVAL_SHORT = 100;//短

    private int interval;

    public TimelapseVideoCmd() {
        super("VIDEO_INV", "PUT");
    }

    public int getInterval() {
        return interval;
    }

    @Override
    public ParamMap<String, String> getTopicParam() {
        ParamMap<String, String> params = new ParamMap<>();
        params.put("gap", String.valueOf(interval));
        return params;
    }

    @Override
    public int parseTopicParam(JSONObject json) {
        // An absent "gap" gives -1, which differs from INTERVAL_OFF (0).
        interval = json.optInt("gap",-1);
        return 0;
    }

    public void setInterval(int interval) {
        this.interval = interval;
    }
}
