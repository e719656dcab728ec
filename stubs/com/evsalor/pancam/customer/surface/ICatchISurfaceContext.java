// Stand-in for the ICatch PanCam SDK's surface interface.
package com.evsalor.pancam.customer.surface;

public interface ICatchISurfaceContext {
    int getSurfaceID();
}
