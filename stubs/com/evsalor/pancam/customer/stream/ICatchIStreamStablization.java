// Stand-in for the ICatch PanCam SDK's stream interface ICatchIStreamStablization.
package com.evsalor.pancam.customer.stream;

public interface ICatchIStreamStablization {
}
