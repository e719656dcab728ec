/*
 * Carries the screen-saver countdown for the "SCREEN_PRO" PUT command. setCountdown stores it,
 * getTopicParam sends it under "pro", and parseTopicParam reads the device's value back into the
 * same field.
 */
package com.jieli.lib.dv.control.command.cmd;

import com.jieli.lib.dv.control.command.base.BaseCmd;

import org.json.JSONObject;

import unnamed.ParamMap;

/**
 * 屏保倒计时
 *
 */
public class ScreenProtectorCmd extends BaseCmd {

    /**
     * Named countdown presets; setCountdown does not check its argument against them, so any int
     * is sent as given.
     */
    public static final int COUNTDOWN_OFF = 0;
    public static final int COUNTDOWN_SHORT = 30;
    public static final int COUNTDOWN_MEDIUM = 60;
    public static final int COUNTDOWN_LONG = 120;

    private int countdown;

    public ScreenProtectorCmd() {
        super("SCREEN_PRO", "PUT");
    }

    public int getCountdown() {
        return countdown;
    }

    @Override
    public ParamMap<String, String> getTopicParam() {
        ParamMap<String, String> params = new ParamMap<>();
        params.put("pro", String.valueOf(countdown));
        return params;
    }

    @Override
    public int parseTopicParam(JSONObject json) {
        // A missing "pro" key reads as 0, the same as COUNTDOWN_OFF.
        countdown = json.optInt("pro",0);
        return 0;
    }

    public void setCountdown(int countdown) {
        this.countdown = countdown;
    }
}
