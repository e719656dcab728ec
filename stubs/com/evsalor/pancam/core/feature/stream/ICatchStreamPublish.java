// Stand-in for the ICatch PanCam SDK's ICatchStreamPublish (a native stream feature; nothing to release here).
package com.evsalor.pancam.core.feature.stream;

import com.evsalor.pancam.customer.stream.ICatchIStreamPublish;

public class ICatchStreamPublish implements ICatchIStreamPublish {
    private final int id;

    public ICatchStreamPublish(int id) {
        this.id = id;
    }

    public void releaseResource() {
    }
}
