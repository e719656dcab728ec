package com.jieli.lib.dv.control.player.playback;

import com.jieli.lib.dv.control.gps.OnGpsListener;
import com.jieli.lib.dv.control.player.OnBufferingListener;
import com.jieli.lib.dv.control.player.OnDownloadListener;
import com.jieli.lib.dv.control.player.OnProgressListener;

import unnamed.IPlayer;
import unnamed.MediaInfo;

/**
 * 回放接口
 */
public interface IPlayback extends IPlayer {

    /**
     * 配置参数
     * @param types 类型
     * @param values 值
     * @return true：成功, false：失败
     */
    boolean configure(int[] types, int[] values);

    /**
     * 创建回放
     * @param fd 文件描述符
     * @param path 文件路径
     * @param mode 模式
     * @return true：成功 , false：失败
     */
    boolean create(int fd, String path, int mode);

    /**
     * 获取当前媒体信息
     * @return 媒体信息
     */
    MediaInfo getCurrentMediaInfo();

    /**
     * 获取当前播放时间
     * @return 当前播放时间
     */
    long getCurrentPosition();

    /**
     * 获取流的模式
     * @return 流的模式
     */
    int getStreamMode();

    /**
     * 判断是否正在缓冲
     * @return true：是 , false：否
     */
    boolean isBuffering();

    /**
     * 判断流是否在暂停
     * @return true：是 , false：否
     */
    boolean isStreamPausing();

    /**
     * 判断是否正在接收数据
     * @return true：是 , false：否
     */
    boolean isStreamReceiving();

    /**
     * 设置回调
     * @param listener 缓冲监听
     */
    void setOnBufferingListener(OnBufferingListener listener);

    /**
     * 设置回调
     * @param listener 下载监听
     */
    void setOnDownloadListener(OnDownloadListener listener);

    /**
     * 设置回调
     * @param listener GPS监听
     */
    void setOnGpsListener(OnGpsListener listener);

    /**
     * 设置回调
     * @param listener 进度监听
     */
    void setOnProgressListener(OnProgressListener listener);

    /**
     * 暂停流
     * @return true：成功 , false：失败
     */
    boolean pauseStream();

    /**
     * 播放流
     * @return true：成功 , false：失败
     */
    boolean playStream();

    /**
     * 设置下载时长
     * @param second 下载时长
     */
    void setDownloadDuration(int second);

    /**
     * 设置是否静音
     * @param isMute true：静音，false：不静音
     */
    void setMute(boolean isMute);

    /**
     * 设置缓冲
     * @param isBuffer true：缓冲，false：不缓冲
     * @return true：成功，false：失败
     */
    boolean toggleBuffering(boolean isBuffer);
}
