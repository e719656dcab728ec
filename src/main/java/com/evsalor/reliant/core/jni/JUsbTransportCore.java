/*
 * Wraps four native USB transport routines from the "usb_transport" library, which the static
 * block loads when the class is initialized, before any native call. Each public wrapper calls one
 * native routine and maps its integer result. A result of 0 gives true; any other code is passed
 * to TransportErrors.throwTransportError.
 */
package com.evsalor.reliant.core.jni;

import com.evsalor.reliant.core.jni.routines.NativeLibraryLoader;
import com.evsalor.reliant.customer.exception.IchTransportException;

import unnamed.TransportErrors;

public class JUsbTransportCore {
	private static final int USB_TRANSPORT_SUCCESS = 0;
	
    private static native int initMsdcScsi(String key);
    private static native int initUvcBulk();
	private static native int initUvcIso(int targetVid, int targetPid, String serialNumber, int deviceInterface);
	private static native int release();
	
    static {
		NativeLibraryLoader.loadLibrary("usb_transport");
    }
    
    public static boolean initMsdcScsi_Jni(String key) throws IchTransportException{
    	int ret = initMsdcScsi(key);
    
    	if(ret == USB_TRANSPORT_SUCCESS)
    		return true;
    	TransportErrors.throwTransportError(ret);
    	// Reached only if throwTransportError returns without throwing for this code.
    	return false;
    }
    
    /**
     * The no-argument overload uses the bulk routine, while the four-argument overload uses the
     * iso routine with a target device.
     */
    public static boolean initUvc_Jni() throws IchTransportException{
    	int ret = initUvcBulk();
    
    	if(ret == USB_TRANSPORT_SUCCESS)
    		return true;
    	TransportErrors.throwTransportError(ret);
    	return false;
    }

    public static boolean release_Jni() throws IchTransportException {
        int ret = release();

        if (ret == USB_TRANSPORT_SUCCESS)
            return true;
        TransportErrors.throwTransportError(ret);
        return false;
    }

    /**
     * Passes the vendor id, product id, serial number and interface through unchanged to the
     * native iso routine.
     */
    public static boolean initUvc_Jni(int targetVid, int targetPid, String serialNumber, int deviceInterface) throws IchTransportException {
        int ret = initUvcIso(targetVid, targetPid, serialNumber, deviceInterface);

        if(ret == USB_TRANSPORT_SUCCESS)
            return true;
        TransportErrors.throwTransportError(ret);
        return false;
    }
    
}
