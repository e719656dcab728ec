/*
 * Triggers a photo with the "PHOTO_CTRL" PUT command, which carries no parameters. The reply's
 * nested description is parsed into one MediaFileInfo that lives as long as the command.
 */
package com.jieli.lib.dv.control.command.cmd;

import android.text.TextUtils;

import com.jieli.lib.dv.control.command.base.BaseCmd;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.MediaFileInfo;
import unnamed.ParamMap;

/**
 * 拍照命令
 *
 */
public class TakePhotoCmd extends BaseCmd {
    /**
     * Created once in the constructor and updated in place by each successful parse, so a held
     * reference sees later results.
     */
    private final MediaFileInfo photoInfo;

    public TakePhotoCmd() {
        super("PHOTO_CTRL", "PUT");
        photoInfo = new MediaFileInfo();
    }

    public MediaFileInfo getPhotoInfo() {
        return photoInfo;
    }

    @Override
    public ParamMap<String, String> getTopicParam() {
        return null;
    }

    @Override
    public int parseTopicParam(JSONObject json) {
        // Returns -1 when the base class reports error type 2, -2 when "desc" is empty or not
        // valid JSON, and 0 after copying its fields.
        if(getErrorType() == 2) return -1;
        String desc = json.optString("desc");
        if(TextUtils.isEmpty(desc)) return -2;
        // "desc" is itself a JSON string inside the reply, so it is parsed a second time; a parse
        // failure leaves obj null and ends in the -2 return below.
        JSONObject obj = null;
        try {
            obj = new JSONObject(desc);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if(obj == null) return -2;
        // Missing camera type, height and width fall back to -1; type and size fall back to 0, and
        // text fields to empty strings.
        photoInfo.setType(obj.optInt("y"));
        photoInfo.setCameraType(obj.optInt("c", -1));
        photoInfo.setHeight(obj.optInt("h", -1));
        photoInfo.setWidth(obj.optInt("w", -1));
        photoInfo.setPath(obj.optString("f"));
        photoInfo.setStartTime(obj.optString("t"));
        photoInfo.setEndTime(obj.optString("e"));
        photoInfo.setSize(obj.optLong("s"));

        return 0;
    }
}
