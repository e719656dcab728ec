/*
 * Handles the device's "VIDEO_FINISH" notification, which sends nothing. parseTopicParam stores
 * the "status" flag as recording and unpacks the nested "desc" JSON into a MediaFileInfo that the
 * command keeps and reuses.
 */
package com.jieli.lib.dv.control.command.cmd;

import android.text.TextUtils;

import com.jieli.lib.dv.control.command.base.BaseCmd;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.MediaFileInfo;
import unnamed.ParamMap;

/**
 * 录像结束
 *
 */
public class VideoFinishCmd extends BaseCmd {
    private boolean recording;
    /**
     * Created once and filled in place on each successful parse; a parse that returns early leaves
     * the previous values.
     */
    private final MediaFileInfo videoFile;
    public VideoFinishCmd() {
        super("VIDEO_FINISH", "NOTIFY");
        videoFile = new MediaFileInfo();
    }

    @Override
    public ParamMap<String, String> getTopicParam() {
        return null;
    }

    public MediaFileInfo getVideoFile() {
        return videoFile;
    }

    public boolean isRecording() {
        return recording;
    }

    @Override
    public int parseTopicParam(JSONObject json) {
        // recording is set before the "desc" checks, so it is updated even when the method then
        // returns -1 or -2.
        recording = "1".equals(json.optString("status"));
        String desc = json.optString("desc");
        // -1 means "desc" is empty or absent; -2 means it is not valid JSON.
        if(TextUtils.isEmpty(desc)) return -1;
        JSONObject descObjectJson = null;
        try {
            descObjectJson = new JSONObject(desc);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if(descObjectJson == null) return -2;

        // Every int except camera type defaults to 0 when absent; camera type defaults to -1, and
        // text fields to empty strings.
        videoFile.setType(descObjectJson.optInt("y"));
        videoFile.setDuration(descObjectJson.optInt("d"));
        videoFile.setHeight(descObjectJson.optInt("h"));
        videoFile.setWidth(descObjectJson.optInt("w"));
        videoFile.setRate(descObjectJson.optInt("p"));
        videoFile.setPath(descObjectJson.optString("f"));
        videoFile.setStartTime(descObjectJson.optString("t"));
        videoFile.setEndTime(descObjectJson.optString("e"));
        videoFile.setSize(descObjectJson.optLong("s"));
        videoFile.setCameraType(descObjectJson.optInt("c", -1));
        return 0;
    }

}
