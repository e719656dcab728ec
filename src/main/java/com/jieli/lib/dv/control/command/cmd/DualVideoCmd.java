/*
 * Switches dual-channel recording on DOUBLE_VIDEO through param "two", sending "1" or "0" and
 * reading back the same encoding.
 */
package com.jieli.lib.dv.control.command.cmd;

import com.jieli.lib.dv.control.command.base.BaseCmd;

import org.json.JSONObject;

import unnamed.ParamMap;

/**
 * 双路录像
 */
@SuppressWarnings("WeakerAccess")
public class DualVideoCmd extends BaseCmd {

    private boolean open;

    public DualVideoCmd() {
        super("DOUBLE_VIDEO", "PUT");
    }

    @Override
    public ParamMap<String, String> getTopicParam() {
        ParamMap<String, String> paramMap = new ParamMap<>();
        // The default false sends "0".
        paramMap.put("two", open ? "1" : "0");
        return paramMap;
    }

    /**
     * 获取双路录像开关
     * @return true:打开，false:关闭
     */
    public boolean isOpen() {
        return open;
    }

    @Override
    public int parseTopicParam(JSONObject jsonObject) {
        // Any text other than "1", including a missing key, reads as off.
        open = "1".equals(jsonObject.optString("two"));
        return 0;
    }

    /**
     * 设置双路录像参数
     * @param open true:打开，false:关闭
     */
    public void setOpen(boolean open) {
        this.open = open;
    }
}
