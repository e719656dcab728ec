/*
 * Queries the TF card with the "TF_CAP" GET command, which sends no parameters, and keeps the free
 * and total amounts from the reply.
 */
package com.jieli.lib.dv.control.command.cmd;

import com.jieli.lib.dv.control.command.base.BaseCmd;

import org.json.JSONObject;

import unnamed.ParamMap;

/**
 * tf卡容量相关命令
 *
 */
public class TfCardCapacityCmd extends BaseCmd {

    private int available;
    private int capacity;

    public TfCardCapacityCmd() {
        super("TF_CAP", "GET");
    }

    public int getAvailable() {
        return available;
    }

    public int getCapacity() {
        return capacity;
    }

    @Override
    public ParamMap<String, String> getTopicParam() {
        return null;
    }

    @Override
    public int parseTopicParam(JSONObject json) {
        // The reply's "left" goes to available and "total" to capacity; an absent key gives -1.
        available = json.optInt("left",-1);
        capacity = json.optInt("total",-1);
        return 0;
    }
}
