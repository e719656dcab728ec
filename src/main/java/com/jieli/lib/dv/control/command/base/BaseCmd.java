/*
 * Turns a command into a binary frame and turns a device's JSON reply back into fields on a
 * command object. packCmdToBinary writes "CTP:", a little-endian 2-byte topic length, the topic
 * bytes, a little-endian 4-byte payload length, and then, when an operation is set, the JSON body
 * built by buildCmdJson. Subclasses supply outgoing parameters through getTopicParam and read
 * incoming ones in parseTopicParam. parsePayload sets errno and op first; only when a param object
 * is present does it copy that object into the params map and then call parseTopicParam.
 */
package com.jieli.lib.dv.control.command.base;

import android.text.TextUtils;

import com.jieli.lib.dv.control.json.bean.CmdInfo;
import com.jieli.lib.dv.control.json.bean.NotifyInfo;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.BindingErrors;
import unnamed.Logger3;
import unnamed.ParamMap;

/**
 * 命令基类
 */
public abstract class BaseCmd extends NotifyInfo {
    protected static final String TAG = "BaseCmd";
    /**
     * Evaluated per instance, so it holds the runtime subclass's simple name, for example
     * "AntiTremorCmd", rather than "BaseCmd".
     */
    protected final String tag = getClass().getSimpleName();

    public BaseCmd(String topic, String operation) {
        super(topic, operation);
    }

    /**
     * 构建命令的JSON格式字符串
     * @param cmdInfo 命令
     * @return JSON格式字符串
     */
    private static String buildCmdJson(CmdInfo cmdInfo) {
        // A null command is logged and yields null instead of a JSON string.
        if (cmdInfo == null) {
            BindingErrors.log("cmd info is null");
            return null;
        }
        String result = "{";

        // Any value other than -100, including 0, is written as the first field; for example error
        // type 5 with operation "PUT" starts {"errno":5,"op":"PUT".
        if (cmdInfo.getErrorType() != -100) {
            //错误类型不为 -100 时，要添加 errno
            result = result.concat("\"errno\":").concat(String.valueOf(cmdInfo.getErrorType()));
            result = result.concat(",");
        }

        // 命令操作
        result = result.concat("\"op\":").concat("\"").concat(String.valueOf(cmdInfo.getOperation())).concat("\"");
        //参数
        ParamMap<String, String> params = null;
        // A command subclass rebuilds its map from its current fields on every call, so setters
        // called before packing are reflected in the output.
        if (cmdInfo instanceof BaseCmd) {
            params = ((BaseCmd) cmdInfo).getTopicParam();
        } else {
            params = cmdInfo.getParams(); //自定义topic时，参数已组装后的内容。
        }

        // A null map leaves out the "param" key entirely, while an empty map still emits
        // "param":{}.
        if (null != params) {
            result = result.concat(",");
            result = result.concat("\"param\":");
            result = result.concat("{");

            int count = 0;
            // Every key and value is written as a JSON string, so a number such as 1 goes out as
            // "1". A comma follows each entry except the one at index size-1; two entries give
            // {"a":"x","b":"y"}.
            for (Map.Entry<String, String> entry : params.entrySet()) {
                // String.valueOf turns a null key or value into the text "null" rather than
                // failing.
                result = result.concat("\"").concat(escapeJson(String.valueOf(entry.getKey()))).concat("\":");
                result = result.concat("\"").concat(escapeJson(String.valueOf(entry.getValue()))).concat("\"");
                if (count == params.size() - 1) {
                    break;
                }
                result = result.concat(",");
                count++;
            }
            result = result.concat("}");
        }


        result = result.concat("}");
        return result;
    }

    /**
     * Escapes backslashes and double quotes for use inside a JSON string.
     * @param s raw text
     * @return escaped text
     */
    private static String escapeJson(String s) {
        // Backslashes are replaced first so that the backslashes added before quotes are not
        // doubled again. Other characters, such as newlines, pass through unchanged.
        return s.replace("\\", "\\\\").replace("\"", "\\\"");
    }

    /**
     * 打包命令为二进制数据包格式
     * @param cmdInfo 命令
     * @return 二进制数据包
     */

