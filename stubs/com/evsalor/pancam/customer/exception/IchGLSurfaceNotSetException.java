// Stand-in for the ICatch PanCam SDK's IchGLSurfaceNotSetException.
package com.evsalor.pancam.customer.exception;

public class IchGLSurfaceNotSetException extends Exception {
    public IchGLSurfaceNotSetException(String message) {
        super(message);
    }
}
