// Stand-in for the ICatch PanCam SDK's stream interface ICatchIStreamControl.
package com.evsalor.pancam.customer.stream;

public interface ICatchIStreamControl {
}
