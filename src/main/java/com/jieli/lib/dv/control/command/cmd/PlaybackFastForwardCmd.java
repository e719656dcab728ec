/*
 * Sets or reads the fast forward level for stream playback under "level". Each constant is an
 * index, not the multiplier itself: FF_8X is 3 and is sent as "level":"3", while FF_NORMAL is 0.
 */
package com.jieli.lib.dv.control.command.cmd;

import com.jieli.lib.dv.control.command.base.BaseCmd;

import org.json.JSONObject;

import unnamed.ParamMap;

/**
 * 流媒体播放快进命令
 */
public class PlaybackFastForwardCmd extends BaseCmd {

    public static final int FF_NORMAL = 0;
    public static final int FF_2X = 1;
    public static final int FF_4X = 2;
    public static final int FF_8X = 3;
    public static final int FF_16X = 4;
    public static final int FF_32X = 5;
    public static final int FF_64X = 6;

    private int speed;

    public PlaybackFastForwardCmd() {
        super("TIME_AXIS_FAST_PLAY", "PUT");
    }

    public int getSpeed() {
        return speed;
    }

    @Override
    public ParamMap<String, String> getTopicParam() {
        ParamMap<String, String> paramMap = new ParamMap<>();
        paramMap.put("level", String.valueOf(speed));
        return paramMap;
    }

    @Override
    public int parseTopicParam(JSONObject jsonObject) {
        // -1 means the reply had no numeric "level"; it matches none of the FF_ constants.
        speed = jsonObject.optInt("level", -1);
        return 0;
    }

    /**
     * 设置快进速度，0x00 ~ 0x06
     *
     * @param speed 速度
     */
    public void setLevel(int speed) {
        // Stored as given and reported by getSpeed, so setLevel and getSpeed share this one field.
        this.speed = speed;
    }
}
