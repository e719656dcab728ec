// Stand-in for the ICatch PanCam SDK's native-reply reader: "size|time" becomes a PartialFrameInfo.
package com.evsalor.pancam.core.jni.extractor;

public final class DataTypeUtil {
    private DataTypeUtil() {
    }

    public static PartialFrameInfo toPartialFrameInfo(String reply) {
        if (reply == null) return null;
        String[] f = reply.split("\\|");
        return new PartialFrameInfo(Integer.parseInt(f[0]), Double.parseDouble(f[1]));
    }
}
