/*
 * Sets or reads the automatic shutdown time through param "aff", sent as the decimal text of
 * shutdownTime.
 */
package com.jieli.lib.dv.control.command.cmd;

import com.jieli.lib.dv.control.command.base.BaseCmd;

import org.json.JSONObject;

import unnamed.ParamMap;

@SuppressWarnings("WeakerAccess")
public class AutoShutdownCmd extends BaseCmd {

    /**
     * 关闭时间：关
     */
    public static final int SHUTDOWN_OFF = 0x00;
    /**
     * 关闭时间：3
     */
    public static final int SHUTDOWN_NORMAL = 0x03;
    /**
     * 关闭时间：5
     */
    public static final int SHUTDOWN_SLOW = 0x05;
    /**
     * 关闭时间：10
     */
    public static final int SHUTDOWN_SLOWER = 0x0A;

    //0:不自动关机
    private int shutdownTime;

    public AutoShutdownCmd() {
        super("AUTO_SHUTDOWN", "PUT");
    }

    /**
     * 获取关闭时间
     * @return 关闭时间
     */
    public int getShutdownTime() {
        return shutdownTime;
    }

    @Override
    public ParamMap<String, String> getTopicParam() {
        ParamMap<String, String> paramMap = new ParamMap<>();
        // The value is not checked against the constants: 7 goes out as "7". An instance that was
        // never set sends "0", which equals SHUTDOWN_OFF.
        paramMap.put("aff", String.valueOf(shutdownTime));
        return paramMap;
    }

    @Override
    public int parseTopicParam(JSONObject jsonObject) {
        // A missing "aff" gives -1, which differs from 0 (off). optInt also accepts numeric text,
        // so "5" becomes 5.
        shutdownTime = jsonObject.optInt("aff", -1);
        return 0;
    }

    /**
     * 设置关闭时间：off,3,5,10
     * @param shutdownTime 关闭时间
     */
    public void setShutdownTime(int shutdownTime) {
        this.shutdownTime = shutdownTime;
    }
}