    public static byte[] packCmdToBinary(CmdInfo cmdInfo) {
        String strPrefix = "CTP:";
        byte[] bytePayload = null;
        byte[] byteBody = null;

        short topicLen = 0;
        byte[] byteTopic = null;

        int payloadLen = 0;

        // getBytes without a charset uses the platform default encoding, so the length field
        // counts bytes rather than characters.
        byteTopic = cmdInfo.getTopic().getBytes();
        topicLen = (short) byteTopic.length;

        // Fixed part of the frame: 4 prefix bytes, 2 for the topic length, the topic, and 4 for
        // the payload length. payloadLen is still 0 here and is added below; topic "UUID" with no
        // operation gives 14 bytes.
        int body_len = strPrefix.getBytes().length + 2 + topicLen + 4 + payloadLen;

        String bodyJson = null;
        // With an empty operation no JSON is built, the payload-length field stays 0 and no body
        // follows.
        if (!TextUtils.isEmpty(cmdInfo.getOperation())) {
            bodyJson = BaseCmd.buildCmdJson(cmdInfo);
            bytePayload = bodyJson.getBytes();
            payloadLen = bytePayload.length;

            body_len += payloadLen;
        }
        byteBody = new byte[body_len];

        int destPos = 0;
        System.arraycopy(strPrefix.getBytes(), 0, byteBody, 0, strPrefix.getBytes().length);
        // 长度字段按小端序组装

        //topic
        destPos = strPrefix.getBytes().length;
        // Little-endian order puts the low byte first: a topic length of 9 is written as 0x09
        // 0x00.
        ByteBuffer bby = ByteBuffer.allocate(2);
        bby.order(ByteOrder.LITTLE_ENDIAN);
        bby.putShort(topicLen);

        System.arraycopy(bby.array(), 0, byteBody, destPos, 2);
        bby.clear();

        destPos += 2;
        System.arraycopy(byteTopic, 0, byteBody, destPos, topicLen);

        // 负载长度
        destPos += topicLen;
        bby = ByteBuffer.allocate(4);
        bby.order(ByteOrder.LITTLE_ENDIAN);
        // A 300-byte payload is written as 0x2C 0x01 0x00 0x00.
        bby.putInt(payloadLen);
        System.arraycopy(bby.array(), 0, byteBody, destPos, 4);
        bby.clear();

        //body
        destPos += 4;
        if (bytePayload != null) {
            System.arraycopy(bytePayload, 0, byteBody, destPos, payloadLen);
        }

        // Total size is 4 + 2 + topic + 4 + payload; topic "DATE_TIME" with a 40-byte JSON gives
        // 59 bytes.
        return byteBody;
    }

    /**
     * 解析命令数据
     * @param baseCmd 命令类对象
     * @param payloadStr 命令JSON串
     * @return 结果，0表示成功，其他失败
     */

    public static int parsePayload(BaseCmd baseCmd, String payloadStr) {
        JSONObject jsonObject = null;
        try {
            // Text that is not a JSON object makes the constructor throw; the stack trace is
            // printed and the method returns -1 below.
            jsonObject = new JSONObject(payloadStr);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        if (null == jsonObject) {
            Logger3.log(TAG, "jsonObject is null");
            return -1;
        }
        // optInt gives 0 when errno is absent, so such a reply counts as no error; op becomes ""
        // when absent.
        baseCmd.setErrorType(jsonObject.optInt("errno"));
        baseCmd.setOperation(jsonObject.optString("op"));

        // A missing or JSON-null param returns 0 before parseTopicParam runs, so subclass fields
        // keep whatever values they held before.
        if (jsonObject.isNull("param")) {
            return 0;
        }
        JSONObject jsonParam = jsonObject.optJSONObject("param");
        // A param that is present but is not an object, such as a string or array, gives -1000.
        if (null == jsonParam) {
            Logger3.log(TAG, "The Parameter JsonObject is null");
            return -1000;
        }
        // On a non-zero errno, the "msg" inside param becomes the error message, or "" when it is
        // absent.
        if (baseCmd.getErrorType() != 0) {
            baseCmd.setErrorMsg(jsonParam.optString("msg"));
        }

        // 组装返回参数,方便后续自定义命令的处理。
        BaseCmd.fillParams(baseCmd, jsonParam);
        // fillParams has already run, so params holds every key of param whatever the subclass
        // reads; the subclass's return code becomes the result.
        int resultCode = baseCmd.parseTopicParam(jsonParam);
        return resultCode;
    }

    /**
     * 组装返回参数,方便后续自定义命令的处理。
     * @param baseCmd 命令类对象
     * @param jsonParam 返回参数
     */
    private static void fillParams(BaseCmd baseCmd, JSONObject jsonParam) {
        Iterator<String> keys = jsonParam.keys();
        ParamMap<String, String> params = new ParamMap<>();
        while (keys.hasNext()) {
            String key = keys.next();
            // optString converts each value to text: numbers become their decimal form and nested
            // objects their JSON text. The new map replaces any earlier params.
            String value = jsonParam.optString(key);
            params.put(key, value);
        }
        baseCmd.setParams(params);
    }

    /**
     * 获取命令参数
     * @return 命令参数
     */

    public abstract ParamMap<String, String> getTopicParam();

    /**
     * 解析数据
     * @param jsonObject 返回内容
     * @return 返回 0,表示成功，其他失败
     */

    public abstract int parseTopicParam(JSONObject jsonObject);
}
