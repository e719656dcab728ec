// Stand-in for the ICatch PanCam SDK's IchGLFormatNotSupportedException.
package com.evsalor.pancam.customer.exception;

public class IchGLFormatNotSupportedException extends Exception {
    public IchGLFormatNotSupportedException(String message) {
        super(message);
    }
}
