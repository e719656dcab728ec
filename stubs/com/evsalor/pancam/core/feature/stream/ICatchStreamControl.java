// Stand-in for the ICatch PanCam SDK's ICatchStreamControl (a native stream feature; nothing to release here).
package com.evsalor.pancam.core.feature.stream;

import com.evsalor.pancam.customer.stream.ICatchIStreamControl;

public class ICatchStreamControl implements ICatchIStreamControl {
    private final int id;

    public ICatchStreamControl(int id) {
        this.id = id;
    }

    public void releaseResource() {
    }
}
