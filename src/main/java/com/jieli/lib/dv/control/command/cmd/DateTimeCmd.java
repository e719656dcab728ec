/*
 * Sets or reads the device date and time as plain text under "date" on DATE_TIME.
 */
package com.jieli.lib.dv.control.command.cmd;

import com.jieli.lib.dv.control.command.base.BaseCmd;

import org.json.JSONObject;

import unnamed.ParamMap;

@SuppressWarnings("WeakerAccess")
public class DateTimeCmd extends BaseCmd {

    private String time;

    public DateTimeCmd() {
        super("DATE_TIME", "PUT");
    }

    /**
     * 获取当前时间
     * @return 日期时间
     */

    public String getTime() {
        return time;
    }

    @Override
    public ParamMap<String, String> getTopicParam() {
        ParamMap<String, String> paramMap = new ParamMap<>();
        // The text is sent exactly as given, with no format check; a time that was never set is
        // written as "null".
        paramMap.put("date", time);
        return paramMap;
    }

    @Override
    public int parseTopicParam(JSONObject jsonObject) {
        // A missing "date" becomes "".
        time = jsonObject.optString("date");
        return 0;
    }

    /**
     * 设置当前日期时间
     * @param time 日期
     */
    public void setTime(String time) {
        this.time = time;
    }
}
