package com.jieli.lib.dv.control.player;

import unnamed.IPlayer;

/**
 * 直播流传输接口
 */
public interface ILiveStream extends IPlayer {

    /**
     * 配置参数
     * @param types 类型
     * @param values 值
     * @return true：配置成功，false：配置失败
     */
    boolean configure(int[] types, int[] values);

    /**
     * 判断是否有在接收数据
     * @return true：正在接收数据，false：没有在接收数据
     */
    boolean isReceiving();

    /**
     * 设置帧率
     * @param fps 帧率
     * @return true：设置成功，false：设置失败
     */
    boolean setFrameRate(int fps);

    /**
     * 设置是否静音
     * @param isMute true：静音，false：不静音
     */
    void setMute(boolean isMute);

    /**
     * 设置分辨率
     * @param width 宽
     * @param height 高
     * @return true：设置成功，false：设置失败
     */
    boolean setResolution(int width, int height);

    /**
     * 设置采样率
     * @param sampleRate 采样率
     * @return true：设置成功，false：设置失败
     */
    boolean setSampleRate(int sampleRate);

    /**
     * 设置时间
     * @param use true：使用设备时间，false：使用系统时间
     */
    void useDeviceTimestamp(boolean use);
}
