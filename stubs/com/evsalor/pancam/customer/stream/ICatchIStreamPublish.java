// Stand-in for the ICatch PanCam SDK's stream interface ICatchIStreamPublish.
package com.evsalor.pancam.customer.stream;

public interface ICatchIStreamPublish {
}
