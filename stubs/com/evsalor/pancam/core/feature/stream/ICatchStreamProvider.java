// Stand-in for the ICatch PanCam SDK's ICatchStreamProvider (a native stream feature; nothing to release here).
package com.evsalor.pancam.core.feature.stream;

import com.evsalor.pancam.customer.stream.ICatchIStreamProvider;

public class ICatchStreamProvider implements ICatchIStreamProvider {
    private final int id;

    public ICatchStreamProvider(int id) {
        this.id = id;
    }

    public void releaseResource() {
    }
}
