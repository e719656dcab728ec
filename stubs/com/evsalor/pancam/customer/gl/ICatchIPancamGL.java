// Stand-in for the ICatch PanCam SDK's GL renderer interface.
package com.evsalor.pancam.customer.gl;

public interface ICatchIPancamGL {
}
