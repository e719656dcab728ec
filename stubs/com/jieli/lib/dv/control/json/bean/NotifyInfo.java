// Stands in for the JieLi DV SDK's notification bean: a command reply or device notice with its error text.
package com.jieli.lib.dv.control.json.bean;

public class NotifyInfo extends CmdInfo {
    private String errorMsg;

    public NotifyInfo(String topic, String operation) {
        super(topic, operation);
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public void setErrorMsg(String errorMsg) {
        this.errorMsg = errorMsg;
    }
}
