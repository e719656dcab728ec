// Stand-in for the ICatch PanCam SDK's native image renderer (JNI): no native renderer here, so nothing is drawn.
package com.evsalor.pancam.core.jni;

import com.evsalor.reliant.customer.exception.IchInvalidArgumentException;
import com.evsalor.reliant.customer.exception.IchInvalidSessionException;

public final class JPancamImage {
    private JPancamImage() {
    }

    public static int enableGLRender_Jni(int session, int flipMode) throws IchInvalidSessionException, IchInvalidArgumentException {
        return -1;
    }

    public static boolean enableRender_Jni(int session, int surfaceId) throws IchInvalidSessionException, IchInvalidArgumentException {
        return false;
    }

    public static boolean update_Jni(int session, int format, int width, int height, byte[] data, int length, float renderTime) {
        return false;
    }

    public static boolean clear_Jni(int session) {
        return true;
    }
}
