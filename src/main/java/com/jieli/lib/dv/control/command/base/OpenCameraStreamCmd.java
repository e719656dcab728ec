/*
 * Carries video stream settings in both directions. Setters fill width, height, frame rate, sample
 * rate and format, and getTopicParam sends them as w, h, fps, rate and format. parseTopicParam
 * overwrites all five from the reply, so the getters then return the device's values rather than
 * the requested ones.
 */
package com.jieli.lib.dv.control.command.base;

import org.json.JSONObject;

import unnamed.ParamMap;

public abstract class OpenCameraStreamCmd extends BaseCmd {
    private int width; //图像宽
    private int height; //图像高
    private int frameRate; //帧率
    private int sampleRate; //音频采样率

    private int videoFormat;   //视频格式

    public OpenCameraStreamCmd(String topic, String operation) {
        super(topic, operation);
    }

    /**
     * 获取帧率
     * @return 帧率
     */

    public int getFrameRate() {
        return frameRate;
    }
    /**
     * 获取视频高
     * @return 视频高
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
        // All five keys are always sent; any field never set goes out as "0", the int default.
        ParamMap<String, String> paramMap = new ParamMap<>();
        paramMap.put("w", String.valueOf(width));
        paramMap.put("h", String.valueOf(height));
        paramMap.put("fps", String.valueOf(frameRate));
        paramMap.put("rate", String.valueOf(sampleRate));
        paramMap.put("format", String.valueOf(videoFormat));
        return paramMap;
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

    @Override
    public int parseTopicParam(JSONObject jsonObject) {

        // Missing video keys become -1, which separates an absent value from a real one; a reply
        // of {"w":1280} leaves height at -1.
        width = jsonObject.optInt("w", -1);
        height = jsonObject.optInt("h", -1);
        frameRate = jsonObject.optInt("fps", -1);
        // Unlike the other keys, a missing "rate" falls back to 8000 rather than -1.
        sampleRate = jsonObject.optInt("rate", 8000);

        videoFormat = jsonObject.optInt("format", -1);
        return 0;
    }

    /**
     * 设置帧率
     * @param frameRate 帧率
     */
    public void setFrameRate(int frameRate) {
        this.frameRate = frameRate;
    }

    /**
     * 设置高度
     * @param height 高度
     */
    public void setHeight(int height) {
        this.height = height;
    }

    /**
     * 设置采样率
     * @param sampleRate 采样率
     */
    public void setSampleRate(int sampleRate) {
        this.sampleRate = sampleRate;
    }

    /**
     * 设置视频格式
     * @param videoFormat 视频格式
     */
    public void setVideoFormat(int videoFormat) {
        this.videoFormat = videoFormat;
    }

    /**
     * 设置视频宽度
     * @param width 视频宽度
     */
    public void setWidth(int width) {
        this.width = width;
    }
}
