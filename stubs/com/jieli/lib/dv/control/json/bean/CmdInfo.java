// Stands in for the JieLi DV SDK's command bean (topic, operation, errno, params); no registry serves the SDK.
package com.jieli.lib.dv.control.json.bean;

import android.os.Parcel;
import android.os.Parcelable;

import unnamed.ParamMap;

public class CmdInfo implements Parcelable {
    private String topic;
    private String operation;
    /** -100: no errno (a request the app sends). */
    private int errorType = -100;
    private ParamMap<String, String> params;

    public CmdInfo(String topic, String operation) {
        this.topic = topic;
        this.operation = operation;
    }

    public String getTopic() {
        return topic;
    }

    public void setTopic(String topic) {
        this.topic = topic;
    }

    public String getOperation() {
        return operation;
    }

    public void setOperation(String operation) {
        this.operation = operation;
    }

    public int getErrorType() {
        return errorType;
    }

    public void setErrorType(int errorType) {
        this.errorType = errorType;
    }

    public ParamMap<String, String> getParams() {
        return params;
    }

    public void setParams(ParamMap<String, String> params) {
        this.params = params;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(topic);
        dest.writeString(operation);
        dest.writeInt(errorType);
        dest.writeMap(params);
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "{topic=" + topic + ", op=" + operation + ", errno=" + errorType + ", params=" + params + "}";
    }
}
