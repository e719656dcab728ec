/*
 * Opens stream playback of a device file with a TIME_AXIS_PLAY PUT that carries the path and an
 * offset; the reply is not parsed. Set the path before the parameters are built, because it is
 * assigned only in setPath.
 */
package com.jieli.lib.dv.control.command.cmd;

import com.jieli.lib.dv.control.command.base.BaseCmd;

import org.json.JSONObject;

import unnamed.ParamMap;

/**
 * 流播放打开命令
 */
public class PlaybackStreamOpenCmd extends BaseCmd {

    private String path;
    private int offset;

    public PlaybackStreamOpenCmd() {
        super("TIME_AXIS_PLAY", "PUT");
    }

    @Override
    public ParamMap<String, String> getTopicParam() {
        ParamMap<String, String> paramMap = new ParamMap<>();
        paramMap.put("path", path);
        // An offset that was never set is sent as "offset":"0".
        paramMap.put("offset", String.valueOf(offset));
        return paramMap;
    }

    @Override
    public int parseTopicParam(JSONObject jsonObject) {
        return 0;
    }

    /**
     * 设置进度
     * @param offset 表示拖动进度条快进
     */
    public void setOffset(int offset) {
        this.offset = offset;
    }

    /***
     * 设置流播放文件
     * @param path 设备上的文件路径
     */
    public void setPath(String path) {
        this.path = path;
    }
}
