/*
 * Sets or reads the ANTI_TREMOR switch through param "sok", sending "1" for on and "0" for off.
 */
package com.jieli.lib.dv.control.command.cmd;

import com.jieli.lib.dv.control.command.base.BaseCmd;

import org.json.JSONObject;

import unnamed.ParamMap;

@SuppressWarnings("WeakerAccess")
public class AntiTremorCmd extends BaseCmd {

    private boolean open;

    public AntiTremorCmd() {
        super("ANTI_TREMOR", "PUT");
    }

    @Override
    public ParamMap<String, String> getTopicParam() {
        ParamMap<String, String> paramMap = new ParamMap<>();
        paramMap.put("sok", open ? "1" : "0");
        return paramMap;
    }

    public boolean isOpen() {
        return open;
    }

    @Override
    public int parseTopicParam(JSONObject jsonObject) {
        // A missing "sok" or any text other than "1" leaves the switch off.
        open = "1".equals(jsonObject.optString("sok"));
        return 0;
    }

    public void setOpen(boolean open) {
        this.open = open;
    }
}
