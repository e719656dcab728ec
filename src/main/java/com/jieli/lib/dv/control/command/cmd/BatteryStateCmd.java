/*
 * Queries battery status with a GET on BAT_STATUS that sends no parameters, and stores the reply's
 * "level" as the state.
 */
package com.jieli.lib.dv.control.command.cmd;

import com.jieli.lib.dv.control.command.base.BaseCmd;

import org.json.JSONObject;

import unnamed.ParamMap;

/**
 * 电池状态
 */
@SuppressWarnings("WeakerAccess")
public class BatteryStateCmd extends BaseCmd {

    /**
     * 电池电量：最低
     */
    public static final int BATTERY_STATUS_LOWER = 0x00;
    /**
     * 电池电量：低
     */
    public static final int BATTERY_STATUS_LOW = 0x01;
    /**
     * 电池电量：中
     */
    public static final int BATTERY_STATUS_MEDIUM = 0x02; //中
    /**
     * 电池电量：充满
     */
    public static final int BATTERY_STATUS_FULL = 0x03; //充满
    /**
     * 电池状态：充电中
     */
    public static final int BATTERY_STATUS_CHARGING = 0x04; //充电中

    /**
     * Meant to hold one of the BATTERY_STATUS_* values 0 through 4, but it takes whatever integer
     * the reply carries.
     */
    private int state;

    public BatteryStateCmd() {
        super("BAT_STATUS", "GET");
    }

    /**
     * 获取电池状态
     * @return 电池状态
     */
    public int getState() {
        return state;
    }

    @Override
    public ParamMap<String, String> getTopicParam() {
        return null;
    }

    @Override
    public int parseTopicParam(JSONObject jsonObject) {
        // A missing "level" gives -1. A reply with no param object returns from parsePayload
        // before this runs, so state stays 0, which equals BATTERY_STATUS_LOWER.
        state = jsonObject.optInt("level", -1);
        return 0;
    }
}
