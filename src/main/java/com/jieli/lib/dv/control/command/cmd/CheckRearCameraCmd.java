/*
 * Queries with a GET on PULL_VIDEO_STATUS, sending no parameters, whether the rear camera is
 * online. Only when it is online does it also read the camera's width, height, frame rate, sample
 * rate and format.
 */
package com.jieli.lib.dv.control.command.cmd;

import com.jieli.lib.dv.control.command.base.BaseCmd;

import org.json.JSONObject;

import unnamed.ParamMap;

public class CheckRearCameraCmd extends BaseCmd {

    private boolean online;

    private int width;
    private int height;
    private int frameRate;
    private int sampleRate;
    private int videoFormat;   //视频格式


    public CheckRearCameraCmd() {
        super("PULL_VIDEO_STATUS", "GET");
    }

    /**
     * 获取帧率
     * @return 帧率
     */
    public int getFrameRate() {
        return frameRate;
    }

    /**
     * 获取视频的高
     * @return 视频的高
     */
    public int getHeight() {
        return height;
    }

    /**
     * 获取采样率
     * @return 采样率
     */
    public int getSampleRate() {
        return sampleRate;
    }

    @Override
    public ParamMap<String, String> getTopicParam() {
        return null;
    }

    /**
     * 获取视频格式
     * @return 视频格式
     */
    public int getVideoFormat() {
        return videoFormat;
    }

    /**
     * 获取视频宽度
     * @return 视频宽度
     */
    public int getWidth() {
        return width;
    }

    /**
     * 获取后置摄像头的状态
     * @return true:在线，false: 不在线。
     */
    public boolean isOnline() {
        return online;
    }

    @Override
    public int parseTopicParam(JSONObject jsonObject) {
        online = "1".equals(jsonObject.optString("status"));
        // When the camera is offline, the five video fields are left untouched and keep their
        // earlier values, or 0 on a fresh object, so read them only while isOnline is true.
        if (online) {
            width = jsonObject.optInt("w", -1);
            height = jsonObject.optInt("h", -1);
            frameRate = jsonObject.optInt("fps", -1);
            // Here a missing "rate" gives -1, whereas OpenCameraStreamCmd falls back to 8000.
            sampleRate = jsonObject.optInt("rate", -1);
            videoFormat = jsonObject.optInt("format", -1);
        }
        return 0;
    }
}
