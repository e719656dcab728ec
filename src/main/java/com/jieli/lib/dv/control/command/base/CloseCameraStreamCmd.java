/*
 * Asks for a camera stream to be closed by always sending status "1", and records from the reply
 * whether the device reports it closed.
 */
package com.jieli.lib.dv.control.command.base;

import org.json.JSONObject;

import unnamed.ParamMap;

public abstract class CloseCameraStreamCmd extends BaseCmd {
    //是否当前流已经关闭
    private boolean closed;

    public CloseCameraStreamCmd(String topic, String operation) {
        super(topic, operation);
    }

    @Override
    public ParamMap<String, String> getTopicParam() {
        ParamMap<String, String> paramMap = new ParamMap<>();

        paramMap.put("status", "1");

        return paramMap;
    }

    /**
     * 获取流是否关闭
     * @return true: 流已关闭， false:流未关闭
     */
    public boolean isClosed() {
        return closed;
    }


    @Override
    public int parseTopicParam(JSONObject jsonObject) {
        // Only the text "1", or a numeric 1 that optString renders as "1", counts as closed; a
        // missing status or "0" gives false.
        closed = "1".equals(jsonObject.optString("status"));
        return 0;
    }

}
