// Stand-in for the ICatch PanCam SDK's surface (the Android Surface the native renderer would draw on).
package com.evsalor.pancam.customer.surface;

import android.view.Surface;

import com.evsalor.pancam.customer.exception.IchGLSurfaceNotSetException;

public class ICatchSurfaceContext implements ICatchISurfaceContext {
    private final Surface surface;
    private final int[] viewPort = new int[4];

    public ICatchSurfaceContext(Surface surface) {
        this.surface = surface;
    }

    @Override
    public int getSurfaceID() {
        return System.identityHashCode(surface);
    }

    public boolean setViewPort(int x, int y, int width, int height) throws IchGLSurfaceNotSetException {
        if (surface == null) throw new IchGLSurfaceNotSetException("no surface");
        viewPort[0] = x;
        viewPort[1] = y;
        viewPort[2] = width;
        viewPort[3] = height;
        return true;
    }
}
