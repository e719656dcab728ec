package unnamed;

import android.util.Base64;

import org.json.JSONException;
import org.json.JSONObject;

/** A result from the camera (or from DeviceController itself), sent on as a "W18RTNMSG" broadcast. */
public class RtnMessage {
    public int sid;
    public byte[] data;
    public int command;
    public byte[] extra;
    public int code;

    public RtnMessage(int sid, byte[] data, int command, byte[] extra, int code) {
        this.sid = sid;
        this.data = data;
        this.command = command;
        this.extra = extra;
        this.code = code;
    }

    public int getSid() { return sid; }

    public byte[] getData() { return data; }

    public int getCommand() { return command; }

    public int getCode() { return code; }

    public void setCode(int code) { this.code = code; }

    /** Logs the message; the MSTAR01 controller gets no native results to act on. */
    public void handle() {
        ErrorLog.log("RtnMessage", toString());
    }

    public String toJson() {
        JSONObject obj = new JSONObject();
        try {
            obj.put("sid", sid);
            obj.put("cmd", command);
            obj.put("code", code);
            if (data != null) obj.put("data", Base64.encodeToString(data, Base64.NO_WRAP));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return obj.toString();
    }

    @Override
    public String toString() {
        return "RtnMessage{sid=" + sid + ", cmd=" + command + ", code=" + code + "}";
    }
}
