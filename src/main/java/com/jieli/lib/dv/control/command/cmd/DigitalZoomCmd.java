/*
 * Controls DIGITAL_ZOOM by sending the zoom mode under "key_0" and the multiple under "key_1", and
 * reads the same keys back from the reply.
 */
package com.jieli.lib.dv.control.command.cmd;

import com.jieli.lib.dv.control.command.base.BaseCmd;

import org.json.JSONObject;

import unnamed.ParamMap;

/**
 * 数字变焦
 */
@SuppressWarnings("WeakerAccess")
public class DigitalZoomCmd extends BaseCmd {

    /**
     * 变焦模式：缩小
     */
    public static final int ZOOM_OUT = 0x00;
    /**
     * 变焦模式：放大
     */
    public static final int ZOOM_IN = 0x01;
    /**
     * Used only when sending; parsing uses the same names as literals, so any rename must change
     * both places.
     */
    private final String key0Name = "key_0";
    private final String key1Name = "key_1";

    //0:缩小, 1:放大
    private int zoomMode;
    //放大后的倍数
    private int multiple;

    public DigitalZoomCmd() {
        super("DIGITAL_ZOOM", "PUT");
    }

    /**
     * 获取变焦倍数
     * @return 变焦倍数
     */
    public int getMultiple() {
        return multiple;
    }

    @Override
    public ParamMap<String, String> getTopicParam() {
        ParamMap<String, String> paramMap = new ParamMap<>();
        // Neither value is checked. An instance that was never set sends mode "0" (ZOOM_OUT) and
        // multiple "0".
        paramMap.put(key0Name, String.valueOf(zoomMode));
        paramMap.put(key1Name, String.valueOf(multiple));
        return paramMap;
    }

    /**
     * 获取变焦模式
     * @return 变焦模式
     */
    public int getZoomMode() {
        return zoomMode;
    }

    @Override
    public int parseTopicParam(JSONObject jsonObject) {
        // Each missing key becomes -1: {"key_0":1} gives mode 1 and multiple -1.
        zoomMode = jsonObject.optInt("key_0", -1);
        multiple = jsonObject.optInt("key_1", -1);
        return 0;
    }

    /**
     * 设置放大的倍数
     * @param multiple 变焦倍数
     */
    public void setMultiple(int multiple) {
        this.multiple = multiple;
    }

    /**
     * 设置变焦模式
     * @param zoomMode 变焦模式
     */
    public void setZoomMode(int zoomMode) {
        this.zoomMode = zoomMode;
    }
}
