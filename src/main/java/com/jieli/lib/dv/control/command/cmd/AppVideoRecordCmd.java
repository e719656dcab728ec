/*
 * Receives the APP_VIDEO_REC notification and records from its "status" param whether recording
 * has started; it sends no parameters.
 */
package com.jieli.lib.dv.control.command.cmd;

import com.jieli.lib.dv.control.command.base.BaseCmd;

import org.json.JSONObject;

import unnamed.ParamMap;

@SuppressWarnings("WeakerAccess")
public class AppVideoRecordCmd extends BaseCmd {

    private boolean open; //true：开始录像  false：停止录像

    /**
     * 初始化 AppVideoRecordCmd 类
     */
    public AppVideoRecordCmd() {
        super("APP_VIDEO_REC", "NOTIFY");
    }

    @Override
    public ParamMap<String, String> getTopicParam() {
        // A null map leaves "param" out of the packed JSON.
        return null;
    }

    /**
     * 获取录像状态
     * @return 录像状态，true：开始录像，false：停止录像
     */
    public boolean isOpen() {
        return open;
    }

    @Override
    public int parseTopicParam(JSONObject jsonObject) {
        // "1" means recording started; any other text, or a missing status, means stopped.
        open = "1".equals(jsonObject.optString("status"));
        return 0;
    }
}
