/*
 * Carries a topic and operation chosen by the caller, with no parameters of its own; a reply is
 * kept only in the errno, op and params that parsePayload fills.
 */
package com.jieli.lib.dv.control.command.cmd;

import com.jieli.lib.dv.control.command.base.BaseCmd;

import org.json.JSONObject;

import unnamed.ParamMap;

public class CustomCmd extends BaseCmd {
    public CustomCmd(String topic, String operation) {
        super(topic, operation);
    }

    @Override
    public ParamMap<String, String> getTopicParam() {
        // With no map, the packed JSON has just "op", plus "errno" when an error type is set.
        return null;
    }

    @Override
    public int parseTopicParam(JSONObject jsonObject) {
        return 0;
    }
}
