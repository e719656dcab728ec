/*
 * Sets or reads the white-balance mode with "WHITE_BALANCE" PUT, using one key constant in both
 * directions.
 */
package com.jieli.lib.dv.control.command.cmd;

import com.jieli.lib.dv.control.command.base.BaseCmd;

import org.json.JSONObject;

import unnamed.ParamMap;

/**
 * 白平衡模式设置
 *
 */
public class WhiteBalanceCmd extends BaseCmd {

    private int state;
    /**
     * getTopicParam and parseTopicParam both read this field, so the outgoing and incoming key
     * stay the same.
     */
    private final String key = "wbl";
    public WhiteBalanceCmd() {
        super("WHITE_BALANCE", "PUT");
    }

    public int getState() {
        return state;
    }

    @Override
    public ParamMap<String, String> getTopicParam() {
        ParamMap<String, String> params = new ParamMap<>();
        params.put(key, String.valueOf(state));
        return params;
    }

    @Override
    public int parseTopicParam(JSONObject json) {
        // An absent key gives -1; setState sends any int as given.
        state = json.optInt(key,-1);
        return 0;
    }

    public void setState(int state) {
        this.state = state;
    }
}
