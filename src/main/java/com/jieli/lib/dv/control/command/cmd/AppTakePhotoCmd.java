/*
 * Represents the APP_TAKE_PHOTO notification, which carries no parameters either way.
 */
package com.jieli.lib.dv.control.command.cmd;

import com.jieli.lib.dv.control.command.base.BaseCmd;

import org.json.JSONObject;

import unnamed.ParamMap;

@SuppressWarnings({"unused", "WeakerAccess"})
public class AppTakePhotoCmd extends BaseCmd {

    public AppTakePhotoCmd() {
        super("APP_TAKE_PHOTO", "NOTIFY");
    }

    @Override
    public ParamMap<String, String> getTopicParam() {
        // Returning null makes buildCmdJson leave out the "param" key rather than send an empty
        // object.
        return null;
    }

    @Override
    public int parseTopicParam(JSONObject jsonObject) {
        return 0;
    }
}
