/*
 * Switches burst shooting on BURST_SHOT through param "cyt", sending "1" or "0" and reading back
 * the same encoding.
 */
package com.jieli.lib.dv.control.command.cmd;

import com.jieli.lib.dv.control.command.base.BaseCmd;

import org.json.JSONObject;

import unnamed.ParamMap;

/**
 * 连拍设置
 */

@SuppressWarnings("WeakerAccess")
public class BurstShotCmd extends BaseCmd {

    /**
     * 连拍开关
     */
    private boolean open;


    public BurstShotCmd() {
        super("BURST_SHOT", "PUT");
    }

    @Override
    public ParamMap<String, String> getTopicParam() {
        ParamMap<String, String> paramMap = new ParamMap<>();

        // The default false sends "0".
        paramMap.put("cyt", open ? "1" : "0");
        return paramMap;
    }

    /**
     * 获取连拍开关
     * @return true 打开， false 关闭
     */

    public boolean isOpen() {
        return open;
    }

    @Override
    public int parseTopicParam(JSONObject jsonObject) {
        // Any text other than "1", including a missing key, reads as off.
        open = "1".equals(jsonObject.optString("cyt"));
        return 0;
    }

    /**
     * 设置连拍参数
     * @param open true 打开， false 关闭
     */

    public void setOpen(boolean open) {
        this.open = open;
    }
}
