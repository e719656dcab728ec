/*
 * Starts, pauses or stops stream playback with a TIME_AXIS_PLAY_CTRL PUT that carries the action
 * code under "status". It reads the action the device reports back from the same key.
 */
package com.jieli.lib.dv.control.command.cmd;

import com.jieli.lib.dv.control.command.base.BaseCmd;

import org.json.JSONObject;

import unnamed.ParamMap;

/**
 * 流播放控制
 */
public class PlaybackStreamControlCmd extends BaseCmd {

    public static final int ACTION_START = 0;
    public static final int ACTION_PAUSE = 1;
    public static final int ACTION_STOP = 2;

    private int action;

    public PlaybackStreamControlCmd() {
        super("TIME_AXIS_PLAY_CTRL", "PUT");
    }

    public int getAction() {
        return action;
    }

    @Override
    public ParamMap<String, String> getTopicParam() {
        ParamMap<String, String> paramMap = new ParamMap<>();
        // 0:开始 1：暂停 2：停止
        paramMap.put("status", String.valueOf(action));
        return paramMap;
    }

    @Override
    public int parseTopicParam(JSONObject jsonObject) {
        // A missing or non-numeric "status" gives -1, which matches none of the three actions and
        // so differs from ACTION_START, which is 0.
        action = jsonObject.optInt("status", -1);
        return 0;
    }

    /***
     * 设置动作
     * @param action 参考 ACTION_START、ACTION_PAUSE、ACTION_STOP
     */
    public void setAction(int action) {
        // Not range-checked, so a value outside 0 to 2 is sent unchanged.
        this.action = action;
    }
}
