// Stand-in for the ICatch PanCam SDK's ICatchStreamStablization (a native stream feature; nothing to release here).
package com.evsalor.pancam.core.feature.stream;

import com.evsalor.pancam.customer.stream.ICatchIStreamStablization;

public class ICatchStreamStablization implements ICatchIStreamStablization {
    private final int id;

    public ICatchStreamStablization(int id) {
        this.id = id;
    }

    public void releaseResource() {
    }
}
