/*
 * Sets or reads the gravity sensing level, sending it as the "gra" value and parsing the same key
 * from replies.
 */
package com.jieli.lib.dv.control.command.cmd;

import com.jieli.lib.dv.control.command.base.BaseCmd;

import org.json.JSONObject;

import unnamed.ParamMap;

/**
 * 重力感应命令
 */
public class GravitySensingCmd extends BaseCmd {
    /**
     * Each level goes on the wire as its integer text, so GRAVITY_HIGH becomes "gra":"3".
     */
    public static final int GRAVITY_OFF = 0;
    public static final int GRAVITY_LOW = 1;
    public static final int GRAVITY_MEDIUM = 2;
    public static final int GRAVITY_HIGH = 3;

    private int type;

    public GravitySensingCmd() {
        super("GRA_SEN", "PUT");
    }

    @Override
    public ParamMap<String, String> getTopicParam() {
        ParamMap<String, String> paramMap = new ParamMap<>();
        paramMap.put("gra", String.valueOf(type));
        return paramMap;
    }

    public int getType() {
        return type;
    }

    @Override
    public int parseTopicParam(JSONObject jsonObject) {
        // A missing or non-numeric "gra" yields -1, which matches none of the level constants.
        type = jsonObject.optInt("gra", -1);
        return 0;
    }

    public void setType(int type) {
        this.type = type;
    }
}
