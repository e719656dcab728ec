/*
 * Requests a camera file list by sending a file type and a count, and reads a type and a path back
 * from the reply. getTopicParam sends "type" and "num" from the fields, and parseTopicParam
 * overwrites type and path, so getType after a reply returns the device's value rather than the
 * one set.
 */
package com.jieli.lib.dv.control.command.base;

import org.json.JSONObject;

import unnamed.ParamMap;

public abstract class CameraFilesCmd extends BaseCmd {
    /**
     * 文件类型：没有
     */
    public static final int FILE_TYPE_NONE = 0x00;
    /**
     * 文件类型：所有
     */
    public static final int FILE_TYPE_ALL = 0x01;
    /**
     * 文件类型：视频
     */
    public static final int FILE_TYPE_VIDEO = 0x02;
    /**
     * 文件类型：图片
     */
    public static final int FILE_TYPE_PICTURE = 0x03;
    protected int type;
    protected int offset;
    protected String path;

    public CameraFilesCmd(String topic, String operation) {
        super(topic, operation);
    }

    /**
     * 获取路径列表
     * @return 路径列表
     */

    public String getListPath() {
        return path;
    }

    @Override
    public ParamMap<String, String> getTopicParam() {
        ParamMap<String, String> paramMap = new ParamMap<>();

        int fileType = FILE_TYPE_ALL;

        // Values outside 0 through 3 fall back to FILE_TYPE_ALL: a type of 7 or -1 is sent as "1".
        if (type >= FILE_TYPE_NONE && type <= FILE_TYPE_PICTURE) {
            fileType = type;
        }
        paramMap.put("type", String.valueOf(fileType));
        // offset goes out under "num" and is "0" unless setOffset was called.
        paramMap.put("num", String.valueOf(offset));

        return paramMap;
    }

    /**
     * 获取文件类型
     * @return 文件类型
     */
    public int getType() {
        return type;
    }

    @Override
    public int parseTopicParam(JSONObject jsonObject) {
        // A missing "type" becomes 0 (FILE_TYPE_NONE) and a missing path becomes "".
        type = jsonObject.optInt("type", 0);
        path = jsonObject.optString("path");

        return 0;
    }

    /**
     * 设置文件偏移量
     * @param offset 文件偏移量
     */

    public void setOffset(int offset) {
        this.offset = offset;
    }

    /**
     * 设置文件类型
     * @param type 类型
     */
    public void setType(int type) {
        this.type = type;
    }
}
