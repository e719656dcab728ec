/*
 * Switches the boot sound on BOARD_VOICE through param "bvo", sending "1" or "0" and reading back
 * the same encoding.
 */
package com.jieli.lib.dv.control.command.cmd;

import com.jieli.lib.dv.control.command.base.BaseCmd;

import org.json.JSONObject;

import unnamed.ParamMap;

/**
 * 开机音响
 */

@SuppressWarnings("WeakerAccess")
public class BootSoundCmd extends BaseCmd {
    private boolean open;


    public BootSoundCmd() {
        super("BOARD_VOICE", "PUT");
    }

    @Override
    public ParamMap<String, String> getTopicParam() {
        ParamMap<String, String> paramMap = new ParamMap<>();
        // The default false sends "0".
        paramMap.put("bvo", open ? "1" : "0");
        return paramMap;
    }

    /**
     * 获取开机音效开关状态
     * @return true:打开，false：关闭
     */
    public boolean isOpen() {
        return open;
    }

    @Override
    public int parseTopicParam(JSONObject jsonObject) {
        // Any text other than "1", including a missing key, reads as off.
        open = "1".equals(jsonObject.optString("bvo"));
        return 0;
    }

    /**
     * 设置开机音效开关
     * @param open  true:打开，false：关闭
     */
    public void setOpen(boolean open) {
        this.open = open;
    }


}
