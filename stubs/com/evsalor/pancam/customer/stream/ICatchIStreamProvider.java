// Stand-in for the ICatch PanCam SDK's stream interface ICatchIStreamProvider.
package com.evsalor.pancam.customer.stream;

public interface ICatchIStreamProvider {
}
